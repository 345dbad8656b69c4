package unnamed

interface CollectableFlow<out T> : FlowSource<T> {
    /**
     * Returns Nothing: collection never completes normally and ends only by throwing or
     * cancellation.
     */
    override suspend fun collect(collector: Collector<T>): Nothing
}

/** A source of values that hands each one to a [Collector]. */
interface FlowSource<out T> {
    suspend fun collect(collector: Collector<T>)
}
