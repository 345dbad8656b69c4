/*
 * Moves data from ChargingWallpaperViewModel's live data into three adapters. Each of the four row
 * results updates the page adapter, and the category result fills both the horizontal strip and
 * the pager of category pages. Loading starts on the first resume and again on pull to refresh.
 * Load-more goes out through the shared bus view model, and loadingMore guards it until
 * stopLoadMore or a new category list clears it. The coin label reads VipManager at setup and
 * again whenever the bus reports a coupon or user change.
 */
package com.renmenex.chargingwallpaper.ui.chargingwallpaper.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.renmenex.chargingwallpaper.R
import com.renmenex.chargingwallpaper.base.bean.chargingwallpaper.ChargingWallpaperBean
import com.renmenex.chargingwallpaper.base.fragment.BaseFragment
import com.renmenex.chargingwallpaper.databinding.FragmentChargingWallpaperBinding
import com.renmenex.chargingwallpaper.ui.chargingwallpaper.activity.ChargingWallpaperMoreListActivity
import com.renmenex.chargingwallpaper.ui.chargingwallpaper.adapter.CWCategoryItemAdapter
import com.renmenex.chargingwallpaper.ui.chargingwallpaper.adapter.CWCategoryPageAdapter
import com.renmenex.chargingwallpaper.ui.chargingwallpaper.adapter.ChargingWallpaperPageAdapter
import com.renmenex.chargingwallpaper.ui.chargingwallpaper.viewmodel.ChargingWallpaperViewModel
import com.renmenex.chargingwallpaper.ui.store.activity.StoreProductsActivity
import unnamed.ChargingWallpaperSetupWrapper
import unnamed.SetupWallpaperBus
import unnamed.ViewBindingDelegate
import unnamed.VipManager

/**
 * Tab 1 of the main screen: the coin count with the store entry, the four rows of charging
 * wallpapers, and the "guess you like" categories, each a page of wallpapers that loads more when
 * the tab is scrolled to its bottom. A row's title opens the whole list of its category; a
 * wallpaper opens its preview.
 */
class ChargingWallpaperFragment : BaseFragment() {

    /**
     * The root of this binding is what createContentView hands back as the fragment's view.
     */
    private val binding by ViewBindingDelegate(FragmentChargingWallpaperBinding::class.java, this)

    /**
     * Set in onAttached, which runs from onCreate, before any view callback reads it.
     */
    private lateinit var mViewModel: ChargingWallpaperViewModel

    private val pageAdapter by lazy {
        ChargingWallpaperPageAdapter { ChargingWallpaperSetupWrapper.setup(it, requireActivity()) }
    }
    private val categoryAdapter by lazy { CWCategoryItemAdapter() }
    /**
     * Given childFragmentManager, so the pages it manages belong to this fragment.
     */
    private val categoryPageAdapter by lazy { CWCategoryPageAdapter(childFragmentManager) }

    /**
     * True from a load-more request until the page answers with stopLoadMore, so the bottom of
     * the scroller asks only once.
     */
    private var loadingMore = false

    companion object {
        fun newInstance(): Fragment {
            return ChargingWallpaperFragment()
        }
    }

    override fun onAttached() {
        mViewModel = getFragmentViewModel(ChargingWallpaperViewModel::class.java)
    }

    override fun createContentView(): View {
        return binding.root
    }

