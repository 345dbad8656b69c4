/*
 * Shows one wallpaper type as a paged, three-column grid whose items open a matching preview
 * screen. Refresh and append requests go to WallpaperCollectViewModel. Its wallpaperLiveData and
 * errorLiveData drive the list, the refresh control and an empty view. A SharedViewModel from
 * SetupWallpaperBus pushes single-item updates and a remove-ads signal, which are applied in
 * place. viewModel and sharedViewModel are lateinit, so onAttached must run before the other
 * callbacks read them.
 */
package com.renmenex.chargingwallpaper.ui.wallpaper.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.renmenex.chargingwallpaper.base.bean.viewmodel.SharedViewModel
import com.renmenex.chargingwallpaper.base.bean.wallpaper.WallpaperInfo
import com.renmenex.chargingwallpaper.base.bean.wallpaper.WallpaperPanoramaInfo
import com.renmenex.chargingwallpaper.base.bean.wallpaper.WallpaperVideoInfo
import com.renmenex.chargingwallpaper.base.fragment.BaseFragment
import com.renmenex.chargingwallpaper.databinding.FragmentWallpaperListBinding
import com.renmenex.chargingwallpaper.ui.wallpaper.activity.PanoramaWallpaperPreviewActivity
import com.renmenex.chargingwallpaper.ui.wallpaper.activity.VideoWallpaperPreviewActivity
import com.renmenex.chargingwallpaper.ui.wallpaper.activity.WallpaperPreviewActivity
import com.renmenex.chargingwallpaper.ui.wallpaper.adapter.WallpaperListAdapter
import com.renmenex.chargingwallpaper.ui.wallpaper.viewmodel.WallpaperCollectViewModel
import unnamed.AdHelper
import unnamed.SetupWallpaperBus
import unnamed.ViewBindingDelegate
import unnamed.VipManager
import unnamed.showEmptyView
import unnamed.finishRefresh
import unnamed.setupRefresh

class WallpaperCollectFragment : BaseFragment() {

    private val binding by ViewBindingDelegate(FragmentWallpaperListBinding::class.java, this)

    private lateinit var viewModel: WallpaperCollectViewModel
    private lateinit var sharedViewModel: SharedViewModel
    private val adapter by lazy { WallpaperListAdapter(arrayListOf()) }
    /**
     * Next page to request when appending; it starts at 2 because a refresh always asks for page
     * 1. A refresh with results resets it to 2 and each non-empty append raises it, so a refresh
     * followed by two appends requests pages 1, 2 and 3.
     */
    private var page: Int = 2

    companion object {
        /**
         * Stores the wallpaper type under PARAM_TYPE, which onFirstResume reads back into the view
         * model.
         */
        fun newInstance(type: Int): WallpaperCollectFragment {
            val fragment = WallpaperCollectFragment()
            val args = Bundle()
            args.putInt("PARAM_TYPE", type)
            fragment.arguments = args
            return fragment
        }
    }

    override fun createContentView(): View {
        return binding.root
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setupRecyclerView()
        setupRefresh()
    }

    override fun onAttached() {
        viewModel = getFragmentViewModel(WallpaperCollectViewModel::class.java)
        sharedViewModel = SetupWallpaperBus.getSharedViewModel()
    }

    override fun onFirstResume() {
        // The wallpaper type comes from the arguments, defaulting to 1, and decides the preview
        // screen on click and which shared updates apply.
        viewModel.wallpaperType = arguments?.getInt("PARAM_TYPE") ?: 1

        // Starting a refresh here triggers the first load, page 1 with loadType 0, through the
        // callbacks set in setupRefresh.
        binding.swipeRefreshLayout.autoRefresh()
    }

