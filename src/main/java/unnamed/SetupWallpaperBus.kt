package unnamed

import androidx.lifecycle.ViewModelProvider
import com.renmenex.chargingwallpaper.app.App
import com.renmenex.chargingwallpaper.base.bean.viewmodel.SharedViewModel

/**
 * The app-wide event bus: the one SharedViewModel kept in the application's ViewModelStore, the
 * same instance BaseActivity.getAppViewModel returns.
 */
object SetupWallpaperBus {

    /**
     * A new provider on each call still returns the one instance stored under this class in App's
     * store.
     */
    fun getSharedViewModel(): SharedViewModel =
        ViewModelProvider(App.instance)[SharedViewModel::class.java]
}

/** Download progress of one charging wallpaper, in percent. */
data class DownloadProgress(val progress: Int, val id: String)
