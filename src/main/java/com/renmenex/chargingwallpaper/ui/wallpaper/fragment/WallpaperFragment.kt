/*
 * Hosts the top-level wallpaper screen: a ViewPager2 of pages from WallpaperPageAdapter tied to a
 * tab layout, and a preview image that opens WallpaperCollectActivity. The pager is built in
 * onFirstResume, not in initViews.
 */
package com.renmenex.chargingwallpaper.ui.wallpaper.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.angcyo.tablayout.delegate2.ViewPager2Delegate
import com.renmenex.chargingwallpaper.base.fragment.BaseFragment
import com.renmenex.chargingwallpaper.databinding.FragmentWallpaperBinding
import com.renmenex.chargingwallpaper.ui.wallpaper.activity.WallpaperCollectActivity
import com.renmenex.chargingwallpaper.ui.wallpaper.adapter.WallpaperPageAdapter
import unnamed.ViewBindingDelegate

class WallpaperFragment : BaseFragment() {

    private val binding by ViewBindingDelegate(FragmentWallpaperBinding::class.java, this)

    companion object {
        fun newInstance(): WallpaperFragment {
            return WallpaperFragment()
        }
    }

    override fun createContentView(): View {
        return binding.root
    }

    override fun initViews(savedInstanceState: Bundle?) {
        binding.previewImage.setOnClickListener {
            openCollect(it)
        }
    }

    override fun onFirstResume() {
        setupViewPager()
    }

    private fun openCollect(view: View) {
        val context = requireContext()
        val intent = Intent(context, WallpaperCollectActivity::class.java).apply {
            // NEW_TASK lets the start work from the given context. CLEAR_TOP reuses an existing
            // instance in the task by finishing the activities above it.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        context.startActivity(intent)
    }

    private fun setupViewPager() {
        with(binding) {
            viewPager.adapter = WallpaperPageAdapter(requireActivity())
            // Links the pager and tab layout so that selecting a tab or swiping pages keeps both
            // in step.
            ViewPager2Delegate.install(viewPager, tabLayout)
        }
    }

}
