/*
 * Supplies a ViewPager2 with three pages, each a WallpaperCollectFragment built from a different
 * argument: position 0 gets 3, position 1 gets 2, and any other position gets 1.
 */
package com.renmenex.chargingwallpaper.ui.wallpaper.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.renmenex.chargingwallpaper.ui.wallpaper.fragment.WallpaperCollectFragment

class WallpaperCollectPageAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {

    override fun getItemCount() = 3

    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> WallpaperCollectFragment.newInstance(3)
        1 -> WallpaperCollectFragment.newInstance(2)
        else -> WallpaperCollectFragment.newInstance(1)
    }

}
