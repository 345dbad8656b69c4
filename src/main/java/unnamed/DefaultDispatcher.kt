/*
 * Defines the default coroutine dispatcher as one object on the library's shared scheduler, sized
 * from the library's internal pool constants, which the file-level suppression makes reachable.
 * Closing it always throws, and a parallelism limit is applied only when it is below the core pool
 * size.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.internal.checkParallelism
import kotlinx.coroutines.scheduling.CORE_POOL_SIZE
import kotlinx.coroutines.scheduling.DEFAULT_SCHEDULER_NAME
import kotlinx.coroutines.scheduling.IDLE_WORKER_KEEP_ALIVE_NS
import kotlinx.coroutines.scheduling.MAX_POOL_SIZE
import kotlinx.coroutines.scheduling.SchedulerCoroutineDispatcher

internal object DefaultDispatcher : SchedulerCoroutineDispatcher(
    corePoolSize = SchedulerDefaults.corePoolSize,
    maxPoolSize = SchedulerDefaults.maxPoolSize,
    idleWorkerKeepAliveNs = SchedulerDefaults.idleWorkerKeepAliveNs,
    schedulerName = SchedulerDefaults.schedulerName
) {
    /**
     * Always throws, so no caller can shut down the shared pool.
     */
    override fun close(): Unit = throw UnsupportedOperationException("Dispatchers.Default cannot be closed")

    override fun limitedParallelism(parallelism: Int): CoroutineDispatcher {
        // Rejects values below one before any comparison.
        parallelism.checkParallelism()
        // The pool already allows at least this much parallelism.
        if (parallelism >= SchedulerDefaults.corePoolSize) return this
        // Example: with a core pool size of 8, asking for 3 returns a view capped at 3 concurrent
        // tasks, while 8 or 12 return this dispatcher itself.
        return super.limitedParallelism(parallelism)
    }

    override fun toString(): String = "Dispatchers.Default"
}

/** The coroutines library's settings for its shared worker pool. */
internal object SchedulerDefaults {
    /**
     * Each value is read once, when this object is first initialized.
     */
    val corePoolSize = CORE_POOL_SIZE
    val maxPoolSize = MAX_POOL_SIZE
    val idleWorkerKeepAliveNs = IDLE_WORKER_KEEP_ALIVE_NS
    val schedulerName = DEFAULT_SCHEDULER_NAME
}
