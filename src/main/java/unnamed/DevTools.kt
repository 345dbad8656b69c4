package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.StrictMode
import com.renmenex.chargingwallpaper.base.application.BaseApplication

/** Debug aids for debuggable builds; nothing happens in a release build. */
object DevTools {

    /** Nothing to prepare: whether the build is debuggable is [BaseApplication.isDebuggable]. */
    fun setup(app: Application) {}

    /** Has StrictMode log disk and network work done on the main thread. */
    fun enable(app: Application) {
        if (!BaseApplication.isDebuggable) return
        // penaltyLog only writes the violations to the log and stops nothing.
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build())
        Logger.log("DevTools enabled for ${app.packageName}")
    }
}

/** Logs each activity's lifecycle in a debuggable build, to follow the screens a session goes through. */
class DebugMonitor private constructor() {

    private var started = false

    fun start(app: Application) {
        // Registers the callbacks at most once, and never in a release build.
        if (started || !BaseApplication.isDebuggable) return
        started = true
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = log(activity, "created")
            override fun onActivityStarted(activity: Activity) = log(activity, "started")
            override fun onActivityResumed(activity: Activity) = log(activity, "resumed")
            override fun onActivityPaused(activity: Activity) = log(activity, "paused")
            override fun onActivityStopped(activity: Activity) = log(activity, "stopped")
            // Saving state is not logged.
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) = log(activity, "destroyed")
        })
    }

    private fun log(activity: Activity, state: String) {
        Logger.log("DebugMonitor ${activity.javaClass.simpleName} $state")
    }

    companion object {
        /**
         * Created on the first get call.
         */
        private val instance by lazy { DebugMonitor() }

        fun get() = instance
    }
}
