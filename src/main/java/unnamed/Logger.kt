package unnamed

import android.util.Log

object Logger {
    /**
     * Every message goes out under this one tag, so logcat can be filtered by it.
     */
    private const val TAG = "Logger"

    /** Writes [msg] to logcat at debug level; a null message is written as "null". */
    fun log(msg: String?) {
        Log.d(TAG, msg.toString())
    }
}
