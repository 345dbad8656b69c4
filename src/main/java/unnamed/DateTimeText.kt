package unnamed

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The clock texts of the lock-screen preview, for the current moment in the device's locale.
 */
object DateTimeText {

    /**
     * This is a 24-hour clock whatever the device setting, e.g. "21:05".
     */
    fun getTime(): String = format("HH:mm")

    fun getDate(): String = format("MMMM d")

    fun getWeek(): String = format("EEEE")

    /**
     * A new format is made on each call, so the current default locale is always used and no
     * instance is shared.
     */
    private fun format(pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(Date())
}
