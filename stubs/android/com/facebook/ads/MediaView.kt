// Stand-in for the Facebook audience network's native ad media view (com.facebook.ads.MediaView),
// an ad network type: the frame in the app's Facebook native ad layouts where an ad's media or
// icon would go. No ad media is shown in it.
package com.facebook.ads

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class MediaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
