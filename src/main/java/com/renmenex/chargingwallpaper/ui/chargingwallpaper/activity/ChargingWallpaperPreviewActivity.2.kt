package com.renmenex.chargingwallpaper.ui.chargingwallpaper.activity

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import com.renmenex.chargingwallpaper.R
import com.renmenex.chargingwallpaper.base.bean.chargingwallpaper.ChargingWallpaperInfoBean
import com.renmenex.chargingwallpaper.charge.json.JsonAnimViewGroup
import com.renmenex.chargingwallpaper.databinding.ActivityChargingWallpaperPreviewBinding
import com.renmenex.chargingwallpaper.service.WallpaperAnimService
import java.lang.ref.WeakReference
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.BatteryHelper
import unnamed.ChargingWallpaperUpdater
import unnamed.LiveWallpaperHelper
import unnamed.Logger
import unnamed.WallpaperStore

//Preview Activity
class ChargingWallpaperPreviewActivity : BaseActivity<ActivityChargingWallpaperPreviewBinding>() {

    private var groupRef: WeakReference<JsonAnimViewGroup>? = null

    /**
     * Read from WallpaperStore on every access, so it always reflects the current stored bean and
     * may be null.
     */
    private val chargingWallpaperBean: ChargingWallpaperInfoBean?
        get() = WallpaperStore.baseChargingWallpaperBean

    /**
     * A missing preference value counts as false, so the load delay is skipped.
     */
    private fun getNeedShowAdFromStatic() = getSpValue<Boolean?>(
        "CWPreview_needShowAd_Key") ?: false

    //set live wallpaper
    private fun setupLiveWallpaper() {
        LiveWallpaperHelper.setupLiveWallpaper(
            this@ChargingWallpaperPreviewActivity,
            WallpaperAnimService::class.java
        )
    }

    private fun showTipsDialog() {
        YesNoWallpaperDialog.Builder(this)
            .setTitle(getString(R.string.system_charging_wallpaper_tips_title))
            .setMessage(getString(R.string.system_charging_wallpaper_tips_content))
            .setCompleteAction {}
            .setNoIcon()
            .build().show()
    }

    private fun initWallpaper(wallpaperId: String, binding: ActivityChargingWallpaperPreviewBinding) {
        lifecycleScope.launch {
            // When an ad may be shown, loading waits 1500 ms so it does not compete with the ad.
            if (getNeedShowAdFromStatic()) {
                // wait before loading while an ad may be shown
                delay(1500)
            }
            // The block runs only once the activity is at least RESUMED. The coroutine suspends
            // until then and is cancelled if the lifecycle is destroyed first.
            lifecycle.withResumed {
                Logger.log("withResumed withResumed")
                loadConfigFromStatic(wallpaperId)
                val group = JsonAnimViewGroup(this@ChargingWallpaperPreviewActivity)
                group.loadJsonAnim(wallpaperId, false, BatteryHelper.getBatteryLevel(this@ChargingWallpaperPreviewActivity), true, false, false)
                // The local `group` still holds the view strongly here, so `groupRef?.get()` below
                // is non-null. Once the view is added, the container keeps it alive.
                groupRef = WeakReference(group)
                binding.mWallpaperContainer.addView(groupRef?.get())
                binding.sparkleAnimation.setCacheComposition(false)

                // The progress layout starts observing the lifecycle only after the animation
                // group has been added.
                lifecycle.addObserver(binding.mProgressLayout)
            }
        }
    }

    //Setup Action
    internal class RefreshPreviewAction(private val activity: ChargingWallpaperPreviewActivity) : () -> Unit {
        override fun invoke() {
            // The live wallpaper is set up before the tips dialog is shown.
            activity.setupLiveWallpaper()
            activity.showTipsDialog()
        }
    }

    internal class FinishWhenResumedAction(private val activity: ChargingWallpaperPreviewActivity) : () -> Unit {
        override fun invoke() {
            // The finish is deferred until the activity is resumed. The isFinishing check keeps
            // repeated invocations from calling finish again.
            activity.lifecycleScope.launchWhenResumed {
                if (!activity.isFinishing) {
                    activity.finish()
                }
            }
        }
    }

    //Bean update Action
    internal class ShowBeanAction(private val activity: ChargingWallpaperPreviewActivity) : () -> Unit {
        override fun invoke() {
            // Does nothing when no bean is stored.
            activity.chargingWallpaperBean?.let { ChargingWallpaperUpdater.update(it) }
        }
    }
}
