/*
 * Shows one tab of wallpapers in a three-column staggered grid, paging through results from
 * WallpaperListViewModel, with a carousel banner header on the panorama tab only. The tab type
 * comes from the "PARAM_TYPE" argument written by newInstance, and it picks which preview screen a
 * tap opens. Pull-to-refresh asks for page 1, and load-more asks for the page number kept from the
 * last result; the wallpaper observer then replaces or appends rows. A shared view model from
 * SetupWallpaperBus pushes single-item updates, ad removal and reload requests into the list.
 * viewModel and sharedViewModel are lateinit and set in onAttached, so they must exist before
 * onFirstResume, the observers or the refresh callbacks read them.
 */
package com.renmenex.chargingwallpaper.ui.wallpaper.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.renmenex.chargingwallpaper.R
import com.renmenex.chargingwallpaper.base.bean.banner.CarouselAd
import com.renmenex.chargingwallpaper.base.bean.viewmodel.SharedViewModel
import com.renmenex.chargingwallpaper.base.bean.wallpaper.WallpaperInfo
import com.renmenex.chargingwallpaper.base.bean.wallpaper.WallpaperPanoramaInfo
import com.renmenex.chargingwallpaper.base.bean.wallpaper.WallpaperVideoInfo
import com.renmenex.chargingwallpaper.base.fragment.BaseFragment
import com.renmenex.chargingwallpaper.databinding.FragmentWallpaperListBinding
import com.renmenex.chargingwallpaper.ui.user.adapter.BannerAdAdapter
import com.renmenex.chargingwallpaper.ui.wallpaper.activity.PanoramaWallpaperPreviewActivity
import com.renmenex.chargingwallpaper.ui.wallpaper.activity.VideoWallpaperPreviewActivity
import com.renmenex.chargingwallpaper.ui.wallpaper.activity.WallpaperPreviewActivity
import com.renmenex.chargingwallpaper.ui.wallpaper.adapter.WallpaperListAdapter
import com.renmenex.chargingwallpaper.ui.wallpaper.viewmodel.WallpaperListViewModel
import com.renmenex.chargingwallpaper.widget.bannerview.BannerViewPager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.Logger
import unnamed.SetupWallpaperBus
import unnamed.ViewBindingDelegate
import unnamed.VipManager
import unnamed.finishRefresh
import unnamed.setupRefresh
import unnamed.showEmptyView
import unnamed.visible
import unnamed.AdHelper

class WallpaperListFragment : BaseFragment() {
    private val binding by ViewBindingDelegate(FragmentWallpaperListBinding::class.java, this)
    /**
     * One adapter instance starts empty. The refresh results, the shared-model observers and the
     * click handler all read and change its data list.
     */
    private val adapter by lazy { WallpaperListAdapter(arrayListOf()) }
    private lateinit var viewModel: WallpaperListViewModel
    private lateinit var sharedViewModel: SharedViewModel
    /**
     * Next page to request, copied from each result's nextPage. It starts at 1 and is sent only by
     * load-more.
     */
    private var page = 1
    private lateinit var bannerView: View
    /**
     * Counts banner reloads made in a row, either after an empty ad result or after resultLiveData
     * fires.
     */
    private var bannerRetryCount = 0
    /**
     * Pager that already has the page-change callback, or null until the first non-empty banner
     * arrives.
     */
    private var bannerCallbackPager: View? = null

    /**
     * Allows five reloads in a row. With the count at 0 through 4, a call loads and increments. At
     * 5 it loads nothing and resets to 0, so the next call starts another run of five.
     */
    private fun retryBannerLoad() {
        if (bannerRetryCount < 5) {
            viewModel.loadBannerAd()
            bannerRetryCount++
        } else {
            bannerRetryCount = 0
        }
    }

    override fun createContentView(): View {
        return binding.root
    }

