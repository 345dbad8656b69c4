/*
 * Shows a full-screen preview of a panorama wallpaper that shifts as the phone rotates, and lets
 * the user set or download it. The companion launch checks for the gyroscope sensors, starts the
 * activity with the parcelable info, and counts opens toward a VIP prompt. initViews loads the
 * cached image or else the HD image, and registers the gyroscope only once a load succeeds.
 * onSensorChanged turns gyroscope rates into two clamped angles, which become the image offset.
 * Setting the wallpaper either asks for confirmation when the panorama service already runs, or
 * saves the image and opens the live-wallpaper picker, whose result reaches wallpaperSetLauncher.
 */
package com.renmenex.chargingwallpaper.ui.wallpaper.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContracts
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.renmenex.chargingwallpaper.R
import com.renmenex.chargingwallpaper.base.activity.BaseActivity
import com.renmenex.chargingwallpaper.base.bean.wallpaper.WallpaperPanoramaInfo
import com.renmenex.chargingwallpaper.databinding.ActivityWallpaperPanoramaPreviewBinding
import com.renmenex.chargingwallpaper.service.WallpaperPanoramaService
import com.renmenex.chargingwallpaper.ui.common.dialog.SuccessDialog
import com.renmenex.chargingwallpaper.ui.wallpaper.helper.WallpaperServiceHelper
import unnamed.ConfirmDialog
import unnamed.Logger
import unnamed.LiveWallpaperHelper
import unnamed.ViewBindingDelegate
import unnamed.WallpaperSetter
import unnamed.gone
import unnamed.invisible
import unnamed.loadImage
import unnamed.ToastUtils
import unnamed.visible
import unnamed.setViewOnClickListener
import java.io.File
import kotlin.math.PI
import unnamed.WallpaperStore
import unnamed.VipManager
import unnamed.VipDialogManager

/**
 * The activity is itself the gyroscope listener, so registerListener and unregisterListener both
 * pass this same instance.
 */
class PanoramaWallpaperPreviewActivity : BaseActivity(), SensorEventListener {

    private val binding by ViewBindingDelegate(ActivityWallpaperPanoramaPreviewBinding::class.java, this)

    /**
     * Assigned in initViews from the intent extra, and read by every later load and set action.
     */
    private lateinit var mWallpaperInfo: WallpaperPanoramaInfo

    private var sensorManager: SensorManager? = null
    private var sensor: Sensor? = null

    /**
     * A value of 0 means no sample has arrived since the last registration. The two angles are
     * radians, reset to 0 on each registerSensor call.
     */
    private var lastTimeStamp = 0L
    private var angleX = 0.0
    private var angleY = 0.0

    override fun initImmersionBar() {
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init()
    }

    /**
     * Sensors are unregistered in onStop and registered again here after the activity returns
     * from being stopped.
     */
    override fun onRestart() {
        super.onRestart()
        registerSensor()
    }

