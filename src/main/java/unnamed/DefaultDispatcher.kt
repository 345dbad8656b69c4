package unnamed

import kotlinx.coroutines.CoroutineDispatcher

internal object DefaultDispatcher : SchedulerDispatcher(
    corePoolSize = SchedulerDefaults.corePoolSize,
    maxPoolSize = SchedulerDefaults.maxPoolSize,
    idleWorkerKeepAliveNs = SchedulerDefaults.idleWorkerKeepAliveNs,
    schedulerName = SchedulerDefaults.schedulerName
) {
    /**
     * This pool is shared process-wide, so closing it is always refused.
     */
    override fun close(): Unit = throw UnsupportedOperationException("Dispatchers.Default cannot be closed")

    override fun limitedParallelism(parallelism: Int): CoroutineDispatcher {
        // Runs before the shortcut below, so the check applies to every requested value, large
        // ones included.
        checkParallelism(parallelism)
        // The pool already allows at least this much parallelism.
        if (parallelism >= SchedulerDefaults.corePoolSize) return this
        return super.limitedParallelism(parallelism)
    }

    override fun toString(): String = "Dispatchers.Default"
}