    /**
     * bannerView must be inflated here, because onFirstResume later adds it as a list header.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        initBannerView()
        initRecyclerView()
        initRefreshLayout()
    }

    override fun onAttached() {
        viewModel = getFragmentViewModel(WallpaperListViewModel::class.java)
        sharedViewModel = SetupWallpaperBus.getSharedViewModel()
    }

    override fun onFirstResume() {
        // The fallback of 1 applies only when arguments is null. A bundle without the key gives
        // getInt's default of 0, which matches no tab type below.
        viewModel.wallpaperType = arguments?.getInt("PARAM_TYPE") ?: 1
        if (viewModel.wallpaperType == 3) {
            // Only the panorama tab shows the banner as a list header, and loads it here.
            adapter.addHeaderView(bannerView, 0)
            viewModel.loadBannerAd()
        }
        // Fires the refresh callback from initRefreshLayout, which either requests page 1 or asks
        // for device re-authorisation.
        binding.swipeRefreshLayout.autoRefresh()
    }

    override fun onViewInitialized() {

        /**
         * 壁纸信息
         */
        viewModel.wallpaperLiveData.observe(viewLifecycleOwner) {
            // A loadType of 0 marks a first-page refresh, so the list is replaced. Any other value
            // appends to the list.
            binding.swipeRefreshLayout.finishRefresh(viewModel.loadType, it.isLast)
            // The page is stored even when the result holds no wallpapers.
            this.page = it.nextPage
            val wallpapers = it.wallpapers
            if (!wallpapers.isNullOrEmpty()) {
                if (viewModel.loadType == 0) {
                    // Lists for non-VIP users go through AdHelper.insertAds before display. VIP
                    // users get the raw list.
                    if (!VipManager.isVip()) {
                        val newList = AdHelper.insertAds(wallpapers)
                        adapter.setList(newList)
                    } else {
                        adapter.setList(wallpapers)
                    }
                } else {
                    if (!VipManager.isVip()) {
                        val newList = AdHelper.insertAds(wallpapers)
                        adapter.addData(newList)
                    } else {
                        adapter.addData(wallpapers)
                    }
                }
            } else if (viewModel.loadType == 0) {
                // An empty first page clears the whole list; an empty load-more keeps what is
                // listed. The empty view's retry starts a fresh refresh.
                adapter.data.clear()
                // The data list was cleared directly rather than through the adapter, so the view
                // has to be told that everything changed.
                adapter.notifyDataSetChanged()
                adapter.showEmptyView(requireContext()) {
                    binding.swipeRefreshLayout.autoRefresh()
                }
            }
        }

        // On failure, isLast is false, so load-more stays possible. The empty view appears only
        // when nothing is listed; rows already shown are kept.
        viewModel.errorLiveData.observe(viewLifecycleOwner) {
            binding.swipeRefreshLayout.finishRefresh(viewModel.loadType, isLast = false)
            if (adapter.data.isEmpty()) {
                adapter.showEmptyView(requireContext()) {
                    binding.swipeRefreshLayout.autoRefresh()
                }
            }
        }

