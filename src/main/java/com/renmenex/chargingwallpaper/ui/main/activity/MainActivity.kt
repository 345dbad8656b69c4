/*
 * Hosts the app's four main pages in a non-swipeable ViewPager2 linked to a tab layout, and reacts
 * to events from MainViewModel and a shared bus ViewModel by showing dialogs, switching pages or
 * reloading data. mViewModel is lateinit and assigned in onPreInit, so that hook must run before
 * initViews and onPostInit, which both read it. Startup work in initViews runs in a fixed order:
 * binding, launch checks, pager, then the open-app ad.
 */
package com.renmenex.chargingwallpaper.ui.main.activity

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.renmenex.chargingwallpaper.base.activity.BaseActivity
import com.renmenex.chargingwallpaper.databinding.ActivityMainBinding
import com.renmenex.chargingwallpaper.ui.chargingwallpaper.fragment.ChargingWallpaperFragment
import com.renmenex.chargingwallpaper.ui.common.dialog.UpdateChargingWallpaperDialog
import com.renmenex.chargingwallpaper.ui.common.dialog.UpdateDialog
import com.renmenex.chargingwallpaper.ui.home.fragment.HomeFragment
import com.renmenex.chargingwallpaper.ui.luckydraw.dialog.LuckyDrawDialog
import com.renmenex.chargingwallpaper.ui.main.viewmodel.MainViewModel
import com.renmenex.chargingwallpaper.ui.main.viewpager2delegate.MainViewPager2Delegate
import com.renmenex.chargingwallpaper.ui.user.fragment.UserFragment
import com.renmenex.chargingwallpaper.ui.vip.activity.VipDialogActivity
import com.renmenex.chargingwallpaper.ui.wallpaper.fragment.WallpaperFragment
import kotlinx.coroutines.launch
import unnamed.ActivityTracker
import unnamed.OpenAdManager
import unnamed.StatusBarUtils
import unnamed.LaunchPromptDialog
import unnamed.LoadingDialog
import unnamed.SetupWallpaperBus
import unnamed.ViewBindingDelegate
import unnamed.WallpaperStore
import unnamed.VipManager

class MainActivity : BaseActivity() {
    private val binding by ViewBindingDelegate(ActivityMainBinding::class.java, this)

    private lateinit var mViewModel: MainViewModel

    //加载中Dialog
    private var loadingDialog: LoadingDialog? = null

    override fun initImmersionBar() {
        StatusBarUtils.setupStatusBar(this)
    }

    override fun onPreInit() {
        mViewModel = getActivityViewModel(MainViewModel::class.java)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        initBinding()
        checkLaunchState()
        initViewPager()
        showOpenAppAd()
    }

    override fun onPostInit() {
        // A null update payload is ignored instead of opening an empty dialog.
        mViewModel.updateData.observe(this) {
            UpdateChargingWallpaperDialog.newInstance(it ?: return@observe, false).show(
                supportFragmentManager,
                "dialogUpdate"
            )
        }
        // true shows one reused loading dialog; false dismisses it and drops the reference, so the
        // next true builds a fresh one.
        mViewModel.loadedFlag.observe(this) {
            if (it) {
                val loadingDialog = ensureLoadingDialog()
                if (!loadingDialog.isShowing) {
                    loadingDialog.show()
                }
            } else {
                dismissLoadingDialog()
            }
        }
        val sharedViewModel = SetupWallpaperBus.getSharedViewModel()
        // CLEAR_TOP plus NEW_TASK flags; the PARAM_IS_AD extra is always true from this path.
        sharedViewModel.showVipDialog.observe(this) {
            startActivity(Intent(this, VipDialogActivity::class.java).apply {
                flags = (Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra("PARAM_IS_AD", true)
            })
        }
        sharedViewModel.showLuckyDraw.observe(this) {
            // The dialog is a shared instance, so it is shown only when not already added,
            // avoiding a second show of the same fragment.
            if (!LuckyDrawDialog.instance.isAdded) {
                LuckyDrawDialog.instance.show(supportFragmentManager, "luckydraw")
            }
        }
        sharedViewModel.toChargingWallpaperFragment.observe(this) {
            // Index 1 is ChargingWallpaperFragment in MainPageAdapter; the jump is immediate,
            // without smooth scrolling.
            binding.viewPager.setCurrentItem(1, false)
        }
        sharedViewModel.resetAuthDevice.observe(this) {
            mViewModel.fetchData()
        }
        sharedViewModel.reloadList.observe(this) {
            LuckyDrawDialog.instance.initData(this)
        }
        sharedViewModel.glBannerAction.observe(this) {
            // The event carries a pair whose two values are passed to requestAd in order.
            mViewModel.requestAd(it.first, it.second)
        }
        sharedViewModel.updateData.observe(this) {
            UpdateDialog.newInstance(it.first, it.second).show(
                supportFragmentManager,
                "dialog"
            )
        }
    }

    fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    fun ensureLoadingDialog(): LoadingDialog {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this)
        }
        return loadingDialog!!
    }

    private fun initBinding() {
        // Only forces the binding to be created
        binding
    }

    private fun checkLaunchState() {
        // Super wallpaper and lucky-draw data load only when a non-empty user id exists.
        if (!VipManager.getUserId().isNullOrEmpty() && VipManager.getUserId() != "") {
            mViewModel.loadSuperWallpaper()
            LuckyDrawDialog.instance.initData(this)
        }

        // The stored count rises by one per launch until it reaches 6, then stops. The prompt
        // fires only when the stored value is exactly 5: from 4 it becomes 5 and shows; the next
        // launch stores 6; later launches compute 7, skip saving and stay at 6, so it never shows
        // again.
        val launchCount = WallpaperStore.getLaunchCount() + 1
        if (launchCount <= 6)
            WallpaperStore.setLaunchCount(launchCount)
        if (WallpaperStore.getLaunchCount() == 5) {
            LaunchPromptDialog(this).show()
        }
    }

    private fun initViewPager() {
        // With four pages, a limit of 4 keeps every page alive; swiping is disabled so pages
        // change only through the tabs or code.
        binding.viewPager.offscreenPageLimit = 4
        binding.viewPager.isUserInputEnabled = false
        binding.viewPager.adapter = MainPageAdapter(this)
        MainViewPager2Delegate.attach(
            binding.viewPager,
            binding.tabLayout
        )
    }

    private fun showOpenAppAd() {
        // Non-VIP users only (VipManager.isAdEnabled), or no ad coroutine is launched.
        if (!VipManager.isAdEnabled()) return
        lifecycleScope.launch {
            // The ad is shown only while the tracked current activity is a BaseActivity;
            // lifecycleScope cancels the coroutine if this activity is destroyed.
            if (ActivityTracker.currentActivity() is BaseActivity) {
                OpenAdManager.get().show(
                    this@MainActivity
                )
            }
        }
    }

    /**
     * Adapter for the [ViewPager2].
     */
    inner class MainPageAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {

        /**
         * Must match the positions handled in createFragment; any other index yields an empty
         * Fragment.
         */
        override fun getItemCount(): Int = 4

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> {
                    // Main Page
                    HomeFragment.newInstance()
                }
                1 -> {
                    // Charging Wallpaper Page
                    ChargingWallpaperFragment.newInstance()
                }
                2 -> {
                    // Wallpaper Page
                    WallpaperFragment.newInstance()
                }
                3 -> {
                    // User Page
                    UserFragment.newInstance()
                }
                else -> Fragment()
            }
        }
    }
}
