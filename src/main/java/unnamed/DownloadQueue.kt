package unnamed

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch

/** A queue that runs download tasks. */
interface TaskQueue {
    suspend fun add(task: DownloadTask)

    suspend fun remove(task: DownloadTask)
}

class DownloadQueue private constructor(private val concurrency: Int) : TaskQueue {
    companion object {
        private val lock = Any()
        private var instance: DownloadQueue? = null

        /**
         * Only the first call creates the queue; the concurrency passed on any later call is
         * ignored.
         */
        fun obtain(concurrency: Int = 10): DownloadQueue {
            if (instance == null) {
                synchronized(lock) {
                    if (instance == null) {
                        instance = DownloadQueue(concurrency)
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * Rendezvous channel: add suspends until a worker takes the task, so no tasks wait inside the
     * channel itself.
     */
    private val queue = Channel<DownloadTask>(Channel.RENDEZVOUS)
    private val tasks = ConcurrentHashMap<String, DownloadTask>()

    init {
        GlobalScope.launch {
            // Each worker drains the shared queue and skips tasks removed before they started. A
            // task that throws is dropped like a finished one, so the workers and the queue go on.
            repeat(concurrency) {
                launch {
                    queue.consumeEach { task ->
                        if (contains(task)) {
                            runCatching { task.execute() }
                            remove(task)
                        }
                    }
                }
            }
        }
    }

    override suspend fun add(task: DownloadTask) {
        // Registered before sending so the worker's contains check finds it; another task with the
        // same id replaces this entry.
        tasks[task.request.id()] = task
        queue.send(task)
    }

    override suspend fun remove(task: DownloadTask) {
        tasks.remove(task.request.id())
    }

    private fun contains(task: DownloadTask): Boolean {
        return tasks[task.request.id()] != null
    }
}
