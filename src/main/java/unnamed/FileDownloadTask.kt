package unnamed

import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Keyed by url only, so a second download of the same url under another name returns the first
 * task until it is released.
 */
private val fileDownloadTasks = ConcurrentHashMap<String, FileDownloadTask>()

/**
 * The download of [url] into [savePath]/[saveName]: the task already made for this url while it is
 * not released, else a new one. It starts on [FileDownloadTask.start], through [DownloadQueue].
 */
fun CoroutineScope.download(url: String, saveName: String, savePath: String): FileDownloadTask =
    fileDownloadTasks.getOrPut(url) { FileDownloadTask(this, url, saveName, savePath) }

/**
 * One file download with its state and progress, which the flows report while the task is held.
 */
class FileDownloadTask(
    private val scope: CoroutineScope,
    url: String,
    saveName: String,
    savePath: String
) : DownloadTask(url, saveName, savePath) {

    /** The states of a download; each change is a new object, so a repeated state equals itself only. */
    sealed class State {
        class None : State()
        class Waiting : State()
        class Downloading : State()
        class Stopped : State()
        class Failed(val error: Throwable?) : State()

        /** The whole file is there. */
        open class Finished : State()
        class Succeeded : Finished()
    }

    /**
     * Written by execute on an IO thread and read from other threads by the flows and callers;
     * volatile makes each write visible to them.
     */
    @Volatile
    private var state: State = State.None()

    @Volatile
    private var progress = Progress()

    @Volatile
    private var released = false

    fun currentState(): State = state

    fun isPending(): Boolean = state is State.Waiting

    fun isRunning(): Boolean = state is State.Downloading

    fun file(): File = File(savePath, saveName)

    /** Queues the download unless it is queued, running or done. */
    fun start() {
        // A Stopped or Failed task can be queued again, but Finished, Succeeded included, is never
        // restarted.
        if (state is State.Waiting || state is State.Downloading || state is State.Finished) return
        state = State.Waiting()
        // The state is already Waiting before the queue receives the task, so a second start() in
        // the meantime returns at the first check.
        scope.launch { DownloadQueue.obtain().add(this@FileDownloadTask) }
    }

    /** Reports the finished download once more to the state flow. */
    fun notifyCompleted() {
        // A fresh Succeeded object is unequal to the old one, so a state comparison sees a change.
        if (state is State.Finished) state = State.Succeeded()
    }

    override suspend fun execute() = withContext(Dispatchers.IO) {
        state = State.Downloading()
        // Any exception, a cancellation included, ends the download in Failed, carrying that
        // exception.
        state = try {
            val body = AppNetwork.apiService().downloadFile(url)
            val target = file()
            target.parentFile?.mkdirs()
            body.use { response ->
                val total = response.contentLength()
                var current = 0L
                response.byteStream().use { input ->
                    target.outputStream().use { output ->
                        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                        var read = input.read(buffer)
                        while (read != -1) {
                            output.write(buffer, 0, read)
                            current += read
                            // The third argument is true when the length is unknown;
                            // contentLength() returns -1 then.
                            progress = Progress(current, total, total <= 0)
                            read = input.read(buffer)
                        }
                    }
                }
            }
            State.Succeeded()
        } catch (e: Exception) {
            State.Failed(e)
        }
    }

    /**
     * The progress every [interval] ms while the task is held; with [ensureLast] the last progress
     * is sent once more when the download has ended.
     */
    fun progressFlow(interval: Long, ensureLast: Boolean): Flow<Progress> = flow {
        while (!released) {
            // The state is read before the emit, so the progress sent for an ended download was
            // written no earlier than that final state.
            val ended = state is State.Finished || state is State.Failed
            emit(progress)
            if (ended) {
                if (ensureLast) emit(progress)
                break
            }
            delay(interval)
        }
    }

    /** The current state every [interval] ms until the task is released. */
    fun stateFlow(interval: Long): Flow<State> = flow {
        while (!released) {
            emit(state)
            delay(interval)
        }
    }

    /** Forgets the task: its flows end and the next [download] of the url makes a new one. */
    fun release() {
        released = true
        // Removes the entry only while it still maps to this task, so releasing an old task never
        // drops a newer one for the same url.
        fileDownloadTasks.remove(url, this)
    }

    /** Takes the task out of the queue and releases it, deleting its file when [deleteFile]. */
    fun remove(deleteFile: Boolean) {
        // Leaving the queue runs later in the scope, while the file is deleted and the task
        // released right away.
        scope.launch { DownloadQueue.obtain().remove(this@FileDownloadTask) }
        if (deleteFile) file().delete()
        release()
    }
}
