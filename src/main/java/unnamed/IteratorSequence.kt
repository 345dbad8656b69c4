package unnamed

class IteratorSequence<out T>(private val iteratorFactory: () -> Iterator<T>) : Iterable<IteratedValue<T>> {
    /**
     * Each call takes a fresh iterator from the factory, so iteration can repeat.
     */
    override fun iterator(): Iterator<IteratedValue<T>> = IteratedValueIterator(iteratorFactory())
}
