/*
 * Posts runnables to run on the main thread after a delay, optionally under a string tag. cancel
 * drops every pending runnable posted with that tag, and cancelAll drops everything pending on
 * this handler.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

internal class MainThreadScheduler {
    
    private val handler = Handler(Looper.getMainLooper())
    
    private fun calculateTime(delay: Long) : Long {
        // Uptime does not advance in deep sleep. A delay of 500 at uptime 10000 gives 10500.
        return SystemClock.uptimeMillis() + delay
    }
    
    fun cancel(tag: String) {
        handler.removeCallbacksAndMessages(tag)
    }
    
    fun cancelAll() {
        handler.removeCallbacksAndMessages(null)
    }
    
    fun schedule(runnable: Runnable, tag: String, delay: Long) : Unit {
        handler.postAtTime(runnable, tag, calculateTime(delay))
    }
    
    fun schedule(runnable: Runnable, delay: Long) {
        handler.postAtTime(runnable, calculateTime(delay))
    }
    
}
