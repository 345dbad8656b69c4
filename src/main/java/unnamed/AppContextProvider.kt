package unnamed

import android.app.Application
import android.content.Context

/**
 * Holds the application context for code that has no Context of its own (stores, file helpers).
 * Set once by App.initialize in every process.
 */
object AppContextProvider {

    private lateinit var application: Application

    /** The flag App passes at start; true turns on debug behaviour. */
    var isDebug = false
        private set

    fun init(app: Application, debug: Boolean) {
        application = app
        isDebug = debug
    }

    fun appContext(): Context = application
}
