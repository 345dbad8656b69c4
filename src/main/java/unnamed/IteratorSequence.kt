/*
 * Makes a fresh iterator from the factory on each pass and pairs every value with its index.
 */
package unnamed

class IteratorSequence<out T>(private val iteratorFactory: () -> Iterator<T>) : Iterable<IndexedValue<T>> {
    override fun iterator(): Iterator<IndexedValue<T>> = iteratorFactory().withIndex()
}
