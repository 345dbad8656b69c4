/*
 * Shows the user's invite count and the reward earned from it, with a two-page tab pager and a
 * dialog for entering an invite code. onPreInit gets the ViewModel. initViews first fills the
 * views from WallpaperStore, then wires clicks, installs the pager and requests fresh invite info.
 * onPostInit observes that result, shows it and writes count and reward back into WallpaperStore,
 * so later bindViews calls show the same values. initViews and onPostInit both read mViewModel, so
 * onPreInit must run before them.
 */
package com.renmenex.chargingwallpaper.ui.invitevalidation.activity

import android.annotation.SuppressLint
import android.os.Bundle
import com.angcyo.tablayout.delegate2.ViewPager2Delegate
import com.renmenex.chargingwallpaper.base.activity.BaseActivity
import com.renmenex.chargingwallpaper.databinding.ActivityInviteValidationBinding
import com.renmenex.chargingwallpaper.ui.invitevalidation.adapter.InviteValidationPageAdapter
import com.renmenex.chargingwallpaper.ui.invitevalidation.dialog.InviteCodeInputDialog
import com.renmenex.chargingwallpaper.ui.invitevalidation.viewmodel.InviteValidationViewModel
import unnamed.StatusBarUtils
import unnamed.ViewBindingDelegate
import unnamed.SetupWallpaperBus
import unnamed.VipManager
import unnamed.WallpaperStore
import unnamed.setViewOnClickListener

class InviteValidationActivity : BaseActivity() {
    private val binding by ViewBindingDelegate(ActivityInviteValidationBinding::class.java, this)
    /**
     * lateinit: reading it before onPreInit assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mViewModel: InviteValidationViewModel

    override fun initViews(savedInstanceState: Bundle?) {
        bindViews()
        bindClickListeners()
        setupViewPager()
        // Until the request answers, the screen shows the values cached in WallpaperStore;
        // inviteInfoLiveData then replaces them.
        loadInviteInfo()
    }

    override fun initImmersionBar() {
        StatusBarUtils.setupStatusBar(this)
    }

    override fun onPreInit() {
        mViewModel = getActivityViewModel(InviteValidationViewModel::class.java)
    }

    override fun onPostInit() {
        mViewModel.inviteInfoLiveData.observe(this) {
            binding.codeText.setText(it.count.toString())
            with(WallpaperStore) {
                // Storing the count here lets bindViews, run again on user info updates, show the
                // latest server value.
                inviteCount = it.count
                // Reward grows with the number of invited users
                val reward = it.count * inviteRate
                // Example: a count of 3 with an inviteRate of 5 shows and stores 15.
                binding.statusText.setText(reward.toString())
                inviteReward = reward
            }
        }
        // On a user info update, all three fields are re-read from VipManager and WallpaperStore.
        SetupWallpaperBus.getSharedViewModel().updateUserInfo.observe(this) {
            bindViews()
        }
    }

    private fun loadInviteInfo() {
        mViewModel.requestInviteInfo()
    }

    private fun bindClickListeners() {
        with(binding) {
            backButton.setViewOnClickListener(1000L) {
                finish()
            }

            binding.titleText.setViewOnClickListener(1000L) {
                // Created with the plain constructor, not newInstance, so the dialog has no
                // arguments and its invited flag is false.
                InviteCodeInputDialog().show(supportFragmentManager, "dialog")
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindViews() {
        with(binding) {
            // Example: a country code of 86 shows as "+86".
            hintText.setText("+" + VipManager.getCountryCode())
            codeText.setText(WallpaperStore.inviteCount.toString())
            statusText.setText(WallpaperStore.inviteReward.toString())
        }
    }

    private fun setupViewPager() {
        binding.viewPager.adapter = InviteValidationPageAdapter(this)
        // Links the tab layout to the pager so tab selection and page swipes follow each other.
        ViewPager2Delegate.install(binding.viewPager, binding.tabLayout)
    }
}
