/*
 * Holds a debug flag fixed at false and four per-thread DecimalFormat slots that hold null until a
 * thread sets them.
 */
package unnamed

import java.text.DecimalFormat

object FormatUtils {

    @JvmStatic
    val debugEnabled = false

    @JvmField
    val threadFormats = arrayOf(
        ThreadLocal<DecimalFormat>(),
        ThreadLocal<DecimalFormat>(),
        ThreadLocal<DecimalFormat>(),
        ThreadLocal<DecimalFormat>()
    )

}
