/*
 * Shows the home screen: a banner pager of three Lottie assets served by HomeBannerViewAdapter,
 * plus two click targets that post events to a shared view model. Lifecycle callbacks and page
 * changes send "pause" and "resume" payloads to the adapter, so only the selected page plays. When
 * the adapter reports the first banner's size, the pager takes that height and fades in together
 * with mLottieViewFl. Clicking the selected page opens a preview for the wallpaper id matching
 * that page's asset, and clicking any other page scrolls to it.
 */
package com.renmenex.chargingwallpaper.ui.home.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.renmenex.chargingwallpaper.R
import com.renmenex.chargingwallpaper.base.bean.chargingwallpaper.ChargingWallpaperInfoBean
import com.renmenex.chargingwallpaper.base.bean.luckydraw.DrawDotInfo
import com.renmenex.chargingwallpaper.base.fragment.BaseFragment
import com.renmenex.chargingwallpaper.databinding.FragmentHomeBinding
import com.renmenex.chargingwallpaper.ui.chargingwallpaper.activity.ChargingWallpaperPreviewActivity
import com.renmenex.chargingwallpaper.ui.home.adapter.HomeBannerViewAdapter
import com.renmenex.chargingwallpaper.widget.bannerview.BannerViewPager
import unnamed.DensityUtils
import unnamed.ViewBindingDelegate
import unnamed.Logger
import unnamed.SetupWallpaperBus
import unnamed.WallpaperStore
import unnamed.gone
import unnamed.visible

class HomeFragment : BaseFragment() {
    private val binding by ViewBindingDelegate(FragmentHomeBinding::class.java, this)
    private lateinit var mBannerViewPager: BannerViewPager<String>
    private lateinit var viewPager2: ViewPager2
    /**
     * Set from the adapter's size report.
     */
    private var bannerWidth: Int = 0

