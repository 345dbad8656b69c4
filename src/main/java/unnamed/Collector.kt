/*
 * Consumer of values of type T, each delivered through suspending emit.
 */
package unnamed

interface Collector<in T> {
    suspend fun emit(value: T)
}
