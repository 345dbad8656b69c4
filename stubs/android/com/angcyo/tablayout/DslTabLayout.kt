// Stand-in for angcyo DslTabLayout (com.angcyo.tablayout.DslTabLayout), which no registry serves:
// a horizontal tab strip whose tabs are its child views. A tap on a child selects it and moves the
// pager through the ViewPagerDelegate; the pager's callbacks move the selection back. Called
// members only; own code written from the callers.
package com.angcyo.tablayout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

open class DslTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /** Index of the selected child, -1 before any selection. */
    private var currentItemIndex = -1

    private var viewPagerDelegate: ViewPagerDelegate? = null

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        child.setOnClickListener { selectTab(indexOfChild(it), true) }
        if (currentItemIndex == -1) selectTab(0, false)
    }

    /** Links the pager; the tab of the pager's current page becomes selected. */
    fun setupViewPager(delegate: ViewPagerDelegate) {
        viewPagerDelegate = delegate
        selectTab(delegate.onGetCurrentItem(), false)
    }

    fun onPageScrollStateChanged(state: Int) {}

    fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    fun onPageSelected(position: Int) {
        selectTab(position, false)
    }

    private fun selectTab(index: Int, fromUser: Boolean) {
        if (index !in 0 until childCount) return
        val from = currentItemIndex
        currentItemIndex = index
        for (i in 0 until childCount) {
            getChildAt(i).isSelected = i == index
        }
        if (fromUser) {
            viewPagerDelegate?.onSetCurrentItem(from, index, from == index, true)
        }
    }
}