    companion object {
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    /**
     * The branches depend on the order of the data list in initBannerPager: positions 0, 1 and 2
     * carry the ids that name assets 0, 1 and 2. A stored version of -1 is sent as 0, and any
     * other value is passed unchanged.
     */
    private fun onPageClick(view: View, position: Int) {
        Logger.log("PageClick $position")
        if (position == mBannerViewPager.currentItem) {
            when (position) {
                0 -> ChargingWallpaperPreviewActivity.Launcher.start(
                    requireContext(),
                    ChargingWallpaperInfoBean(
                        superWallId = "491569596698537984",
                        version = when (val version =
                            WallpaperStore.getWallpaperVersion("491569596698537984")) {
                            -1 -> 0
                            else -> version
                        }
                    )
                )

                1 -> ChargingWallpaperPreviewActivity.Launcher.start(
                    requireContext(),
                    ChargingWallpaperInfoBean(
                        superWallId = "503244564649766912",
                        version = when (val version =
                            WallpaperStore.getWallpaperVersion("503244564649766912")) {
                            -1 -> 0
                            else -> version
                        }
                    )
                )

                2 -> ChargingWallpaperPreviewActivity.Launcher.start(
                    requireContext(),
                    ChargingWallpaperInfoBean(
                        superWallId = "506181565007081472",
                        version = when (val version =
                            WallpaperStore.getWallpaperVersion("506181565007081472")) {
                            -1 -> 0
                            else -> version
                        }
                    )
                )
            }
        } else mBannerViewPager.setCurrentItem(position, true)
    }

    /**
     * postValue hands the event to the shared view model, so the fragment that owns it decides
     * what happens next.
     */
    private fun onToChargingWallpaperClick(view: View) {
        SetupWallpaperBus.getSharedViewModel().toChargingWallpaperFragment.postValue(Unit)
    }

    private fun onShowLuckyDrawClick(view: View) {
        SetupWallpaperBus.getSharedViewModel().showLuckyDraw.postValue(Unit)
    }

    override fun createContentView(): View {
        return binding.root
    }

    override fun initViews(savedInstanceState: Bundle?) {
        initBannerPager()
        initClickListeners()
    }

    /**
     * The split line is visible while info.count differs from info.num and hidden once they are
     * equal.
     */
    override fun onViewInitialized() {
        SetupWallpaperBus.getSharedViewModel()
            .updateLuckyDrawDot
            .observe(viewLifecycleOwner) { info: DrawDotInfo ->
                if (info.count != info.num) binding.splitLine.visible()
                else binding.splitLine.gone()
            }
    }

    override fun onPause() {
        super.onPause()
        // The adapter's pause branch also applies pauseAnimation() to every registered view, not just the
        // current page.
        mBannerViewPager.adapter.notifyItemChanged(viewPager2.currentItem, "pause")
    }

    /**
     * The resume branch also pauses every other registered view, so returning to the screen leaves
     * only the current page playing.
     */
    override fun onResume() {
        super.onResume()
        mBannerViewPager.adapter.notifyItemChanged(viewPager2.currentItem, "resume")
    }

    private fun initBannerPager() {
        mBannerViewPager = binding.root.findViewById(R.id.mBanner)!!
        val data = listOf(
            "homeanim/491569596698537984.json",
            "homeanim/503244564649766912.json",
            "homeanim/506181565007081472.json"
        )
        // The inner ViewPager2's currentItem is the position used for every payload this fragment
        // sends.
        viewPager2 = mBannerViewPager.findViewById(R.id.vp_main)!!
        val homeBannerViewAdapter = HomeBannerViewAdapter()
        // Resize the banner to the animation's measured height, then fade it in
        homeBannerViewAdapter.setSizeCallback { height, width ->
            lifecycleScope.launchWhenResumed {
                bannerWidth = width
                val layoutParams = mBannerViewPager.layoutParams
                // The height is the first laid-out banner view's height, for example the height of
                // page 0 if it loads first.
                layoutParams.height = height
                mBannerViewPager.layoutParams = layoutParams
                mBannerViewPager.animate()
                    .setDuration(500)
                    .alpha(1f)
                    .start()
                binding.mLottieViewFl
                    .animate()
                    .setDuration(500)
                    .alpha(1f)
                    .start()
                // Sent again because the size report comes from a composition load, which can
                // finish after onResume's resume payload was already handled.
                mBannerViewPager.adapter.notifyItemChanged(viewPager2.currentItem, "resume")
            }
        }
        mBannerViewPager.run {
            adapter = homeBannerViewAdapter
            setRoundRadius(DensityUtils.dp2px(60f))
            setIndicatorGravity(8)
            setLifecycle(lifecycle)
            setInterval(2000)
            // Autoplay is off, so pages change only by swiping or by onPageClick.
            setAutoPlay(false)
            setIndicatorSpace(DensityUtils.dp2px(17f))
            setOnPageClickListener(::onPageClick)
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    Logger.log("setCurrentItem $position")
                    // Order does not matter here: the pause branch stops every registered view at
                    // once, while the resume branch restarts the current view only from a posted
                    // runnable, so the selected page ends up playing. On page 0 the first call
                    // passes -1.
                    mBannerViewPager.adapter.notifyItemChanged(viewPager2.currentItem - 1, "pause")
                    mBannerViewPager.adapter.notifyItemChanged(viewPager2.currentItem + 1, "pause")
                    mBannerViewPager.adapter.notifyItemChanged(viewPager2.currentItem, "resume")
                }
            })
            // Called last, after the adapter, size callback and page listeners are in place.
            create(data)
        }
    }

    private fun initClickListeners() {
        // The frame opens the charging wallpaper screen, and the inner Lottie view opens the lucky
        // draw, each through a shared view model event.
        binding.mLottieViewFl.setOnClickListener(::onToChargingWallpaperClick)
        binding.mLottieView.setOnClickListener(::onShowLuckyDrawClick)
    }
}
