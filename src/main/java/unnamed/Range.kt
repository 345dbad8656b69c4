/*
 * A closed interval over comparable values, empty when start exceeds end.
 */
package unnamed

interface Range<T : Comparable<T>> {
    val start: T
    val endInclusive: T
    operator fun contains(value: T): Boolean = value >= start && value <= endInclusive
    fun isEmpty(): Boolean = start > endInclusive
}
