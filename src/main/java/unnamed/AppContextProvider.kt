package unnamed

import android.app.Application
import android.content.Context
import com.renmenex.chargingwallpaper.base.application.BaseApplication

/**
 * Holds the application context for code that has no Context of its own (stores, file helpers).
 * It is the application of the running process.
 */
object AppContextProvider {

    /** Nothing to keep: the application is [BaseApplication.baseInstance] from its attachBaseContext. */
    fun init(app: Application, debug: Boolean) {}

    /**
     * Reads baseInstance on every call; init keeps nothing, so calling it early or late changes
     * nothing.
     */
    fun appContext(): Context = BaseApplication.baseInstance
}
