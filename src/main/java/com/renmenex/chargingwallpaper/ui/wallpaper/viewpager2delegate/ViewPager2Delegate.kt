package com.renmenex.chargingwallpaper.ui.wallpaper.viewpager2delegate

import androidx.viewpager2.widget.ViewPager2
import com.angcyo.tablayout.DslTabLayout
import com.angcyo.tablayout.ViewPagerDelegate
import kotlin.math.abs

/**
 * Forwards ViewPager2 page-change callbacks to the tab layout and lets it switch pages through
 * ViewPagerDelegate.
 */
class ViewPager2Delegate : ViewPager2.OnPageChangeCallback(), ViewPagerDelegate {

    companion object


    @JvmField
    var tabLayout: DslTabLayout? = null

    @JvmField
    var viewPager: ViewPager2? = null

    /**
     * viewPager must be assigned before this or onGetCurrentItem is called, since both dereference
     * it with !!. The two flags are ignored.
     */
    override fun onSetCurrentItem(from: Int, to: Int, reselect: Boolean, fromUser: Boolean) {
        // Only animate when moving to an adjacent page
        viewPager!!.setCurrentItem(to, abs(to - from) <= 1)
    }

    override fun onGetCurrentItem(): Int {
        return viewPager!!.currentItem
    }

    override fun onPageScrollStateChanged(state: Int) {
        // While tabLayout is null, scroll events are dropped rather than queued.
        tabLayout?.onPageScrollStateChanged(state)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        tabLayout?.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        tabLayout?.onPageSelected(position)
    }
}
