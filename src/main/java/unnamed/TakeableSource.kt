package unnamed

import kotlin.sequences.Sequence as Source

/**
 * A Source that can also derive another Source through take.
 */
interface TakeableSource<T> : Source<T> {
    fun take(count: Int): Source<T>
}
