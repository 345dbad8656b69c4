package unnamed

import kotlin.math.roundToInt

/**
 * roundToInt throws IllegalArgumentException on NaN; infinities clamp to Int.MAX_VALUE or
 * Int.MIN_VALUE.
 */
object MathUtils {
    /** Rounds half up to an Int, e.g. 79.6f gives 80. */
    fun round(value: Float): Int = value.roundToInt()
}
