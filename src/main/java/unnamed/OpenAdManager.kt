package unnamed

import android.app.Activity

/**
 * The open-app ad: shown to non-VIP users when the app comes back to the foreground (App's resume
 * observer) and on the main screen. Loaded in advance; a show with nothing loaded loads the next.
 */
class OpenAdManager private constructor() {

    private val ad = InterstitialAdManager()

    /**
     * Loads ahead with the application context, so the first show can find an ad ready.
     */
    fun init() {
        ad.init(AppContextProvider.appContext())
    }

    /** True once an ad is loaded and waiting; the splash screen waits a little for it. */
    fun isAdReady(): Boolean = ad.isAvailable()

    /**
     * Shows nothing to VIP users. With nothing loaded, this call only starts a load, so a later
     * call can show.
     */
    fun show(activity: Activity) {
        if (!VipManager.isAdEnabled()) return
        if (ad.isAvailable()) {
            ad.show(activity)
        } else {
            ad.loadAd(activity)
        }
    }

    companion object {
        /**
         * Created on the first get().
         */
        private val instance by lazy { OpenAdManager() }

        fun get() = instance
    }
}

/** Starts the ad glue once the user has agreed to the privacy policy (splash screen). */
class SdkManager private constructor() {

    /**
     * Call only after the privacy policy is accepted. The ad glue loads first, then the open-app
     * ad.
     */
    fun init() {
        AdManager.load(AppContextProvider.appContext())
        OpenAdManager.get().init()
    }

    companion object {
        private val instance = SdkManager()

        fun getInstance() = instance
    }
}

/** Loads the rewarded-ad modules that ModuleManager shows (splash screen). */
class ServiceManager private constructor() {

    fun init() {
        ModuleManager.instance.initContextModules(AppContextProvider.appContext())
        // Activity modules load only when an activity is tracked at this moment; otherwise only
        // the context modules load.
        ActivityTracker.currentActivity()?.let { ModuleManager.instance.initActivityModules(it) }
    }

    companion object {
        private val instance = ServiceManager()

        fun getInstance() = instance
    }
}
