// Stand-in for zhpan's viewpager indicator base view (com.zhpan.indicator.base.BaseIndicatorView),
// which no registry serves: a view that knows how many pages there are and which one is current,
// and redraws when either changes. Called members only; own code written from the subclass
// (widget/bannerview/indicator/DrawableIndicator).
package com.zhpan.indicator.base

import android.content.Context
import android.util.AttributeSet
import android.view.View

open class BaseIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var pageSize = 0
        set(value) {
            field = value
            requestLayout()
        }

    var currentPosition = 0
        set(value) {
            field = value
            invalidate()
        }
}
