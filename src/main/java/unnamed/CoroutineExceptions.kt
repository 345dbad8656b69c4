package unnamed

import java.util.ServiceLoader
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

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

/** The exception handlers registered as services, and the last resort for an exception. */
internal object ExceptionHandlers {
    private val handlers: List<CoroutineExceptionHandler> = ServiceLoader.load(
        CoroutineExceptionHandler::class.java,
        CoroutineExceptionHandler::class.java.classLoader
    ).toList()

    fun handlers(): List<CoroutineExceptionHandler> = handlers

    /** Hands [exception] to the current thread's uncaught-exception handler. */
    fun report(exception: Throwable) {
        val thread = Thread.currentThread()
        thread.uncaughtExceptionHandler.uncaughtException(thread, exception)
    }
}

internal object Exceptions {
    /** [thrown], raised while a handler took [original], with [original] attached as suppressed. */
    fun merge(original: Throwable, thrown: Throwable): Throwable {
        if (original === thrown) return original
        return RuntimeException("Exception while trying to handle coroutine exception", thrown).apply {
            addSuppressed(original)
        }
    }
}

/** Attached to a reported exception to name the coroutine context it was raised in. */
internal class ContextDiagnosticException(context: CoroutineContext) : RuntimeException(context.toString())
