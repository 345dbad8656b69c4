package unnamed

import android.app.KeyguardManager
import android.content.Context

/**
 * The lock-screen charging screen's link to the device: whether the keyguard is locked, and the
 * callbacks the screen sets for battery changes ([BatteryMonitor]) and for starting its animation
 * once the animation has loaded ([AnimationLoadNotifier]).
 */
object LockScreenManager {

    /**
     * One callback of each kind: setting one replaces the old, and with none set a dispatch does
     * nothing.
     */
    private var progressCallback: ((Int) -> Unit)? = null
    private var resumeCallback: (() -> Unit)? = null

    fun isLocked(): Boolean {
        // Without a KeyguardManager the device counts as unlocked.
        val keyguardManager = AppContextProvider.appContext()
            .getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager
        return keyguardManager?.isKeyguardLocked == true
    }

    /** [callback] gets the battery level in percent. */
    fun setProgressCallback(callback: (Int) -> Unit) {
        progressCallback = callback
    }

    fun setResumeCallback(callback: () -> Unit) {
        resumeCallback = callback
    }

    /**
     * The callback runs on the calling thread.
     */
    internal fun dispatchProgress(level: Int) {
        progressCallback?.invoke(level)
    }

    internal fun dispatchResume() {
        resumeCallback?.invoke()
    }
}

/**
 * Posted by the lock screen's animation view when its main animation has loaded; the screen then
 * starts playing it through [LockScreenManager]'s resume callback.
 */
object AnimationLoadNotifier {

    fun notifyLoaded() {
        LockScreenManager.dispatchResume()
    }
}
