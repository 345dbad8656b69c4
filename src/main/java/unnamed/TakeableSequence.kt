package unnamed

/**
 * A Sequence that can also derive another Sequence through take.
 */
interface TakeableSequence<T> : Sequence<T> {
    /**
     * As a member, this take wins over the Sequence.take extension for this type.
     */
    fun take(count: Int): Sequence<T>
}
