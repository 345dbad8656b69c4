/*
 * Shows a paged, pull-to-refresh list of charging wallpapers for one category, passed in as an int
 * extra, and hands a tapped item to the wallpaper setup wrapper. A refresh asks the view model for
 * page 1 with loadType 0, and a load-more asks for the current page with loadType 1. One observer
 * then reads loadType to decide whether to replace or append, and keeps page in step. The coupon
 * count in the store entry is re-read from VipManager when this screen opens and again whenever
 * the shared bus reports a coupon or user-info change.
 */
package com.renmenex.chargingwallpaper.ui.chargingwallpaper.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.delay
import com.renmenex.chargingwallpaper.R
import com.renmenex.chargingwallpaper.base.activity.BaseActivity
import com.renmenex.chargingwallpaper.databinding.ActivityChargingWallpaperMoreListBinding
import com.renmenex.chargingwallpaper.databinding.FragmentWallpaperListBinding
import com.renmenex.chargingwallpaper.databinding.LayoutCouponViewBinding
import com.renmenex.chargingwallpaper.ui.chargingwallpaper.adapter.ChargingWallpaperItemAdapter
import com.renmenex.chargingwallpaper.ui.chargingwallpaper.viewmodel.ChargingWallpaperMoreListViewModel
import com.renmenex.chargingwallpaper.ui.store.activity.StoreProductsActivity
import com.renmenex.chargingwallpaper.widget.decoration.RecyclerViewSpacesItemDecoration
import unnamed.ViewBindingDelegate
import unnamed.DensityUtils
import unnamed.SetupWallpaperBus
import unnamed.StatusBarUtils
import unnamed.VipManager
import unnamed.ChargingWallpaperSetupWrapper
import unnamed.finishRefresh
import unnamed.setupRefresh
import unnamed.showEmptyView

class ChargingWallpaperMoreListActivity : BaseActivity() {
    private val binding by ViewBindingDelegate(ActivityChargingWallpaperMoreListBinding::class.java, this)

    private lateinit var mViewModel: ChargingWallpaperMoreListViewModel

    private val adapter by lazy { ChargingWallpaperItemAdapter(this) }

    /**
     * Read once, on first use; if the intent has no extra, the category is 1, which also picks the
     * first title branch.
     */
    private val category by lazy {
        intent.getIntExtra("PARAM_CATE", 1)
    }

    /**
     * The next page a load-more will ask for; it starts at 2 because a refresh always loads page
     * 1.
     */
    private var page = 2

    /**
     * initRefresh runs before startRefresh, so the refresh callbacks are attached by the time an
     * auto refresh is requested.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        initTitle()
        initRefresh()
        initRecyclerView()
        bindStoreEntry()
        startRefresh()
        refreshCoinCount()
    }

    override fun initImmersionBar() {
        StatusBarUtils.setupStatusBar(this)
    }

    override fun onPreInit() {
        mViewModel = getActivityViewModel(ChargingWallpaperMoreListViewModel::class.java)
    }

    override fun onPostInit() {
        // The refresh layout is told to stop first, using the same loadType and whether this page
        // is the last one, before the list is changed.
        mViewModel.wallpapersLiveData.observe(this) {
            binding.mRefreshLayoutInclude.mRefreshLayout.finishRefresh(mViewModel.loadType, it.isLast)
            // A loadType of 0 marks a refresh result, which replaces the list. Any other value
            // is a load-more, which appends and advances page.
            if (mViewModel.loadType == 0) {
                // An empty refresh result shows an empty view whose action starts another refresh;
                // setList still runs, so the old items are cleared.
                if (it.vos.isEmpty()) {
                    adapter.showEmptyView(this) { binding.mRefreshLayoutInclude.mRefreshLayout.autoRefresh() }
                }
                adapter.setList(it.vos)
                // Example: a refresh loads page 1 and sets page to 2; the next load-more asks for
                // page 2 and then moves page to 3.
                page = 2 // reset page
            } else {
                page++
                adapter.addData(it.vos)
            }
        }

        SetupWallpaperBus.getSharedViewModel().let { bus ->
            bus.updateCouponCount.observe(this) {
                refreshCoinCount()
            }
            bus.updateUserInfo.observe(this) {
                refreshCoinCount()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun bindStoreEntry() {
        binding.mStoreInclude.root.setOnClickListener {
            val intent = Intent(this, StoreProductsActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            startActivity(intent)
        }
    }

    private fun startRefresh() {
        binding.mRefreshLayoutInclude.mRefreshLayout.autoRefresh()
    }

    /**
     * The 0 and 1 passed as the last argument are the loadType values the wallpapers observer
     * checks.
     */
    private fun initRefresh() {
        binding.mRefreshLayoutInclude.mRefreshLayout.setupRefresh(
            { mViewModel.loadPage(category, 1, 0) },
            { mViewModel.loadPage(category, page, 1) }
        )
    }

