package com.renmenex.chargingwallpaper.app

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.webkit.WebView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.renmenex.chargingwallpaper.base.activity.BaseActivity
import com.renmenex.chargingwallpaper.base.application.BaseApplication
import com.renmenex.chargingwallpaper.ui.splash.activity.SplashActivity
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import unnamed.ActivityTracker
import unnamed.AppContextProvider
import unnamed.DebugMonitor
import unnamed.DevTools
import unnamed.Logger
import unnamed.OpenAdManager
import unnamed.VipManager
import unnamed.WallpaperStore

class App : BaseApplication() {

    /**
     * Set true in onStart and false in onStop of the process lifecycle, so it holds while any
     * activity of this process is started.
     */
    var foreground = false
        private set
    /**
     * One-shot flag: the next qualifying resume skips the open ad and clears it.
     */
    var suppressOpenAd = false

    override fun initialize() {
        initMmkv()
        initSettings()
        initActivityTracker()
        // Service processes stop here, after MMKV, settings and activity tracking; they get no
        // lifecycle observers, analytics or debug tools.
        if (isCurrentProcessService()) return
        registerForegroundObserver()
        initRefreshLayout()
        preInitAnalytics()
        initDebugTools()
    }

    override fun initBaseInstance() {
        instance = this
    }

    override fun getInstance(): BaseApplication {
        return instance
    }


    private fun initActivityTracker() {
        ActivityTracker.register(this)
    }


    /**
     * 初始化开发工具
     */
    private fun initDevTools() {
        DevTools.setup(this)
        DevTools.enable(this)

        registerAdObserver()
    }


    private fun initSettings() {
        AppContextProvider.init(this, false)
    }

    /**
     * 初始化调试监控
     */
    private fun initDebugMonitor() {
        DebugMonitor.get().start(this)
    }

    private fun initDebugTools() {
        // Dev tools, the ad observer and the debug monitor all run only after the user has agreed
        // to the privacy policy.
        if (!WallpaperStore.isPrivacyPolicyAgreed()) {
            return
        }
        initDevTools()

        initDebugMonitor()
    }

    /**
     * 初始化前后台监听
     */
    private fun registerForegroundObserver() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                foreground = true
            }

            override fun onStop(owner: LifecycleOwner) {
                foreground = false
            }
        })
    }

    /**
     * Every refresh layout gets a header and a footer: without them a refresh or load-more never
     * finishes.
     */
    private fun initRefreshLayout() {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ -> ClassicsHeader(context) }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ -> ClassicsFooter(context) }
    }

    private fun initMmkv() {
        MMKV.initialize(this)
    }

    /**
     *  注册广告触发监听
     */
    private fun registerAdObserver() {
        // The manager is initialised before the resume observer can call show on it.
        OpenAdManager.get().init()
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                val topActivity = ActivityTracker.currentActivity()
                Logger.log("openAppAdd onResume $topActivity $suppressOpenAd")
                // Ads show only on a BaseActivity that is not the splash screen, and only when
                // the privacy policy is agreed and the user is not VIP (VipManager.isVip() is false).
                if (WallpaperStore.isPrivacyPolicyAgreed() && !VipManager.isVip() && topActivity is BaseActivity && topActivity !is SplashActivity) {
                    if (suppressOpenAd) {
                        suppressOpenAd = false
                        return
                    }
                    OpenAdManager.get().show(topActivity)
                }
            }
        })

    }


    /**
     * Starts the third-party SDKs that wait for consent (Umeng analytics); called by SplashActivity
     * once the privacy policy is agreed.
     */
    fun initThirdPartySdk() {
        startAnalytics()
    }

    /**
     * Starts what initialize leaves until consent: the dev tools, the open-app ad glue and the
     * debug monitor.
     */
    fun initAfterPrivacyAgreed() {
        initDebugTools()
    }

    /**
     * 预初始化友盟
     */
    private fun preInitAnalytics() {
        // Pre-init always runs; full init and automatic page collection run only after the user
        // has agreed to the privacy policy.
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", "Google Play")
        if (WallpaperStore.isPrivacyPolicyAgreed()) {
            startAnalytics()
        }
    }

    /**
     * 初始化友盟
     */
    private fun startAnalytics() {
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "Google Play", UMConfigure.DEVICE_TYPE_PHONE, null)
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)

    }

    /**
     * 判断当前进程是否是服务进程
     */
    private fun isCurrentProcessService(): Boolean {
        // 获取当前进程的名称
        val processName: String
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = getProcessName()
            if (packageName != processName) {
                // From API 28, processes of one app may not share a WebView data directory, so
                // each non-main process gets its own suffix before any WebView use.
                WebView.setDataDirectorySuffix(processName)
            }
            if (processName.contains("chargingWallpaperService", ignoreCase = true) ||
                processName.contains("pikaService", ignoreCase = true)
            ) {
                return true
            }
        } else {
            // Below API 28 the name of this process is found in runningAppProcesses by its pid.
            val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val appProcesses = activityManager.runningAppProcesses
            for (process in appProcesses) {
                if (process.pid != android.os.Process.myPid()) continue
                if (process.processName.contains(
                        "chargingWallpaperService",
                        ignoreCase = true
                    ) ||
                    process.processName.contains("pikaService", ignoreCase = true)
                ) {
                    return true
                }
            }
        }


        return false
    }

    companion object {
        /**
         * Assigned in attachBaseContext through initBaseInstance, before onCreate runs.
         */
        lateinit var instance: App
    }

}
