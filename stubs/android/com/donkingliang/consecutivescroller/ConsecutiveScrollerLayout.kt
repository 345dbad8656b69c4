// Stand-in for ConsecutiveScrollerLayout of ConsecutiveScroller (com.donkingliang.consecutivescroller),
// which no registry serves: a vertical scroll view that stacks all its children one under another
// and scrolls them as one list, with the scroll listener and the bottom check the app calls.
package com.donkingliang.consecutivescroller

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView

open class ConsecutiveScrollerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    /**
     * Called with the new and old scroll position; the state is SCROLL_STATE_IDLE (0) here, as the
     * scroll view reports no fling state.
     */
    fun interface OnScrollChangeListener {
        fun onScrollChange(v: View, scrollY: Int, oldScrollY: Int, scrollState: Int)
    }

    /** The one child of the scroll view, holding the children the layout declares, in order. */
    private val content = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

    init {
        isFillViewport = true
        addView(content, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    override fun addView(child: View) = addView(child, -1)

    override fun addView(child: View, index: Int) =
        addView(child, index, child.layoutParams ?: generateDefaultLayoutParams())

    override fun addView(child: View, params: ViewGroup.LayoutParams) = addView(child, -1, params)

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        if (child === content) {
            super.addView(child, index, params)
        } else {
            content.addView(child, index, LinearLayout.LayoutParams(params))
        }
    }

    fun setOnVerticalScrollChangeListener(listener: OnScrollChangeListener?) {
        setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, _, scrollY, _, oldScrollY ->
            listener?.onScrollChange(v, scrollY, oldScrollY, 0)
        })
    }

    /** True when the layout can scroll no further down. */
    fun isScrollBottom(): Boolean = !canScrollVertically(1)
}
