/*
 * Links a ViewPager2 and a DslTabLayout in both directions. Page-change callbacks from the pager
 * are forwarded to the tab layout, and the tab layout moves the pager through the
 * ViewPagerDelegate methods. The constructor does all the wiring, so attach only has to create an
 * instance, which stays reachable through the pager's callback registration. With a null tab
 * layout the forwarding calls do nothing and only the pager callback is registered.
 */
package com.renmenex.chargingwallpaper.ui.main.viewpager2delegate

import androidx.viewpager2.widget.ViewPager2
import com.angcyo.tablayout.DslTabLayout
import com.angcyo.tablayout.ViewPagerDelegate

/**
 * MainViewPager2 能适配[DslTabLayout]
 * */
open class MainViewPager2Delegate(
    private val viewPager: ViewPager2,
    private val tabLayout: DslTabLayout?
) : ViewPager2.OnPageChangeCallback(), ViewPagerDelegate {

    init {
        viewPager.registerOnPageChangeCallback(this)
        tabLayout?.setupViewPager(this)
    }

    /**
     * fromPage, reselect and fromUser are ignored: every tab change jumps straight to toPage
     * without a scroll animation.
     */
    override fun onSetCurrentItem(fromPage: Int, toPage: Int, reselect: Boolean, fromUser: Boolean) {
        viewPager.setCurrentItem(toPage, false)
    }

    override fun onGetCurrentItem(): Int {
        return viewPager.currentItem
    }

    override fun onPageScrollStateChanged(state: Int) {
        tabLayout?.onPageScrollStateChanged(state)
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
        tabLayout?.onPageScrolled(
            position,
            positionOffset,
            positionOffsetPixels
        )
    }

    override fun onPageSelected(position: Int) {
        tabLayout?.onPageSelected(position)
    }

    companion object {
        fun attach(viewPager: ViewPager2, tabLayout: DslTabLayout?) {
            // The instance is not kept here because the pager already holds it as a registered
            // callback.
            MainViewPager2Delegate(viewPager, tabLayout)
        }
    }
}
