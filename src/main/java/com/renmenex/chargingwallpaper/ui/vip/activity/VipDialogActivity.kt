/*
 * Shows a full-screen picker of VIP plans and starts a purchase of the chosen one. Products come
 * from VipHelper's cached list on start and from the shared view model's store list, which
 * replaces the adapter data each time it emits; a list or an error hides the loading overlay. The
 * chosen row is kept in selectedPosition and is marked by showing its tag image and setting its
 * row layout as selected. The title text buys the chosen plan, the name and subtitle texts open
 * the terms and privacy pages, and closing first shows an ad when the user is not VIP and the
 * activity was started with the ad flag.
 */
package com.renmenex.chargingwallpaper.ui.vip.activity

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.renmenex.chargingwallpaper.R
import com.renmenex.chargingwallpaper.base.activity.BaseActivity
import com.renmenex.chargingwallpaper.databinding.ActivityVipDialogBinding
import com.renmenex.chargingwallpaper.ui.vip.adapter.VipDialogAdapter
import com.renmenex.chargingwallpaper.ui.web.WebViewActivity
import com.renmenex.chargingwallpaper.widget.decoration.RecyclerViewSpacesItemDecoration
import unnamed.SetupWallpaperBus
import unnamed.UrlConfig
import unnamed.ViewBindingDelegate
import unnamed.VipHelper
import unnamed.VipManager
import unnamed.gone
import unnamed.visible
import unnamed.AdManager

/**
 * VIP 订阅弹窗页
 */
class VipDialogActivity : BaseActivity() {

    private val bindingDelegate = ViewBindingDelegate(ActivityVipDialogBinding::class.java, this)
    private val binding by bindingDelegate

    private val adapter by lazy { VipDialogAdapter(ArrayList()) }
    /**
     * RecyclerView.NO_POSITION means no plan is selected yet.
     */
    private var selectedPosition = RecyclerView.NO_POSITION
    /**
     * Read lazily from the launch intent, and false when the extra is absent.
     */
    private val isAd by lazy { intent.getBooleanExtra(PARAM_IS_AD, false) }

    companion object {
        private const val PARAM_IS_AD = "PARAM_IS_AD"
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .fullScreen(true)
            .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
            .init()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setupRecyclerView()
        bindClickListeners()
        loadData()
    }

    override fun onPostInit() {
        val model = SetupWallpaperBus.getSharedViewModel()
        model.refreshVipStoreList.observe(this, Observer {
            hideLoading()
            adapter.setList(it)
            // Posting runs restoreSelection after the RecyclerView has laid out the new rows, so
            // their views can be found; selectPosition's null-safe calls skip any row that has no
            // view.
            binding.benefitList.post {
                restoreSelection()
            }
        })

        model.refreshVipStoreError.observe(this, Observer {
            hideLoading()
        })
    }

    private fun setupRecyclerView() {
        binding.benefitList.apply {
            layoutManager = LinearLayoutManager(this@VipDialogActivity)
            // Stops the spacing decoration from being added a second time if this runs again on
            // the same RecyclerView.
            if (itemDecorationCount == 0) {
                addItemDecoration(
                    RecyclerViewSpacesItemDecoration(0, 14, 0, 14)
                )
            }
            adapter = this@VipDialogActivity.adapter
        }
        adapter.setOnItemClickListener { _, _, position ->
            selectPosition(position)
        }
    }

    private fun loadData() {
        showLoading()
        val products = VipHelper.getInstance().getProductList()
        // With a null or empty cached list, the overlay stays up until the shared view model sends
        // a list or an error.
        if (products.isNullOrEmpty().not()) {
            hideLoading()
            adapter.setList(products!!)
            binding.benefitList.post {
                scrollToFirst()
            }
        }
    }

    private fun bindClickListeners() {
        binding.closeImage.setOnClickListener {
            // An ad is shown only to non-VIP users who arrived with PARAM_IS_AD true, and the
            // activity finishes either way.
            if (!VipManager.isVip() && isAdVisit()) {
                AdManager.getInstance().show(this)
            }
            finish()
        }
        binding.nameText.setOnClickListener {
            WebViewActivity.start(this, UrlConfig.getTermsUrl())
        }
        binding.subTitleText.setOnClickListener {
            WebViewActivity.start(this, UrlConfig.getPrivacyUrl())
        }
        binding.titleText.setOnClickListener {
            // Tapping does nothing until a plan is chosen. Once a purchase starts, only the list
            // and error observers in this class hide the overlay again.
            if (selectedPosition != RecyclerView.NO_POSITION) {
                showLoading()
                VipHelper.getInstance().purchase(this, adapter.data[selectedPosition])
            }
        }
    }

    private fun isAdVisit(): Boolean {
        return isAd
    }

    private fun showLoading() {
        binding.loadingLayout.root.visible()
    }

    private fun hideLoading() {
        binding.loadingLayout.root.gone()
    }

    private fun scrollToFirst() {
        selectPosition(0)
    }

    /**
     * recyvervie 刷新后重置状态
     */
    private fun restoreSelection() {
        // Keeps the user's choice across a list refresh, falling back to the first row when there
        // was none or the new list no longer has it.
        selectPosition(if (selectedPosition == RecyclerView.NO_POSITION || selectedPosition >= adapter.data.size) 0 else selectedPosition)
    }

    private fun selectPosition(position: Int) {
        // Example: row 2 is selected and row 0 is tapped, so row 2 loses its tag and selected
        // state, row 0 gains them, and selectedPosition becomes 0. Tapping the row that is already
        // selected just applies its marks again.
        if (selectedPosition != RecyclerView.NO_POSITION && selectedPosition != position) {
            adapter.getViewByPosition(selectedPosition, R.id.tag_image)?.gone()
            adapter.getViewByPosition(selectedPosition, R.id.constraintLayout)?.isSelected = false
        }
        adapter.getViewByPosition(position, R.id.tag_image)?.visible()
        adapter.getViewByPosition(position, R.id.constraintLayout)?.isSelected = true
        selectedPosition = position
    }

}
