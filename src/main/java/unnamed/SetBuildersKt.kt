package unnamed

import java.util.Collections

public fun <E> buildSet(builder: Set<E>): Set<E> {
    // Only sets made by createSetBuilder or createSetBuilderWithCapacity pass this cast; any other
    // Set throws ClassCastException.
    return (builder as SetBuilders<E>).build()
}

public fun <E> createSetBuilder(): Set<E> = SetBuilders<E>()

public fun <E> createSetBuilderWithCapacity(capacity: Int): Set<E> = SetBuilders(capacity)

public fun <T> singletonSet(element: T): Set<T> = Collections.singleton(element)
