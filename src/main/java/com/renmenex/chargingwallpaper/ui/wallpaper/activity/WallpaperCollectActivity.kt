/*
 * Shows the collection screen: a ViewPager2 filled by WallpaperCollectPageAdapter and linked to a
 * tab layout by MainViewPager2Delegate. The title text works as the back control.
 */
package com.renmenex.chargingwallpaper.ui.wallpaper.activity

import android.os.Bundle
import com.renmenex.chargingwallpaper.base.activity.BaseActivity
import com.renmenex.chargingwallpaper.databinding.ActivityWallpaperCollectBinding
import com.renmenex.chargingwallpaper.ui.main.viewpager2delegate.MainViewPager2Delegate
import com.renmenex.chargingwallpaper.ui.wallpaper.adapter.WallpaperCollectPageAdapter
import unnamed.StatusBarUtils
import unnamed.ViewBindingDelegate

class WallpaperCollectActivity:BaseActivity() {
    private val binding by ViewBindingDelegate(ActivityWallpaperCollectBinding::class.java, this)
    override fun initViews(savedInstanceState: Bundle?) {
        bindClickListeners()
        setupViewPager()
    }

    override fun initImmersionBar() {
        StatusBarUtils.setupStatusBar(this)
    }

    private fun bindClickListeners(){
        // Tapping the title closes the screen.
        binding.titleText.setOnClickListener {
            finish()
        }
    }

    private fun setupViewPager(){
        // The adapter is assigned before the pager and tab layout are passed to the delegate
        // together.
        binding.viewPager.adapter = WallpaperCollectPageAdapter(this)
        MainViewPager2Delegate.attach(binding.viewPager, binding.tabLayout)
    }
}
