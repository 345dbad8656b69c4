/*
 * Builds sets in two steps: createSetBuilder returns a mutable insertion-ordered set typed as Set,
 * and buildSet casts it back and returns an unmodifiable view.
 */
package unnamed

import java.util.Collections

public fun <E> buildSet(builder: Set<E>): Set<E> {
    // Any set not made by these factories fails this cast with ClassCastException.
    return (builder as SetBuilders<E>).build()
}

public fun <E> createSetBuilder(): Set<E> = SetBuilders<E>()

public fun <E> createSetBuilderWithCapacity(capacity: Int): Set<E> = SetBuilders(capacity)

public fun <T> singletonSet(element: T): Set<T> = Collections.singleton(element)

/** The set that createSetBuilder hands out; [build] gives it back read-only. */
internal class SetBuilders<E>(initialCapacity: Int = 16) : MutableSet<E> by LinkedHashSet<E>(initialCapacity) {
    fun build(): Set<E> = Collections.unmodifiableSet(this)
}
