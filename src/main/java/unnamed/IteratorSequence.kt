package unnamed

import kotlin.collections.IndexedValue as IteratedValue

class IteratorSequence<out T>(private val iteratorFactory: () -> Iterator<T>) : Iterable<IteratedValue<T>> {
    /**
     * Each call takes a fresh iterator from the factory, so iteration can repeat.
     */
    override fun iterator(): Iterator<IteratedValue<T>> = IteratedValueIterator(iteratorFactory())
}

/** Pairs each element of [iterator] with its index, counting from 0. */
internal fun <T> IteratedValueIterator(iterator: Iterator<T>): Iterator<IteratedValue<T>> = iterator.withIndex()
