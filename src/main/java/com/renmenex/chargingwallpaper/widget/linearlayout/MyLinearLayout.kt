package com.renmenex.chargingwallpaper.widget.linearlayout

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.view.children

class MyLinearLayout
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Stretch every child to the full height of this layout, keeping its other params; a
        // child already that high is left alone, so the layout this asks for settles
        post {
            children.filter { it.layoutParams.height != measuredHeight }.forEach {
                it.layoutParams =
                    (it.layoutParams as LayoutParams).apply { height = measuredHeight }
            }
        }
    }
}
