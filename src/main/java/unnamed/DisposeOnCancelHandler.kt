package unnamed

class DisposeOnCancelHandler(private val handle: Disposable) : CancelHandler() {
    /**
     * Disposes the handle whatever the cause, including null.
     */
    override fun onCancel(cause: Throwable?) {
        handle.dispose()
    }

    override fun invoke(cause: Throwable?) = onCancel(cause)
    override fun toString() = "DisposeOnCancel[$handle]"
}
