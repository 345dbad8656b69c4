/*
 * Shows store products in a three-column grid, lets the user select one and start a purchase
 * through BillingManager, and offers a rewarded ad whose reward StoreViewModel verifies. onPreInit
 * creates the view model and registers observers on it and on the shared SetupWallpaperBus view
 * model. initViews then builds the views, binds clicks and loads the monthly item and SKU list.
 * applyStoreItem sets productEnabled, productId and the price, and the ad button reads that state.
 * Two overlays mark waiting: contentLoading for the list and purchase, and storeInLoading for
 * reward verification.
 */
package com.renmenex.chargingwallpaper.ui.store.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Checkable
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renmenex.chargingwallpaper.R
import com.renmenex.chargingwallpaper.base.activity.BaseActivity
import com.renmenex.chargingwallpaper.base.bean.store.StoreItem
import com.renmenex.chargingwallpaper.databinding.ActivityStoreProductsBinding
import com.renmenex.chargingwallpaper.ui.common.dialog.SuccessDialog
import com.renmenex.chargingwallpaper.ui.luckydraw.dialog.LuckyDrawDialog
import com.renmenex.chargingwallpaper.ui.store.adapter.StoreProductsListAdapter
import com.renmenex.chargingwallpaper.ui.store.viewmodel.StoreViewModel
import com.renmenex.chargingwallpaper.ui.vip.activity.VipDialogActivity
import com.renmenex.chargingwallpaper.widget.decoration.GridItemDecoration
import unnamed.AdHelper
import unnamed.BillingManager
import unnamed.DensityUtils
import unnamed.SetupWallpaperBus
import unnamed.StatusBarUtils
import unnamed.StoreSuccessHandler
import unnamed.ToastUtils
import unnamed.ViewBindingDelegate
import unnamed.VipManager
import unnamed.gone
import unnamed.lastClickTime
import unnamed.visible

class StoreProductsActivity() : BaseActivity() {
    private val bindingDelegate =
        ViewBindingDelegate(ActivityStoreProductsBinding::class.java, this)
    private val binding by bindingDelegate
    private lateinit var mViewModel: StoreViewModel

    /**
     * Stays null until applyStoreItem runs, and is passed as text to verifyReward.
     */
    private var productId: String? = null

    // 商品信息列表适配器
    private val listAdapter by lazy {
        // Starts empty; initData or the refreshStoreList observer fills it.
        StoreProductsListAdapter(ArrayList())
    }

    // 商品列表当前选中position
    private var selectedPosition: Int = -1

    /**
     * 显示列表loading状态
     */
    private fun showListLoading() {
        binding.contentLoading.root.visible()
    }

    /**
     * 隐藏列表loading状态
     */
    private fun hideListLoading() {
        binding.contentLoading.root.gone()
    }

    /**
     * 初始化商品信息列表。
     */
    private fun initList() {
        with(binding.productList) {
            layoutManager = GridLayoutManager(this@StoreProductsActivity, 3, RecyclerView.VERTICAL, false)
            // Without this guard, a second initList call would stack another decoration and double
            // the spacing.
            if (itemDecorationCount == 0) {
                addItemDecoration(
                    GridItemDecoration(
                        3,
                        DensityUtils.dp2px(10f),
                        includeEdge = true,
                        isList = false
                    )
                )
            }
            adapter = listAdapter
            // Clears the old card only when another one is clicked, then toggles the clicked card.
            // For example, selecting 2 and then 5 deselects 2, selects 5 and sets selectedPosition
            // to 5. Clicking 5 again deselects it but leaves selectedPosition at 5.
            listAdapter.setOnItemClickListener { adapter, view, position ->
                if (selectedPosition != -1 && selectedPosition != position) {
                    // getViewByPosition can return null, hence the safe call.
                    val oldView = adapter.getViewByPosition(
                        selectedPosition,
                        R.id.product_card_view
                    )
                    oldView?.isSelected = false
                }
                view.isSelected = !view.isSelected
                selectedPosition = position
            }
        }
    }

    /**
     * 初始化数据。
     */
    private fun initData() {
        // If no SKUs are cached yet, the overlay stays until the refreshStoreList or
        // refreshStoreError observer, or onPause, hides it.
        showListLoading()
        val manager = BillingManager.getInstance()
        val item = manager.getMonthlyItem()
        if (item != null) {
            // adCount is stored so the ad button can later send it to verifyReward.
            adCount = item.adCount
            applyStoreItem(item)
        }
        val skuList = manager.getSkuList()
        if (!skuList.isNullOrEmpty()) {
            hideListLoading()
            listAdapter.setList(skuList)
        }
    }

