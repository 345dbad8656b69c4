package unnamed

import android.app.Activity
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar

/** Status and navigation bar setup for a page, through ImmersionBar. */
object StatusBarUtils {
    /** A transparent status bar; the content stays below it. */
    fun setupStatusBar(activity: Activity) {
        // init() must come last; the settings before it take effect only then.
        ImmersionBar.with(activity)
            .transparentStatusBar()
            .fitsSystemWindows(true)
            .init()
    }

    /** A transparent navigation bar. */
    fun fitNavigationBar(activity: Activity) {
        ImmersionBar.with(activity).transparentNavigationBar().init()
    }

    fun hideNavigationBar(activity: Activity) {
        // Hides only the navigation bar; the status bar stays.
        ImmersionBar.with(activity).hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).init()
    }
}