        /**
         * Banner广告信息
         */
        viewModel.bannerAdLiveData.observe(viewLifecycleOwner) {
            // Both a null and an empty ad list count as a miss and go through the capped retry.
            if (it.ads.isNullOrEmpty()) {
                retryBannerLoad()
            } else {
                // The header layout must contain banner_view_pager, or the !! throws.
                val bannerViewPager = bannerView.findViewById<BannerViewPager<CarouselAd>>(R.id.banner_view_pager)!!
                bannerViewPager.apply {
                    adapter = BannerAdAdapter()
                    // Getting a non-empty ad list sets the retry count back to 0, so later empty
                    // results get five fresh retries.
                    setInterval(40)
                    build()
                    // Registered once per pager: it reads the pager's current ads, so banner data
                    // delivered again needs no second callback.
                    if (bannerCallbackPager !== this) registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                        override fun onPageSelected(position: Int) {
                            super.onPageSelected(position)
                            // On each page shown, the ad's adId is posted paired with 1 to
                            // glBannerAction. Ads with a null entry or null adId post nothing.
                            val carouselAd = data[position]
                            carouselAd?.adId?.let {
                                SetupWallpaperBus.getSharedViewModel().glBannerAction.postValue(it to 1)
                            }
                            Logger.log("mBannerViewPager onPageSelected $position")
                        }
                    })
                    bannerCallbackPager = this
                    if (it.ads.isNotEmpty()) {
                        bannerViewPager.visible()
                        create(it.ads)
                    }
                }
                bannerRetryCount = 0
            }
        }

        // Any result triggers a banner reload through the same cap, so these calls share the
        // five-reload budget with empty-ad retries.
        viewModel.resultLiveData.observe(viewLifecycleOwner) {
            //刷新Banner
            retryBannerLoad()
        }

        sharedViewModel.updateWallpaper.observe(viewLifecycleOwner) {
            // Only the tab whose wallpaperType equals the item's itemType handles the update.
            // Matching uses both the item's type and its wallpaperId.
            if (it.itemType == viewModel.wallpaperType) {
                // indexOfLast returns the last matching row when an id appears more than once, and
                // -1 when none match or the type is unknown.
                val findIndex = when (it) {
                    is WallpaperInfo -> {
                        adapter.data.indexOfLast { item ->
                            item is WallpaperInfo && item.wallpaperId == it.wallpaperId
                        }
                    }
                    is WallpaperPanoramaInfo -> {
                        adapter.data.indexOfLast { item ->
                            item is WallpaperPanoramaInfo && item.wallpaperId == it.wallpaperId
                        }
                    }
                    is WallpaperVideoInfo -> {
                        adapter.data.indexOfLast { item ->
                            item is WallpaperVideoInfo && item.wallpaperId == it.wallpaperId
                        }
                    }
                    else -> -1
                }
                if (findIndex != -1) {
                    // The replacement is queued on the view's message queue rather than applied
                    // inside the observer call.
                    binding.wallpaperRecyclerView.post {
                        adapter.setData(findIndex, it)
                    }
                }
            }
        }

        sharedViewModel.removeAllAd.observe(viewLifecycleOwner) {
            adapter.removeAds()
        }

        sharedViewModel.reloadList.observe(viewLifecycleOwner) {
            // The current refresh is stopped first, and a new one starts one second later. The
            // coroutine runs in the fragment's lifecycleScope, so it is cancelled if the fragment
            // is destroyed before the delay ends.
            binding.swipeRefreshLayout.finishRefresh(false)
            lifecycleScope.launch {
                delay(1000)
                binding.swipeRefreshLayout.autoRefresh()
            }
        }


    }

    private fun initRefreshLayout() {
        binding.swipeRefreshLayout.setupRefresh({
            // A null or empty token sends no page request; only resetAuthDevice is posted.
            val token = VipManager.getToken()
            if (token.isNullOrEmpty()) {
                sharedViewModel.resetAuthDevice.postValue(Unit)
            } else {
                viewModel.requestPage(1, loadType = 0)
            }
        }, {
            // Load-more uses the page number from the last result, with loadType 1. A refresh
            // always uses page 1 with loadType 0.
            viewModel.requestPage(page, loadType = 1)
        })
    }

    private fun initRecyclerView() {
        binding.wallpaperRecyclerView.apply {
            layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
            setHasFixedSize(true)
            adapter = this@WallpaperListFragment.adapter
        }
        adapter.setOnItemClickListener { adapter, _, position ->
            if (AdHelper.onAdRowClick(this.adapter.data[position])) return@setOnItemClickListener
            if (viewModel.wallpaperType == 1) {
                WallpaperPreviewActivity.launch(
                    requireContext(), adapter.data[position] as WallpaperInfo)
            } else if (viewModel.wallpaperType == 2) {
                VideoWallpaperPreviewActivity.start(
                    requireContext(), adapter.data[position] as WallpaperVideoInfo)
            } else if (viewModel.wallpaperType == 3) {
                PanoramaWallpaperPreviewActivity.launch(
                    requireContext(), adapter.data[position] as WallpaperPanoramaInfo)
            }
        }

    }

    private fun initBannerView() {
        //Banner View
        bannerView = LayoutInflater.from(requireContext()).inflate(R.layout.header_banner_ad_layout, null)
    }

    companion object {
        /**
         * The type is stored under "PARAM_TYPE" and read in onFirstResume. By the click handling,
         * 1 opens the regular preview, 2 the video preview and 3 the panorama preview with the
         * banner header.
         */
        fun newInstance(type: Int): WallpaperListFragment {
            val fragment = WallpaperListFragment()
            val args = Bundle()
            args.putInt("PARAM_TYPE", type)
            fragment.arguments = args
            return fragment
        }
    }
}