    /**
     * Accuracy changes are ignored, and every reading is integrated the same way.
     */
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }

    override fun onSensorChanged(event: SensorEvent) {
        // The first event after registering only records its time, because there is no earlier
        // sample to measure an interval from.
        if (lastTimeStamp == 0L) {
            lastTimeStamp = event.timestamp
            return
        }
        // integrate the angular velocity (rad/s) over the elapsed nanoseconds
        angleX += event.values[0] * (event.timestamp - lastTimeStamp) * 0.000000001f
        angleY += event.values[1] * (event.timestamp - lastTimeStamp) * 0.000000001f
        // keep both angles within ±0.8π
        if (angleX > PI * 0.8) {
            angleX = PI * 0.8
        }
        if (angleX < -PI * 0.8) {
            angleX = -PI * 0.8
        }
        if (angleY > PI * 0.8) {
            angleY = PI * 0.8
        }
        if (angleY < -PI * 0.8) {
            angleY = -PI * 0.8
        }
        // Dividing by the clamp limit maps each angle into -1..1, so angleY = 0.4π gives an offset
        // of 0.5. The Y angle is passed first and the X angle second.
        binding.wallpaperImage.setOffset(angleY / (PI * 0.8), angleX / (PI * 0.8))
        lastTimeStamp = event.timestamp
    }

    /**
     * This is a no-op when onStop has already unregistered, because that step set sensorManager to
     * null.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterSensor()
    }

    private fun registerSensor() {
        // The manager is fetched again here because unregisterSensor clears it, while the sensor
        // reference stays cached.
        if (sensorManager == null) {
            sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
        }
        if (sensor == null) {
            sensor =
                sensorManager!!.getDefaultSensor(Sensor.TYPE_GYROSCOPE)
        }
        sensorManager!!.registerListener(
            this@PanoramaWallpaperPreviewActivity,
            sensor,
            SensorManager.SENSOR_DELAY_GAME
        )
        // Clearing the timestamp and angles makes the image restart from the centre after each
        // pause, rather than integrating across the time the listener was off.
        lastTimeStamp = 0L
        angleX = 0.0
        angleY = 0.0
    }

    private fun unregisterSensor() {
        // Setting the manager to null makes a repeated call do nothing. The cached sensor is kept
        // for the next registration.
        sensorManager?.run {
            unregisterListener(this@PanoramaWallpaperPreviewActivity)
            sensorManager = null
        }
    }

    override fun onStop() {
        super.onStop()
        unregisterSensor()
    }

    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        super.onActivityReenter(resultCode, data)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // The cast throws if the extra is absent or holds another type.
        mWallpaperInfo = intent.getParcelableExtra<Parcelable>("PARAM_WALLPAPER_INFO") as WallpaperPanoramaInfo
        initWallpaperImage()//初始化壁纸
        setupWallpaperTools()
        bindClickListeners()
    }

    private fun loadHdImage() {
        // The root stays hidden until loading finishes, and is shown again even if the HD image
        // fails or there is none, though without sensor tilt.
        binding.root.gone()
        mWallpaperInfo.hd?.let {
            binding.wallpaperImage.loadImage(it) { success ->
                if (success) {
                    binding.wallpaperImage.requestLayout()
                    registerSensor()
                }
                binding.root.visible()
            }
        } ?: binding.root.visible()
    }

    private fun initWallpaperImage() {
        // The tools view is added as a lifecycle observer, so it receives this activity's
        // lifecycle events.
        lifecycle.addObserver(binding.previewLayout.wallpaperTools)
        val id = mWallpaperInfo.wallpaperId
        // The cache path is looked up only when a wallpaperId exists. loadHdImage takes over when
        // there is no id, the path is empty, the file is missing, or the cached image fails to
        // load.
        val image = if (id != null) WallpaperStore.getCachePath(id) else null
        if (image.isNullOrEmpty()) {
            loadHdImage()
        } else {
            val file = File(image)
            if (file.exists()) {
                // The root is hidden while the cached image loads and shown again on success. On
                // failure loadHdImage hides it again and decides when to show it.
                binding.root.gone()
                binding.wallpaperImage.loadImage(image) {
                    if (!it) {
                        loadHdImage()
                    } else {
                        binding.root.visible()
                        binding.wallpaperImage.requestLayout()
                        registerSensor()
                    }
                }
            } else {
                loadHdImage()
            }
        }
    }

    private fun setupWallpaperTools() {
        binding.previewLayout.wallpaperTools.setData(mWallpaperInfo)
        // The callback receives the image path chosen in the tools view.
        binding.previewLayout.wallpaperTools.setSetupWallpaper { path ->
            if (LiveWallpaperHelper.isServiceRunning(this, WallpaperPanoramaService::class.java)) {
                ConfirmDialog(
                    this,
                    getString(R.string.wallpaper_change_tip),
                    "",
                    getString(R.string.common_confirm),
                    getString(R.string.cancel)
                ).apply {
                    setOnConfirmListener {
                        applyWallpaper(path)
                        showSetSuccess()
                    }
                }.show()
            } else {
                // The path is saved before the picker opens. If launching the picker throws, the
                // user gets a toast, but the saved path and the broadcast have already gone out.
                applyWallpaper(path)
                try {
                    LiveWallpaperHelper.launchLiveWallpaper(
                        wallpaperSetLauncher,
                        this,
                        WallpaperPanoramaService::class.java
                    )
                } catch (e: Exception) {
                    ToastUtils.show(getString(R.string.wallpaper_live_wallpaper_error))
                }
            }
        }

        binding.previewLayout.wallpaperTools.setDownloadSuccess {
            showDownloadSuccess()
        }
    }

    private fun applyWallpaper(image: String) {
        // The path is stored before the broadcast, so the service has the new value on hand when
        // the update arrives.
        WallpaperStore.saveCachePath(image)
        // The value 3 is the panorama service's update tag.
        WallpaperServiceHelper.sendUpdateBroadcast(3)
        WallpaperSetter.setWallpaper(image, mWallpaperInfo.wallpaperType)
    }

    private fun showDownloadSuccess() {
        SuccessDialog.newInstance(
            getString(R.string.wallpaper_download_success), ""
        ).apply {
            // After a download, confirming the dialog shows a VIP prompt to users who are not VIP.
            setConfirmAction {
                if (!VipManager.isVip()) {
                    VipDialogManager.instance.showVipDialog(this@PanoramaWallpaperPreviewActivity)
                }
            }
        }.show(supportFragmentManager, "success")
    }

    private fun showSetSuccess() {
        SuccessDialog.newInstance(
            getString(R.string.wallpaper_set_success), ""
        ).apply {
            setConfirmAction {
                // The activity finishes before the VIP prompt, which is still shown with this
                // activity as its host.
                finish()
                if (!VipManager.isVip()) {
                    VipDialogManager.instance.showVipDialog(this@PanoramaWallpaperPreviewActivity)
                }
            }
        }.show(supportFragmentManager, "success")
    }

    private fun bindClickListeners() {
        binding.previewLayout.previewImage.setOnClickListener {
            // The selected state doubles as the hidden state: the first tap fades the controls
            // out, and the next tap brings them back.
            it.isSelected = !it.isSelected
            animateControls(it.isSelected)
        }

        binding.previewLayout.thumbnailImage.setViewOnClickListener(1000L) {
            finish()
        }
    }

    private fun animateControls(hide: Boolean) {
        if (hide) {
            // Both views fade over 500 ms. At the end, the tools become gone and take no layout
            // space, while the thumbnail becomes invisible and keeps its space.
            binding.previewLayout.wallpaperTools.animate().alpha(0f).setDuration(500).setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    binding.previewLayout.wallpaperTools.gone()
                }
            })
            binding.previewLayout.thumbnailImage.animate().alpha(0f).setDuration(500).setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    binding.previewLayout.thumbnailImage.invisible()
                }
            })
        } else {
            // Clearing the listener stops the hide callback from running when this fade-in ends.
            binding.previewLayout.wallpaperTools.animate().alpha(1f).setDuration(500).setListener(null)
            binding.previewLayout.wallpaperTools.visible()
            binding.previewLayout.thumbnailImage.animate().alpha(1f).setDuration(500).setListener(null)
            binding.previewLayout.thumbnailImage.visible()
        }
    }

    /**
     * The launcher is registered as a field initializer, before the activity starts, as the result
     * API requires. handleWallpaperResult decides whether the picker result counts as success
     * before showSetSuccess runs.
     */
    private val wallpaperSetLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            LiveWallpaperHelper.handleWallpaperResult(
                this,
                WallpaperPanoramaService::class.java,
                it, successAction = {
                    showSetSuccess()
                })
        }

    companion object {
        /**
         * Both the calibrated and the uncalibrated gyroscope must exist. Otherwise an alert is
         * shown and nothing is launched. skipOpenCount leaves the open counter untouched.
         */
        fun launch(context: Context, info: WallpaperPanoramaInfo, skipOpenCount: Boolean = false) {
            val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
            val gyroscopeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE)
            val uncalibratedGyroscopeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE_UNCALIBRATED)
            if (gyroscopeSensor == null || uncalibratedGyroscopeSensor == null) {
                AlertDialog.Builder(context)
                    .setTitle(context.getString(R.string.unavailable))
                    .setMessage(context.getString(R.string.no_gyroscope_or_magnetic_field_sensor))
                    .setPositiveButton(context.getString(R.string.ok), null)
                    .show()
                return
            }
            val intent = Intent(context, PanoramaWallpaperPreviewActivity::class.java)
            intent.putExtra("PARAM_WALLPAPER_INFO", info)
            context.startActivity(intent)
            if (!skipOpenCount && !VipManager.isVip()) {
                // the prompt is shown once every maxOpenNum opens
                val maxOpenNum = WallpaperStore.getMaxOpenNum()
                var openNum = WallpaperStore.getOpenNum()
                // With maxOpenNum = 3, stored counts advance 0→1→2, and the next open finds 2 ≥ 2,
                // resets to 0 and prompts, so every third open prompts. The context must be an
                // Activity at this point.
                if (openNum >= maxOpenNum - 1) {
                    openNum = 0
                    VipDialogManager.instance.showVipDialog(context as Activity)
                } else {
                    openNum += 1
                }
                Logger.log("openNum --> $openNum")
                WallpaperStore.setOpenNum(openNum)
            }
        }

    }

}
