// Stand-in for the AdMob native ad container (com.google.android.gms.ads.nativead.NativeAdView),
// which no registry serves in a usable version: the root of the app's native ad layouts, a plain
// frame that lays out the ad's views as they are. No ad is loaded into it.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class NativeAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
