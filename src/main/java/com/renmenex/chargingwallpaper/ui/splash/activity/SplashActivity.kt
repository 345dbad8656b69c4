/*
 * Shows the launch screen's progress while startup work runs, then opens the main screen. Progress
 * moves in stages on one shared ValueAnimator. It goes to 30% once the privacy policy is accepted
 * and the splash view model starts, and to 80% when splashLiveData reports true. It reaches 100%
 * after the optional open-screen ad check, when NavigateToMainListener moves on to MainActivity.
 * Each stage continues from the animator's current value, so getAnimator must keep returning the
 * same instance.
 */
package com.renmenex.chargingwallpaper.ui.splash.activity

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.renmenex.chargingwallpaper.app.App
import com.renmenex.chargingwallpaper.base.activity.BaseActivity
import com.renmenex.chargingwallpaper.databinding.ActivitySplashBinding
import com.renmenex.chargingwallpaper.ui.common.dialog.PrivacyPolicyDialog
import com.renmenex.chargingwallpaper.ui.splash.viewmodel.SplashViewModel
import com.umeng.commonsdk.UMConfigure
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.ViewBindingDelegate
import unnamed.DispatcherProvider
import unnamed.Easing
import unnamed.MathUtils
import unnamed.SdkManager
import unnamed.ServiceManager
import unnamed.StatusBarUtils
import unnamed.disableAnimatorScale
import unnamed.WallpaperStore
import unnamed.OpenAdManager
import unnamed.VipManager

@SuppressLint("CustomSplashScreen")
/**启动页*/
class SplashActivity : BaseActivity() {

    private val binding by ViewBindingDelegate(ActivitySplashBinding::class.java, this)
    private var animator: ValueAnimator? = null
    private lateinit var mViewModel: SplashViewModel

    fun setupWindow() {
        StatusBarUtils.fitNavigationBar(this)
        StatusBarUtils.hideNavigationBar(this)
    }

    /**
     * Without a stored agreement, nothing else starts until the dialog is confirmed; the confirm
     * action reports the grant, initializes the SDKs and only then calls proceed.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        binding.netInfo.text = "0%"
        if (!WallpaperStore.isPrivacyPolicyAgreed()) {
            PrivacyPolicyDialog().apply {
                setConfirmAction {
                    UMConfigure.submitPolicyGrantResult(App.instance.applicationContext, true)
                    App.instance.initThirdPartySdk()
                    App.instance.initAfterPrivacyAgreed()
                    proceed()
                }
            }.show(supportFragmentManager, "PrivacyPolicy")
        } else {
            proceed()
        }
    }

    fun initListener() {}

    override fun onPreInit() {
        mViewModel = getActivityViewModel(SplashViewModel::class.java)
    }

    override fun onPostInit() {
        // Only a true value moves the flow forward; false leaves the progress where it is.
        mViewModel.splashLiveData.observe(this) { enabled ->
            if (enabled) {
                runOnUiThread {
                    animateTo(80f)
                }
                //初始化sdk
                initSdks()
                checkOpenAppAd()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling fires onAnimationEnd, so the listeners go first: the main screen is not opened
        // from a destroyed activity. The reference is also cleared.
        animator?.removeAllListeners()
        animator?.pause()
        animator?.cancel()
        animator = null
    }

    /**检查开屏广告*/
    fun checkOpenAppAd() {
        if (WallpaperStore.isPrivacyPolicyAgreed() && VipManager.isAdEnabled()) {
            // The wait runs on DispatcherProvider's dispatcher, so the last step goes through
            // startProgressAnimation, which posts to the UI thread.
            lifecycleScope.launch(DispatcherProvider.dispatcher()) {
                var tryTimes = 0
                var hasSet = false
                while (!hasSet && tryTimes < 7/*最多尝试2秒半*/) {
                    //检查开屏广告是否设定成功，然后再跳转到主界面
                    delay(350L)
                    tryTimes++
                    hasSet = OpenAdManager.get().isAdReady()
                }
                startProgressAnimation()
            }
        } else {
            startProgressAnimation()
        }
    }

    private fun startAnimation() {
        val animator = getAnimator()
        // The navigation listener is added only for the final 100% stage, so runs that finished
        // before this point end without leaving the screen.
        animator.addListener(NavigateToMainListener(this))
        animateTo(100f)
    }

    fun startProgressAnimation() {
        runOnUiThread {
            startAnimation()
        }
    }

    private fun getAnimator(): ValueAnimator {
        // The animator is created once and cached in the field; the 800 ms duration set here is
        // replaced by 650 ms in every animateTo call.
        return animator ?: ValueAnimator.ofFloat(0f).apply {
            disableAnimatorScale(contentResolver)
            duration = 800L
            interpolator = Easing.EASE_OUT_QUAD.interpolator()
            addUpdateListener(this@SplashActivity::onAnimationUpdate)
        }.also {
            animator = it
        }
    }

    private fun onAnimationUpdate(animation: ValueAnimator) {
        runOnUiThread {
            updateProgressText(animation)
        }
    }

    private fun updateProgressText(animation: ValueAnimator) {
        // animatedValue is a Float because the animator is built with ofFloat; the rounded value
        // feeds both the bar and the percent label.
        val progress = MathUtils.round(animation.animatedValue as Float)
        //回调到这里来, 当作是在主线程哦
        binding.progressIndicator.setProgress(progress)
        binding.netInfo.text = "$progress%"
    }

    fun animateTo(progress: Float) {
        val animator = getAnimator()
        animator.apply {
            // Pausing freezes animatedValue so the next run starts from the bar's current
            // position; for example, moving from 30 to 80 animates 30→80 instead of restarting at
            // 0.
            pause()
            setFloatValues(this.animatedValue as Float, progress)
            duration = 650L
            start()
        }
    }

    private fun proceed() {
        animateTo(30f)
        mViewModel.startSplash()
        setupWindow()
    }

    private fun initSdks() {
        SdkManager.getInstance().init()
        ServiceManager.getInstance().init()
    }
}
