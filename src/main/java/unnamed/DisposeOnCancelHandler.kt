package unnamed

import kotlinx.coroutines.CompletionHandler
import kotlinx.coroutines.DisposableHandle

class DisposeOnCancelHandler(private val handle: DisposableHandle) : CancelHandler() {
    /**
     * Disposes the handle whatever the cause, including null.
     */
    override fun onCancel(cause: Throwable?) {
        handle.dispose()
    }

    override fun invoke(cause: Throwable?) = onCancel(cause)
    override fun toString() = "DisposeOnCancel[$handle]"
}

/**
 * Runs when a cancellable operation is cancelled; as a [CompletionHandler] it can be handed to
 * the coroutines library (invokeOnCancellation).
 */
abstract class CancelHandler : CompletionHandler {
    abstract fun onCancel(cause: Throwable?)
}
