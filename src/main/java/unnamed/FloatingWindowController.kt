package unnamed

import android.annotation.SuppressLint
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.annotation.RequiresApi
import com.renmenex.chargingwallpaper.charge.helper.AnimationHelper
import com.renmenex.chargingwallpaper.charge.json.JsonAnimViewGroup
import com.renmenex.chargingwallpaper.charge.viewmodel.ChargeListenerViewModel
import java.io.File

/**
 * The charging animation over the current app: the current wallpaper's package in a
 * [JsonAnimViewGroup] inside an overlay window. The window is added untouchable and hidden while
 * the animation loads, revealed by [showWindow], and closed by the play duration and close rules
 * from Settings as the lock-screen screen applies them while unlocked.
 */
class FloatingWindowController private constructor() {

    private val handler = Handler(Looper.getMainLooper())
    private val closeTask = Runnable { hideWindow() }
    private var manager: WindowManager? = null
    private var params: WindowManager.LayoutParams? = null
    private var animView: JsonAnimViewGroup? = null
    private var closeDelay = -1L

    /** This controller while its window is attached, else null. */
    fun getActiveInstance(): FloatingWindowController? = if (animView != null) this else null

    private fun attach(manager: WindowManager, batteryLevel: Int) {
        // Any window still attached is removed first, so at most one overlay exists at a time.
        forceHideGroup()
        val info = WallpaperStore.currentWallpaper()
        val path = WallpaperStore.getWallpaperPath(info?.superWallId.orEmpty())
        // With no animation files nothing is added and the fields stay null, so showWindow later
        // does nothing.
        if (path.isEmpty() || !File(path).exists()) {
            Logger.log("floating window --> no animation files")
            return
        }
        val config = WallpaperStore.getAnimationConfig()
        val forcedEnd = info?.forcedEnd == true
        // A forced end closes from the finish listener only; -1 never closes by time.
        closeDelay = if (forcedEnd) -1L else config.duration
        val view = JsonAnimViewGroup(AppContextProvider.appContext())
        // Kept invisible and untouchable until showWindow, so a loading animation neither shows
        // nor takes the user's touches.
        view.visibility = View.INVISIBLE
        if (forcedEnd) {
            view.setFinishListener { hideWindow() }
        }
        setupTapToClose(view, config.finishType)
        val layoutParams = AnimationHelper.createLayoutParams().apply {
            alpha = 1f
            flags = flags or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        }
        manager.addView(view, layoutParams)
        this.manager = manager
        this.params = layoutParams
        this.animView = view
        // The fields are set before loading starts, so a close that arrives during loading still
        // finds and removes this view.
        view.loadAnimation(path, false, batteryLevel, repeatEnabled = forcedEnd)
    }

    /** Reveals the loaded window, makes it touchable and starts its animation and close timer. */
    fun showWindow() {
        val view = animView ?: return
        val layoutParams = params ?: return
        // A second call while visible neither restarts the animation nor posts another close task.
        if (view.visibility == View.VISIBLE) return
        // The flag change only reaches the added window through updateViewLayout.
        layoutParams.flags = layoutParams.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE.inv()
        manager?.updateViewLayout(view, layoutParams)
        view.visibility = View.VISIBLE
        view.startAnimations(false)
        if (closeDelay != -1L) {
            // E.g. a duration of 5000 closes the window 5 s after it is shown.
            handler.postDelayed(closeTask, closeDelay)
        }
    }

    /** Fades the window out in 400 ms, then removes it. */
    fun hideWindow() {
        val view = animView ?: return
        // The timer is cancelled first, so a tap close and the timed close do not start two fades.
        handler.removeCallbacks(closeTask)
        // The end action goes through remove(), which ignores a view that is no longer attached,
        // so a late fade cannot remove a newer window.
        view.animate().alpha(0f).setDuration(400).withEndAction { remove(view) }
    }

    /** Removes the window at once. */
    fun forceHideGroup() {
        val view = animView ?: return
        handler.removeCallbacks(closeTask)
        // Cancelling the fade drops its end action, so remove() runs only once for this view.
        view.animate().cancel()
        view.cancelEndAnimation()
        remove(view)
    }

    /**
     * Like the lock-screen screen's onDestroy, this tells the live wallpaper that the charging
     * animation has closed, so it resumes its loop.
     */
    private fun remove(view: JsonAnimViewGroup) {
        // Only the view attached now is removed; a call for an earlier view returns.
        if (animView !== view) return
        animView = null
        params = null
        view.resetAnimations()
        view.onHostDestroy()
        manager?.removeView(view)
        manager = null
        if (ChargeListenerViewModel.eventLiveData.hasActiveObservers()) {
            ChargeListenerViewModel.eventLiveData.postValue(Unit)
        }
    }

    /** finishType 0 closes on a double tap, any other value on a single tap. */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupTapToClose(view: View, finishType: Int) {
        val detector = GestureDetector(view.context, object : GestureDetector.SimpleOnGestureListener() {
            // Returning true from onDown lets the detector receive the rest of the gesture.
            override fun onDown(e: MotionEvent): Boolean = true

            override fun onDoubleTap(e: MotionEvent): Boolean {
                if (finishType == 0) hideWindow()
                return true
            }

            // This fires only when no second tap follows, so a double tap never counts as a single
            // tap too.
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                if (finishType != 0) hideWindow()
                return true
            }
        })
        view.setOnTouchListener { _, event -> detector.onTouchEvent(event) }
    }

    companion object {
        private val instance = FloatingWindowController()

        fun getInstance(): FloatingWindowController = instance

        fun attachWindow(manager: WindowManager, batteryLevel: Int) {
            instance.attach(manager, batteryLevel)
        }
    }
}

/** Sets how the window is laid out around a display cutout. */
@RequiresApi(Build.VERSION_CODES.P)
fun WindowManager.LayoutParams.setCutoutMode(mode: Int) {
    layoutInDisplayCutoutMode = mode
}
