package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Background work goes to the IO pool, which is sized for blocking waits.
 */
object DispatcherProvider {
    /** The dispatcher for background work (blocking waits, polling). */
    fun dispatcher(): CoroutineDispatcher = Dispatchers.IO
}