    /**
     * 绑定点击操作。
     */
    private fun bindClicks() {
        // 选中商品后点击购买按钮发起购买（1秒内重复点击忽略）。
        with(binding.btnDoPurchase) {
            setOnClickListener { v ->
                val currentTimeMillis = System.currentTimeMillis()
                // Continues only when more than 1000 ms have passed since the last accepted click,
                // or the view is Checkable. With clicks at 0, 600 and 1200 ms, the click at 600 ms
                // is ignored.
                if ((currentTimeMillis - v.lastClickTime > 1000
                            || v is Checkable).not()
                ) {
                    return@setOnClickListener
                }
                v.lastClickTime = currentTimeMillis
                val textView = (v as TextView)
                if (selectedPosition == -1) {
                    return@setOnClickListener
                }
                // Selection is read from the card view itself, so a card toggled off, or a view
                // that is not bound, blocks the purchase even though selectedPosition is set.
                val item =
                    listAdapter.getViewByPosition(selectedPosition, R.id.product_card_view)
                if (true == item?.isSelected) {
                    // The overlay is hidden again by errorLiveData, a store list refresh or
                    // onPause.
                    showListLoading()
                    with(listAdapter.data.get(selectedPosition)) {
                        skuDetails?.let {
                            BillingManager.getInstance().launchPurchase(this@StoreProductsActivity, it)
                        }
                    }
                }
            }
        }
        // 转盘抽奖
        binding.bottomLineView.setOnClickListener { _ ->
            LuckyDrawDialog.instance.show(supportFragmentManager, "luckyDraw")
        }
        // 开通VIP
        binding.storeInVipValidity.setOnClickListener { _ ->
            val intent = Intent(this@StoreProductsActivity, VipDialogActivity::class.java)
            // CLEAR_TOP reuses a VipDialogActivity already in the task instead of stacking
            // another.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
        }
        // 返回
        binding.img.setOnClickListener {
            finish()
        }
        // 看广告领取奖励
        binding.bottomBar.setOnClickListener {
            // productEnabled comes from the store item's status; when it is false, only the limit
            // toast is shown and no ad plays.
            if (productEnabled.not()) {
                val message = getString(R.string.store_reward_count_limit)
                ToastUtils.show(message)
                return@setOnClickListener
            }
            // After the ad, the verification overlay is shown until purchaseVerifyLiveData or
            // errorLiveData hides it.
            AdHelper.showRewardedAd(this@StoreProductsActivity) {
                binding.storeInLoading.root.visible()
                mViewModel.verifyReward(productId.toString(), adCount)
            }
        }
    }

    private fun setupViews() {
        // configure product list.
        initList()
        updateGold()
        LuckyDrawDialog.instance.apply {
            val num = drawNum
            val count = getTotalDrawCount()
            // The dot is hidden when the draws used equal the draws allowed, the same rule
            // updateLuckyDrawDot applies.
            if (count == num) {
                binding.divider.gone()
            } else {
                binding.divider.visible()
            }
        }
    }

    /**
     * 更新可用金币数量。
     */
    private fun updateGold() {
        val gold = VipManager.getCouponCount()
        // A count of -1 is shown as "--" rather than as a number.
        binding.couponView.saleHintTextViewButton.text = if (gold == -1) "--" else gold.toString()
    }

    /**
     * Defaults to true, so the ad button works before any store item arrives.
     */
    private var productEnabled: Boolean = true
    /**
     * Stays -1 until a monthly item or a verification result supplies a count.
     */
    private var adCount: Int = -1

    private fun applyStoreItem(item: StoreItem) {
        productEnabled = item.status
        productId = item.productId
        // The price text goes through the view's message queue, while productEnabled and productId
        // change at once.
        binding.root.post {
            binding.storeInPrice.text = item.price
        }
    }

    override fun initViews(bundle: Bundle?) {
        // initList inside setupViews attaches the adapter before initData fills it.
        setupViews()
        bindClicks()
        initData()
    }

    override fun initImmersionBar() {
        StatusBarUtils.setupStatusBar(this)
    }

    private fun initViewModel() {
        mViewModel = getActivityViewModel(StoreViewModel::class.java)
    }

    /**
     * Reads mViewModel, so initViewModel assigns it first.
     */
    override fun onPreInit() {
        initViewModel()
        // Any error ends both the list loading and the reward verification.
        mViewModel.errorLiveData.observe(this) {
            hideListLoading()
            binding.storeInLoading.root.gone()
        }
        mViewModel.purchaseVerifyLiveData.observe(this) {
            binding.storeInLoading.root.gone()
            // Only product type 2 picks the VIP title; any other type, or a null product, gets the
            // coupon title.
            val subscription = it?.product?.type == 2
            val title = if (subscription) {
                getString(R.string.store_vip_success)
            } else {
                getString(R.string.store_coupon_success)
            }
            val dialog = SuccessDialog.newInstance(title, "")
            dialog.setConfirmAction {
                StoreSuccessHandler.onConfirm()
            }
            dialog.show(supportFragmentManager, "success")
            adCount = it.adCount
            // The gold from the verification result is handed to VipManager, and a new store item,
            // if present, replaces the current state.
            VipManager.setGold(it.gold)
            it.product?.let { item ->
                applyStoreItem(item)
            }
        }
        // 订阅金币/用户信息更新
        with(SetupWallpaperBus.getSharedViewModel()) {
            updateCouponCount.observe(this@StoreProductsActivity) {
                updateGold()
            }
            updateUserInfo.observe(this@StoreProductsActivity) {
                updateGold()
            }
            refreshStoreList.observe(this@StoreProductsActivity) {
                hideListLoading()
                // An empty list only removes the loading overlay and leaves the current items in
                // place.
                if (it.isNotEmpty()) {
                    listAdapter.setList(it)
                }
                refreshStoreList.clear()
            }
            refreshStoreError.observe(this@StoreProductsActivity) {
                hideListLoading()
            }
            refreshStoreReward.observe(this@StoreProductsActivity) {
                // Re-reads the monthly item the same way initData does, refreshing adCount,
                // productEnabled, productId and the price.
                val item = BillingManager.getInstance().getMonthlyItem()
                if (item != null) {
                    adCount = item.adCount
                    applyStoreItem(item)
                }
            }
            updateLuckyDrawDot.observe(this@StoreProductsActivity) {
                // The dot shows while used draws differ from allowed draws, matching setupViews.
                if (it.count != it.num) {
                    binding.divider.visible()
                } else {
                    binding.divider.gone()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // The list overlay shown by initData or the purchase button does not remain once the
        // screen pauses.
        hideListLoading()
    }

    override fun onResume() {
        super.onResume()
    }
}
