/*
 * Reads the local clock and folds the current hour and minute into one count.
 */
package unnamed

import java.util.Calendar

object TimeHelper {

    /** Minutes since local midnight, 0..1439; 18:00 gives 1080. */
    fun minutesOfDay(): Int {
        val now = Calendar.getInstance()
        return now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE)
    }
}