    override fun initViews(savedInstanceState: Bundle?) {
        with(binding) {
            wallpaperRl.layoutManager = LinearLayoutManager(requireContext())
            wallpaperRl.adapter = pageAdapter
            // Only the title view reports child clicks, and the listener below opens that row's
            // whole category list.
            pageAdapter.addChildClickViewIds(R.id.tv_title)
            // data[position] is cast to ChargingWallpaperBean, so an item of any other type at
            // that position would throw ClassCastException.
            pageAdapter.setOnItemChildClickListener { _, _, position ->
                val bean = pageAdapter.data[position] as ChargingWallpaperBean
                ChargingWallpaperMoreListActivity.start(requireContext(), bean.chargingWallpaperCate)
            }

            categoryRl.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            categoryRl.adapter = categoryAdapter
            // Tapping a chip turns the pager, and the page listener then runs selectCategory,
            // which keeps the strip and the pager in step.
            categoryAdapter.setOnItemClickListener { _, _, position -> wallpaperVp.currentItem = position }
            wallpaperVp.adapter = categoryPageAdapter
            wallpaperVp.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    selectCategory(position)
                }
            })

            refreshLayout.setOnRefreshListener { loadData(true) }
            // Fires only when scrolling down, at the bottom and with no request pending. For
            // example, scrollY 1200 over oldScrollY 1150 at the bottom posts once, and later
            // bottom scrolls are ignored until loadingMore is cleared.
            scrollerLayout.setOnVerticalScrollChangeListener { _, scrollY, oldScrollY, _ ->
                if (scrollY > oldScrollY && !loadingMore && scrollerLayout.isScrollBottom()) {
                    loadingMore = true
                    // The request goes out through the shared bus view model, not to a page
                    // directly.
                    SetupWallpaperBus.getSharedViewModel().loadMoreWallpaperList.postValue(Unit)
                }
            }
            toolbarLayout.root.setOnClickListener {
                val intent = Intent(requireContext(), StoreProductsActivity::class.java).apply {
                    // With CLEAR_TOP, a store activity already in the task is brought back, and
                    // the activities above it are removed.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                }
                startActivity(intent)
            }
        }
        // Shows the stored count at once, before any bus event arrives.
        refreshCoinCount()
    }

    override fun onViewInitialized() {
        with(mViewModel) {
            // All four rows share one handler, so updateCategory must tell the rows apart from the
            // bean alone.
            primaryLiveData.observe(viewLifecycleOwner) { onRowLoaded(it) }
            secondaryLiveData.observe(viewLifecycleOwner) { onRowLoaded(it) }
            thirdLiveData.observe(viewLifecycleOwner) { onRowLoaded(it) }
            fourthLiveData.observe(viewLifecycleOwner) { onRowLoaded(it) }
            categoryLiveData.observe(viewLifecycleOwner) { bean ->
                binding.refreshLayout.finishRefresh()
                // A null category list becomes an empty one, which clears both the strip and the
                // pages.
                val category = bean.category.orEmpty()
                categoryAdapter.setList(category)
                // Pages are keyed by category id in the strip's order, so a strip position is also
                // a page position.
                categoryPageAdapter.setCateIds(category.map { it.id })
                categoryPageAdapter.notifyDataSetChanged()
                // A load-more asked before any page existed had no page to answer it.
                loadingMore = false
            }
            errorLiveData.observe(viewLifecycleOwner) { binding.refreshLayout.finishRefresh() }
        }
        with(SetupWallpaperBus.getSharedViewModel()) {
            stopLoadMore.observe(viewLifecycleOwner) { loadingMore = false }
            updateCouponCount.observe(viewLifecycleOwner) { refreshCoinCount() }
            updateUserInfo.observe(viewLifecycleOwner) { refreshCoinCount() }
        }
    }

    /**
     * Data loads on the first resume only, so returning to the tab keeps what is shown; pull to
     * refresh reloads it.
     */
    override fun onFirstResume() {
        loadData(false)
    }

    /** The four rows and the categories, anew. */
    private fun loadData(isRefresh: Boolean) {
        (1..4).forEach { mViewModel.loadByTabType(it) }
        // Only the category call takes isRefresh; the rows reload the same way either way.
        mViewModel.loadCategories(isRefresh)
    }

    private fun onRowLoaded(bean: ChargingWallpaperBean) {
        pageAdapter.updateCategory(bean)
    }

    /** Marks the category at [position] selected in the strip. */
    private fun selectCategory(position: Int) {
        val strip = binding.categoryRl
        // Only attached children are visited, so a chip that is off screen is not marked here.
        for (i in 0 until strip.childCount) {
            val child = strip.getChildAt(i)
            child.isSelected = strip.getChildAdapterPosition(child) == position
        }
        // Brings the chosen chip into view, for example after the pager is swiped to a category
        // whose chip is off screen.
        strip.scrollToPosition(position)
    }

    private fun refreshCoinCount() {
        val coins = VipManager.getCouponCount()
        // A count of -1 from VipManager shows as "--", as it does in the Mine tab.
        binding.toolbarLayout.root.text = if (coins == -1) "--" else "$coins"
    }
}
