/*
 * A dialog for unlocking one charging wallpaper, which it receives as a parcelable bean through
 * newInstance. The user can unlock by sending a status request, or by watching rewarded ads until
 * a per-wallpaper count reaches the bean's price. The base class hooks run in order: the window is
 * set up, the binding supplies the view, the views and click handlers are bound, and then
 * onViewReady attaches the observers. Either unlock LiveData leads to onUnlockSuccess, which
 * closes the dialog, while an error only hides the loading view. The coupon label refreshes
 * whenever the shared bus reports a coupon or user info change.
 */
package com.renmenex.chargingwallpaper.ui.chargingwallpaper.dialog

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.renmenex.chargingwallpaper.base.bean.chargingwallpaper.ChargingWallpaperInfoBean
import com.renmenex.chargingwallpaper.base.dialog.BaseDialogFragment
import com.renmenex.chargingwallpaper.databinding.DialogChargingWallpaperUnlockBinding
import com.renmenex.chargingwallpaper.ui.chargingwallpaper.viewmodel.ChargingWallpaperViewModel
import com.renmenex.chargingwallpaper.ui.store.activity.StoreProductsActivity
import com.renmenex.chargingwallpaper.ui.vip.activity.VipDialogActivity
import unnamed.AnalysisData
import unnamed.ViewBindingDelegate
import unnamed.SetupWallpaperBus
import unnamed.VipManager
import unnamed.WallpaperStore
import unnamed.gone
import unnamed.loadImage
import unnamed.setViewOnClickListener
import unnamed.visible
import unnamed.AdHelper

class ChargingWallpaperUnlockDialogFragment : BaseDialogFragment() {

    /**
     * The bean is read from the arguments on first access, so infoBean is null only if the
     * fragment was built without PARAM_INFO; every use of it is null-safe.
     */
    private val infoBeanLazy = lazy {
        arguments?.getParcelable<ChargingWallpaperInfoBean>(PARAM_INFO)
    }
    /**
     * ViewModelProvider(this) scopes the view model to this fragment, so a request in flight keeps
     * its view model across a configuration change.
     */
    private val viewModelLazy = lazy {
        ViewModelProvider(this)[ChargingWallpaperViewModel::class.java]
    }
    private val bindingProperty = ViewBindingDelegate(DialogChargingWallpaperUnlockBinding::class.java, this)

    private val infoBean get() = infoBeanLazy.value
    private val viewModel get() = viewModelLazy.value
    private val binding by bindingProperty
    /**
     * Set by the host through setDismissCallback and invoked only after a successful unlock, never
     * by the close button.
     */
    private var dismissCallback: (() -> Unit)? = null

    override fun prepareContent() {
        requireDialog().window?.setWindowAnimations(2132017473)
    }

    override fun createContentView(): View {
        return binding.root
    }

    override fun initViews(savedInstanceState: Bundle?) {
        bindViews()
        bindClickListeners()
    }

    override fun onViewReady() {
        // Both unlock streams end in onUnlockSuccess, but only the result stream logs an event,
        // keyed by the wallpaper id followed by "videoUnlock", so id "42" logs "42videoUnlock".
        // Binding to viewLifecycleOwner stops delivery once the view is destroyed.
        viewModel.unlockLiveData.observe(viewLifecycleOwner) {
            onUnlockSuccess(it.goldNum)
        }
        viewModel.unlockResultLiveData.observe(viewLifecycleOwner) {
            AnalysisData.logEvent(infoBean?.superWallId + "videoUnlock")
            onUnlockSuccess(it.goldNum)
        }
        // Any error only removes the loading view and leaves the dialog open so the user can
        // retry.
        viewModel.errorLiveData.observe(viewLifecycleOwner) {
            hideLoading()
        }

        val sharedViewModel = SetupWallpaperBus.getSharedViewModel()
        sharedViewModel.updateCouponCount.observe(viewLifecycleOwner) {
            updateCoinCount()
        }

        sharedViewModel.updateUserInfo.observe(viewLifecycleOwner) {
            updateCoinCount()
        }
    }


    @SuppressLint("SetTextI18n")
    private fun bindViews() {
        infoBean?.previewImg?.let { binding.mPreViewIv.loadImage(it) }
        // A missing bean counts as not VIP-exclusive. Exclusive wallpapers hide both unlock rows,
        // and isInvisible keeps the footer's space while hiding it, leaving only the VIP entry.
        val isVip = infoBean?.vipExclusive ?: false
        binding.mSingleUnlockLl.isVisible = !isVip
        binding.mVideoUnlockLl.isVisible = !isVip
        binding.mVideoUnlockBottom.isInvisible = isVip
        if (!isVip) {
            binding.mPriceTv.text = infoBean?.price.toString()
            // Progress is shown as count over price, so 2 ads watched against a price of 3 reads
            // "(2/3)".
            val unlockCount = infoBean?.superWallId?.let { WallpaperStore.getVideoUnlockCount(it) }
            binding.mVideoUnlockCountTv.text = "($unlockCount/${infoBean?.price})"
        }
        updateCoinCount()
    }