    private fun initTitle() {
        // Categories 1 to 4 map to string resources, and 4 is prefixed with "VIP"; any other value
        // leaves the title empty.
        val title = when (category) {
            1 -> getString(R.string.category_latest)
            2 -> getString(R.string.category_race)
            3 -> getString(R.string.category_entertainment)
            4 -> "VIP ${getString(R.string.category_vip)}"
            else -> ""
        }
        binding.mTitleText.text = title
        // The title text also works as a back control.
        binding.mTitleText.setOnClickListener { finish() }
    }

    private fun refreshCoinCount() {
        val coins = VipManager.getCouponCount()
        // A count of -1 is shown as "--"; any other value, including 0, is shown as the number.
        binding.mStoreInclude.mCouponCount.text = when (coins) {
            -1 -> "--"
            else -> "$coins"
        }
    }

    private fun initRecyclerView() {
        adapter.setOnItemClickListener { _, _, position ->
            lifecycleScope.launchWhenResumed {
                delay(100L)
                ChargingWallpaperSetupWrapper.setup(
                    adapter.data[position],
                    this@ChargingWallpaperMoreListActivity
                )
            }
        }

        binding.mRefreshLayoutInclude.mRecyclerView.run {
            // Adds 10dp of padding on the left and right and none on the top or bottom.
            setPadding(DensityUtils.dp2px(10f), 0, DensityUtils.dp2px(10f), 0)
            layoutManager = LinearLayoutManager(this@ChargingWallpaperMoreListActivity)

            // 注意：设置 item 间距
            if (itemDecorationCount == 0) {
                addItemDecoration(
                    RecyclerViewSpacesItemDecoration(
                        0,
                        DensityUtils.dp2px(6f),
                        0,
                        DensityUtils.dp2px(6f)
                    )
                )
            }
        }

        adapter.run {
            binding.mRefreshLayoutInclude.mRecyclerView.adapter = this
            // The view cache size takes whatever item count the adapter has at the moment this
            // runs.
            binding.mRefreshLayoutInclude.mRecyclerView.setItemViewCacheSize(this.itemCount)
        }
    }

    companion object Navigator {
        /**
         * Other screens open this list through this method, passing the category that the category
         * property later reads.
         */
        fun start(context: Context, category: Int) {
            val intent = Intent(context, ChargingWallpaperMoreListActivity::class.java)
            // This key must match the one the category property reads.
            intent.putExtra("PARAM_CATE", category)
            context.startActivity(intent)
        }
    }
}

// The names this screen reads its views by, on the fields of its binding.
private val ActivityChargingWallpaperMoreListBinding.mRefreshLayoutInclude get() = wallpaperList
private val ActivityChargingWallpaperMoreListBinding.mStoreInclude get() = couponView
private val ActivityChargingWallpaperMoreListBinding.mTitleText get() = emptyText
private val FragmentWallpaperListBinding.mRefreshLayout get() = swipeRefreshLayout
private val FragmentWallpaperListBinding.mRecyclerView get() = wallpaperRecyclerView
private val LayoutCouponViewBinding.mCouponCount get() = saleHintTextViewButton
