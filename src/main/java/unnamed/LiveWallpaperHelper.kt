/*
 * Sends the user to the system live-wallpaper picker for a given WallpaperService and reads the
 * result. launchLiveWallpaper records the launch time, sets suppressOpenAd and starts the picker
 * through the caller's launcher. The caller then passes the ActivityResult to
 * handleWallpaperResult. That method runs successAction when the wallpaper counts as set;
 * otherwise it goes to showWaitDialog, which may offer the floating-window permission.
 * isServiceRunning checks for the service through wallpaper info before Android 13 and through the
 * running services from Android 13 on.
 */
package unnamed

import android.app.Activity
import android.app.ActivityManager
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.SystemClock
import android.service.wallpaper.WallpaperService
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import com.renmenex.chargingwallpaper.app.App

object LiveWallpaperHelper {

    /**
     * Holds the elapsedRealtime of the last launch. It is first set when the object initializes,
     * so the timing check has a base before any launch.
     */
    private var launchTime = SystemClock.elapsedRealtime()
    private fun showWaitDialog(onDismiss: (() -> Unit)?, context: Context) {
        // onDismiss always runs first, whether or not a dialog follows.
        onDismiss?.invoke()
        // If the floating-window permission is already granted, only onDismiss runs.
        if (PermissionHelper.hasFloatingPermission(context)) {
            return
        }
        //判断用户操作时长，如果太短，提示无法设置壁纸
        if (SystemClock.elapsedRealtime() - launchTime < 300) {
            // Example: a result 250 ms after launch shows the dialog, while one at 300 ms or later
            // shows nothing. Granting requests the floating-window permission with empty
            // callbacks.
            WallpaperPermissionDialog(context).apply {
                setOnGrantListener {
                    PermissionHelper.requestFloatingPermission(context, {}, {})
                }
            }.show()
        }
    }

    fun <T : WallpaperService> createLiveWallpaperIntent(
        context: Context,
        service: Class<T>,
    ): Intent {
        return Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER).apply {
            putExtra(
                WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                ComponentName(context.packageName, service.name)
            )
        }
    }

    fun <T : WallpaperService> handleWallpaperResult(
        context: Context,
        service: Class<T>,
        result: ActivityResult,
        successAction: () -> Unit,
        onDismiss: (() -> Unit)? = null,
    ) {
        // From Android 13 only RESULT_OK counts as success. Earlier versions also accept another
        // result code when the current live wallpaper's service name matches the given class.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (result.resultCode == Activity.RESULT_OK) {
                successAction()
            } else {
                showWaitDialog(onDismiss, context)
            }
        } else {
            val wallpaperManager = WallpaperManager.getInstance(context)
            val isUse =
                if (result.resultCode == Activity.RESULT_OK) {
                    true
                } else {
                    val info = wallpaperManager.wallpaperInfo
                    // When there is no live wallpaper info, null is compared with the class name,
                    // so the result is false.
                    info?.serviceName == service.name
                }
            if (isUse) {
                successAction()
            } else {
                showWaitDialog(onDismiss, context)
            }
        }
    }

    fun <T : WallpaperService> isServiceRunning(
        context: Context,
        service: Class<T>,
    ): Boolean {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            val wallpaperManager = WallpaperManager.getInstance(context)
            val info = wallpaperManager.wallpaperInfo
            info?.serviceName == service.name
        } else {
            val activityManager =
                context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // At most 9 running services are checked, matched by class name against the given
            // service.
            activityManager.getRunningServices(9).any {
                it.service.className == service.name
            }
        }
    }

    fun <T : WallpaperService> launchLiveWallpaper(
        launcher: ActivityResultLauncher<Intent>,
        context: Context,
        service: Class<T>,
    ) {
        // Set to true before the picker opens; this object never sets it back.
        App.instance.suppressOpenAd = true
        // showWaitDialog reads this to tell how quickly the picker returned.
        launchTime = SystemClock.elapsedRealtime()
        val intent = createLiveWallpaperIntent(context, service)
        launcher.launch(intent)
    }
}