    private fun updateCoinCount() {
        val coin = VipManager.getCouponCount()
        // A count of -1 is displayed as "--" instead of a number.
        binding.mCouponCountTv.text = if (coin == -1) "--" else coin.toString()
    }

    @SuppressLint("SetTextI18n")
    private fun bindClickListeners() {
        with(binding) {
            mCloseView.setOnClickListener(this@ChargingWallpaperUnlockDialogFragment::onCancelClick)
            mVipView.setOnClickListener(this@ChargingWallpaperUnlockDialogFragment::onVipClick)
            mSingleUnlockLl.setOnClickListener(this@ChargingWallpaperUnlockDialogFragment::onRetryUnlockClick)
            mVideoUnlockLl.setOnClickListener(this@ChargingWallpaperUnlockDialogFragment::onVideoUnlockClick)
            // Opens the store product list, with flags that start it in a new task and clear
            // anything above an existing instance.
            mCouponCountTv.setViewOnClickListener(1000L) {
                val context = requireContext()
                val intent = Intent(context, StoreProductsActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                context.startActivity(intent)
            }
        }
    }

    private fun onVideoUnlockClick(v: View) {
        // Returns silently when there is no bean or id, or when the stored count is -1.
        val bean = infoBean ?: return
        val superWallId = bean.superWallId ?: return
        var unlockCount = WallpaperStore.getVideoUnlockCount(superWallId)
        if (unlockCount == -1) {
            return
        }
        // Each finished ad adds one, updates the label and saves the count, then sends the unlock
        // once the count reaches the price. For example, with a price of 3 and 2 stored, one ad
        // makes it 3 and triggers unlockWallpaper.
        if (unlockCount < bean.price) {
            AdHelper.showRewardedAd(requireActivity()) {
                unlockCount++
                binding.mVideoUnlockCountTv.text = "($unlockCount/${bean.price})"
                WallpaperStore.setVideoUnlockCount(superWallId, unlockCount)
                if (unlockCount >= bean.price) {
                    showLoading()
                    viewModel.unlockWallpaper(superWallId)
                }
            }
        } else {
            // The count already meets the price, for example after an earlier unlock request
            // failed, so the unlock is sent again without another ad.
            binding.mVideoUnlockCountTv.text = "($unlockCount/${bean.price})"
            showLoading()
            viewModel.unlockWallpaper(superWallId)
        }
    }

    private fun onCancelClick(v: View) {
        dismiss()
    }

    private fun onVipClick(v: View) {
        // For VIP users the tap does nothing.
        if (!VipManager.isVip()) {
            val context = requireContext()
            val intent = Intent(context, VipDialogActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            context.startActivity(intent)
        }
    }

    private fun onRetryUnlockClick(v: View) {
        // The loading view stays up until an unlock or error observer hides it.
        showLoading()
        infoBean?.superWallId?.let { viewModel.loadUnlockStatus(it) }
    }

    private fun showLoading() {
        binding.mLoadingView.visible()
    }

    private fun hideLoading() {
        binding.mLoadingView.gone()
    }

    /**
     * Receives goldNum from the unlock result and passes it to VipManager.setGold. The item is marked
     * unlocked and posted before the callback runs and the dialog closes.
     */
    private fun onUnlockSuccess(goldNum: Int) {
        hideLoading()
        infoBean?.isUnlock = true
        // postValue queues delivery on the main thread, so observers get the bean after this
        // method returns.
        SetupWallpaperBus.getSharedViewModel().updateChargingWallpaperItem.postValue(infoBean)
        VipManager.setGold(goldNum)
        dismissCallback?.invoke()
        dismiss()
    }

    fun setDismissCallback(callback: () -> Unit) {
        this.dismissCallback = callback
    }

    companion object {

        private const val PARAM_INFO = "PARAM_INFO"

        /**
         * The bean travels in the arguments bundle, which the system restores when the fragment is
         * recreated, so this factory is the only path that gives infoBean a value.
         */
        fun newInstance(bean: ChargingWallpaperInfoBean): ChargingWallpaperUnlockDialogFragment {
            val dialog = ChargingWallpaperUnlockDialogFragment()
            val args = Bundle()
            args.putParcelable(PARAM_INFO, bean)
            dialog.setArguments(args)
            return dialog
        }
    }
}

// The names this dialog reads its views by, on the fields of its binding.
private val DialogChargingWallpaperUnlockBinding.mPreViewIv get() = shapeIv
private val DialogChargingWallpaperUnlockBinding.mSingleUnlockLl get() = unlockBtn
private val DialogChargingWallpaperUnlockBinding.mVideoUnlockLl get() = unlockTipsCom
private val DialogChargingWallpaperUnlockBinding.mVideoUnlockBottom get() = unlockTipCom1
private val DialogChargingWallpaperUnlockBinding.mPriceTv get() = textView
private val DialogChargingWallpaperUnlockBinding.mVideoUnlockCountTv get() = unlockTipTitle
private val DialogChargingWallpaperUnlockBinding.mCouponCountTv get() = jump
private val DialogChargingWallpaperUnlockBinding.mCloseView get() = btnIvClose
private val DialogChargingWallpaperUnlockBinding.mVipView get() = unlockTipCom2
private val DialogChargingWallpaperUnlockBinding.mLoadingView get() = lottieView
