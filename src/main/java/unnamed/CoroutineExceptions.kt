package unnamed

import kotlin.coroutines.CoroutineContext

internal object CoroutineExceptions {
    
    /**
     * Passes [exception] to every registered handler, then reports it.
     */
    @kotlin.jvm.JvmStatic
    fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
        ExceptionHandlers.handlers().forEach {
            try {
                it.handleException(context, exception)
            } catch (t: Throwable) {
                // A throwing handler does not stop the rest; its error is merged with the original
                // and reported.
                ExceptionHandlers.report(Exceptions.merge(exception, t))
            }
        }
        
        try {
            // Failing to attach the context diagnostic is ignored so that the final report always
            // happens.
            exception.addSuppressed(ContextDiagnosticException(context))
        } catch (e: Throwable) {
            // ignored
        }
        
        // Report the exception
        ExceptionHandlers.report(exception)
    }
}
