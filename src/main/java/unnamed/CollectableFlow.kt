package unnamed

interface CollectableFlow<out T> : FlowSource<T> {
    /**
     * Returns Nothing: collection never completes normally and ends only by throwing or
     * cancellation.
     */
    override suspend fun collect(collector: Collector<T>): Nothing
}
