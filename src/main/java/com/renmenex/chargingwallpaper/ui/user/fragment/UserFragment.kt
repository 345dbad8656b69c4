/*
 * Fills the Mine tab from VipManager and WallpaperStore in bindUser, and wires each section to its
 * screen in bindClicks, both at view setup. It refreshes only through the shared bus view model: a
 * user update ends the pull-to-refresh and rebinds, and coupon or VIP changes rebind. A pull-down
 * posts resetAuthDevice and waits for updateUserInfo to stop the spinner, so the spinner keeps
 * turning until that answer comes.
 */
package com.renmenex.chargingwallpaper.ui.user.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.renmenex.chargingwallpaper.R
import com.renmenex.chargingwallpaper.base.fragment.BaseFragment
import com.renmenex.chargingwallpaper.databinding.FragmentUserBinding
import com.renmenex.chargingwallpaper.ui.about.activity.AboutActivity
import com.renmenex.chargingwallpaper.ui.invitevalidation.activity.InviteValidationActivity
import com.renmenex.chargingwallpaper.ui.setting.activity.SettingActivity
import com.renmenex.chargingwallpaper.ui.store.activity.StoreProductsActivity
import com.renmenex.chargingwallpaper.ui.vip.activity.VipDialogActivity
import unnamed.ViewBindingDelegate
import unnamed.SetupWallpaperBus
import unnamed.VipManager
import unnamed.WallpaperStore
import unnamed.gone
import unnamed.visible

/**
 * The Mine tab: the device user's id, VIP state and coins, and the entries to the VIP page, the
 * coin store, the lucky draw, invites, settings and About. Pulling down asks for device
 * authentication again, which brings the user anew.
 */
class UserFragment : BaseFragment() {

    private val binding by ViewBindingDelegate(FragmentUserBinding::class.java, this)

    companion object {
        fun newInstance(): Fragment {
            return UserFragment()
        }
    }

    override fun createContentView(): View {
        return binding.root
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // Binds from stored values first, so the tab shows something before any bus event arrives.
        bindUser()
        bindClicks()
    }

    override fun onViewInitialized() {
        with(SetupWallpaperBus.getSharedViewModel()) {
            updateUserInfo.observe(viewLifecycleOwner) {
                // This is the end of a pull-down started in bindClicks.
                binding.refreshLayout.finishRefresh()
                bindUser()
            }
            updateCouponCount.observe(viewLifecycleOwner) { bindUser() }
            refreshVipStatus.observe(viewLifecycleOwner) { bindUser() }
        }
    }

    private fun bindUser() {
        val gold = VipManager.getCouponCount()
        with(binding) {
            tvNickname.text = VipManager.getUserId().orEmpty()
            // -1 means no user has arrived from the server yet.
            balanceCoinText.text = if (gold == -1) "--" else gold.toString()
            balanceCashText.text = WallpaperStore.inviteReward.toString()
            if (VipManager.isVip()) {
                // getVipLeftTime is divided by 86400, so it is taken as seconds: 172800 shows 2
                // days, and integer division drops a partial day, so 100000 shows 1.
                tvSubtitle.text = getString(R.string.user_vip_left_days, VipManager.getVipLeftTime() / (24 * 60 * 60))
                // Ads are for non-VIP users only.
                adContainer.gone()
            } else {
                tvSubtitle.text = getString(R.string.user_not_vip)
                adContainer.visible()
            }
        }
    }

    private fun bindClicks() {
        with(binding) {
            refreshLayout.setOnRefreshListener {
                // Nothing reloads here; the result comes back as updateUserInfo, which is observed
                // in onViewInitialized.
                SetupWallpaperBus.getSharedViewModel().resetAuthDevice.postValue(Unit)
            }
            headerLayout.setOnClickListener { open(VipDialogActivity::class.java) }
            balanceCoinLayout.setOnClickListener { open(StoreProductsActivity::class.java) }
            balanceCashLayout.setOnClickListener { open(InviteValidationActivity::class.java) }
            entryLayout.setOnClickListener {
                // The lucky draw is shown by whatever observes showLuckyDraw, not by this tab.
                SetupWallpaperBus.getSharedViewModel().showLuckyDraw.postValue(Unit)
            }
            optionsLayout.setOnClickListener { open(SettingActivity::class.java) }
            footerLayout.setOnClickListener { open(AboutActivity::class.java) }
        }
    }

    private fun open(activityClass: Class<*>) {
        // A plain intent with no flags, unlike the store entry on the wallpaper tab.
        startActivity(Intent(requireContext(), activityClass))
    }
}
