/*
 * Joins a source and a collector, adding a non-suspending emit, a subscriber count and a replay
 * reset.
 */
package unnamed

import kotlinx.coroutines.flow.StateFlow

interface MutableFlowBuffer<T> : CollectableFlow<T>, Collector<T> {
    fun tryEmit(value: T): Boolean
    fun subscriptionCount(): StateFlow<Int>
    fun resetReplayCache()
    override suspend fun emit(value: T)
}
