// Stand-in for the AdMob native ad media view (com.google.android.gms.ads.nativead.MediaView),
// which no registry serves in a usable version: the frame in the app's native ad layouts where an
// ad's image or video would go. No ad media is shown in it.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class MediaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
