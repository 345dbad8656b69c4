package unnamed

open class DownloadTask(
        var url: String,
        var saveName: String = "",
        var savePath: String = "",
        var extra: String = ""
) {

    /**
     * Equality and hashing both go through key, so two tasks with the same url are equal by
     * default. A subclass overriding key changes both together. Changing url while the task is
     * held in a hashed collection changes its hash there.
     */
    open val key get() = url

    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (this === other) return true
        return if (other is DownloadTask) {
            key == other.key
        } else {
            false
        }
    }

    override fun hashCode(): Int = key.hashCode()

    /** What the task was asked to fetch: for a plain task, the task itself. */
    val request: DownloadTask get() = this

    /** The queue's name of the task. */
    fun id(): String = key

    /** Runs the download; the queue calls it on a worker when the task's turn comes. */
    open suspend fun execute() {}
}