    override fun onViewInitialized() {
        viewModel.wallpaperLiveData.observe(viewLifecycleOwner) {
            // loadType tells the refresh control whether a refresh or an append finished, and
            // isLast is passed along with it.
            binding.swipeRefreshLayout.finishRefresh(
                viewModel.loadType, it.isLast
            )
            if (!it.wallpapers.isNullOrEmpty()) {
                // Non-VIP users get ads mixed into the list
                if (viewModel.loadType == 0) {
                    // A refresh replaces the whole list, so page numbering restarts at 2.
                    page = 2
                    adapter.setList(if (!VipManager.isVip()) AdHelper.insertAds(it.wallpapers) else it.wallpapers)
                } else {
                    page++
                    adapter.addData(if (!VipManager.isVip()) AdHelper.insertAds(it.wallpapers) else it.wallpapers)
                }
            } else {
                // A null or empty result empties the list and shows an empty view whose action
                // starts a new refresh.
                adapter.data.clear()
                adapter.notifyDataSetChanged()
                adapter.showEmptyView(requireContext()) {
                    binding.swipeRefreshLayout.autoRefresh()
                }
            }
        }

        viewModel.errorLiveData.observe(viewLifecycleOwner) {
            // On error the empty view is shown, and the pending refresh or append is finished with
            // false in the place where isLast goes on success.
            adapter.showEmptyView(requireContext()) {
                binding.swipeRefreshLayout.autoRefresh()
            }
            binding.swipeRefreshLayout.finishRefresh(
                viewModel.loadType, false
            )
        }

        sharedViewModel.updateWallpaper.observe(viewLifecycleOwner) {
            // Only updates for this screen's wallpaper type apply. The last list entry of the same
            // class and wallpaperId is replaced, and a miss gives -1, which leaves the list
            // unchanged.
            if (it.itemType == viewModel.wallpaperType) {
                val index: Int = when (it) {
                    is WallpaperInfo -> {
                        adapter.data.indexOfLast { info ->
                            info is WallpaperInfo && info.wallpaperId == it.wallpaperId
                        }
                    }

                    is WallpaperPanoramaInfo -> {
                        adapter.data.indexOfLast { info ->
                            info is WallpaperPanoramaInfo && info.wallpaperId == it.wallpaperId
                        }
                    }

                    is WallpaperVideoInfo -> {
                        adapter.data.indexOfLast { info ->
                            info is WallpaperVideoInfo && info.wallpaperId == it.wallpaperId
                        }
                    }

                    else -> {
                        -1
                    }
                }
                if (index != -1) {
                    // Posting defers the replacement to the RecyclerView's message queue instead
                    // of changing adapter data inside the observer callback.
                    binding.wallpaperRecyclerView.post {
                        adapter.setData(index, it)
                    }
                }
            }
        }

        sharedViewModel.removeAllAd.observe(viewLifecycleOwner) {
            adapter.removeAds()
        }
    }

    private fun setupRecyclerView() {
        with(binding.wallpaperRecyclerView) {
            layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
            setHasFixedSize(true)
            adapter = this@WallpaperCollectFragment.adapter
        }
        // The listener's own adapter parameter is passed along, but onItemClick reads items from
        // the fragment's adapter field.
        adapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // If the ad helper returns true for the row, the click ends here and no preview opens.
        if (AdHelper.onAdRowClick(this.adapter.data[position])) return
        // The item is cast by wallpaper type: 1 to WallpaperInfo, 2 to WallpaperVideoInfo, 3 to
        // WallpaperPanoramaInfo, and any other type does nothing.
        when (viewModel.wallpaperType) {
            1 -> {
                WallpaperPreviewActivity.launch(
                    requireContext(),
                    this.adapter.data[position] as WallpaperInfo
                )
            }

            2 -> {
                VideoWallpaperPreviewActivity.start(
                    requireContext(),
                    this.adapter.data[position] as WallpaperVideoInfo
                )
            }

            3 -> {
                PanoramaWallpaperPreviewActivity.launch(
                    requireContext(),
                    this.adapter.data[position] as WallpaperPanoramaInfo
                )
            }

            else -> {

            }
        }
    }

    private fun setupRefresh() {
        // The first callback requests page 1 with loadType 0. The second requests the current page
        // counter with loadType 1, so the result is appended.
        binding.swipeRefreshLayout.setupRefresh({
            viewModel.requestPage(1, 0)
        }, {
            viewModel.requestPage(page, 1)
        })
    }
}
