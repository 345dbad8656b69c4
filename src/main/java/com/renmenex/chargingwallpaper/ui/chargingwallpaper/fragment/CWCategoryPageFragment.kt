/*
 * Shows one wallpaper category as a vertical list, fetched through ChargingWallpaperViewModel for
 * the category id stored in the fragment arguments. mViewModel must be set in onAttached before
 * onFirstResume requests page 1 with loadType 0. Later pages load only when the shared bus asks
 * this resumed page for more, using loadType 1. The wallpaperLiveData observer appends results,
 * swaps the empty view and then signals stopLoadMore on the bus.
 */
package com.renmenex.chargingwallpaper.ui.chargingwallpaper.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.renmenex.chargingwallpaper.R
import com.renmenex.chargingwallpaper.base.fragment.BaseFragment
import com.renmenex.chargingwallpaper.databinding.FragmentChargingWallpaperCategoryPageBinding
import com.renmenex.chargingwallpaper.ui.chargingwallpaper.adapter.ChargingWallpaperItemAdapter
import com.renmenex.chargingwallpaper.ui.chargingwallpaper.viewmodel.ChargingWallpaperViewModel
import com.renmenex.chargingwallpaper.widget.decoration.RecyclerViewSpacesItemDecoration
import kotlinx.coroutines.delay
import unnamed.ChargingWallpaperSetupWrapper
import unnamed.SetupWallpaperBus
import unnamed.ViewBindingDelegate
import unnamed.DensityUtils

class CWCategoryPageFragment : BaseFragment() {

    private val binding: FragmentChargingWallpaperCategoryPageBinding by ViewBindingDelegate(
        FragmentChargingWallpaperCategoryPageBinding::class.java,
        this
    )

    private lateinit var mViewModel: ChargingWallpaperViewModel

    /**
     * Created on first use from setupRecyclerView, which runs in initViews, so viewLifecycleOwner
     * already exists by then.
     */
    private val adapter by lazy {
        ChargingWallpaperItemAdapter(viewLifecycleOwner)
    }

    private val catId by lazy {
        // Falls back to -1 when arguments or the key are missing.
        arguments?.getInt("PARAM_CAT_ID", -1) ?: -1
    }
    /**
     * Stays true until the first result arrives, so load-more requests made before then are
     * cancelled.
     */
    private var isFirstLoad = true
    /**
     * Starts at 2 because onFirstResume loads page 1.
     */
    private var page = 2

    override fun initViews(savedInstanceState: Bundle?) {
        setupRecyclerView()
    }

    override fun onAttached() {
        mViewModel = getFragmentViewModel(ChargingWallpaperViewModel::class.java)
    }

    override fun onFirstResume() {
        // Shown while page 1 is loading, then replaced once results arrive.
        adapter.setEmptyView(R.layout.layout_charging_wallpaper_item_empty)
        mViewModel.loadPage(1, catId, 0)
    }

    override fun onViewInitialized() {
        mViewModel.wallpaperLiveData.observe(viewLifecycleOwner) {
            adapter.addData(it.vos)
            isFirstLoad = false
            // If nothing has arrived after adding, the loading layout is swapped for the message
            // layout.
            if (adapter.data.isEmpty()) {
                adapter.removeEmptyView()
                val emptyView =
                    LayoutInflater.from(requireContext()).inflate(R.layout.layout_msg_empty, null)
                adapter.setEmptyView(emptyView)
            } else {
                adapter.removeEmptyView()
            }

            // Advances only after a successful load-more, so after an error the next request asks
            // for the same page again.
            if (mViewModel.loadType == 1) {
                page++
                SetupWallpaperBus.getSharedViewModel().stopLoadMore.postValue(Unit)
            }
        }

        mViewModel.errorLiveData.observe(viewLifecycleOwner) {
            if (mViewModel.loadType == 1) {
                SetupWallpaperBus.getSharedViewModel().stopLoadMore.postValue(Unit)
            }
        }

        val sharedViewModel = SetupWallpaperBus.getSharedViewModel()
        // Only the visible page reacts to load-more requests
        sharedViewModel.loadMoreWallpaperList.observe(viewLifecycleOwner) {
            if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                // Before the first result, this page only has its loading empty view, so the
                // request is closed immediately instead of fetching.
                if (adapter.hasEmptyView() && isFirstLoad) {
                    sharedViewModel.stopLoadMore.postValue(Unit)
                } else {
                    mViewModel.loadPage(page, catId, 1)
                }
            }
        }
        sharedViewModel.refreshList.observe(viewLifecycleOwner) {
            // Deferred so the redraw runs after the current message on the view's queue.
            binding.root.post {
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun createContentView(): View = binding.root

    private fun setupRecyclerView() {
        adapter.setOnItemClickListener { _, _, position ->
            lifecycleScope.launchWhenResumed {
                // Short pause before opening the selected wallpaper
                delay(100)
                // position is captured at click time and read after the 100 ms pause.
                val bean = adapter.data[position]
                ChargingWallpaperSetupWrapper.setup(bean, requireActivity())
            }
        }
        binding.root.apply {
            layoutManager = LinearLayoutManager(requireContext())
            // Adds the spacing only once, so running setup again does not stack another copy.
            if (itemDecorationCount == 0) {
                addItemDecoration(RecyclerViewSpacesItemDecoration(0, DensityUtils.dp2px(6f), 0, DensityUtils.dp2px(6f)))
            }
            adapter = this@CWCategoryPageFragment.adapter
        }

    }

    companion object {

        /**
         * The category id travels in arguments, which catId reads lazily.
         */
        fun newInstance(catId: Int) = CWCategoryPageFragment().apply {
            arguments = Bundle().apply {
                putInt("PARAM_CAT_ID", catId)
            }
        }
    }
}
