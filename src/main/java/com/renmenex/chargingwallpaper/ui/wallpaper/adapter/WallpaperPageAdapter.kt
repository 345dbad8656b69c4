/*
 * Supplies a ViewPager2 with three WallpaperListFragment pages: position 0 is created with 3,
 * position 1 with 2, and any other position with 1, in the same order as the collect pager.
 */
package com.renmenex.chargingwallpaper.ui.wallpaper.adapter

import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.renmenex.chargingwallpaper.ui.wallpaper.fragment.WallpaperListFragment

class WallpaperPageAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {

    override fun getItemCount() = 3

    override fun createFragment(position: Int): WallpaperListFragment = when (position) {
        0 -> WallpaperListFragment.newInstance(3)
        1 -> WallpaperListFragment.newInstance(2)
        else -> WallpaperListFragment.newInstance(1)
    }

}
