// Stand-in for ConsecutiveViewPager of ConsecutiveScroller (com.donkingliang.consecutivescroller),
// which no registry serves: a ViewPager that, inside a ConsecutiveScrollerLayout, takes the height
// of its tallest page so the pages scroll on with the layout around it.
package com.donkingliang.consecutivescroller

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

open class ConsecutiveViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        // Unbounded (in a scroll view) or at most: as tall as the tallest page
        var height = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            height = maxOf(height, child.measuredHeight)
        }
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            height = minOf(height, MeasureSpec.getSize(heightMeasureSpec))
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
    }
}
