/*
 * Adapts a coroutine dispatcher to the Executor interface: a command is dispatched when the
 * dispatcher says a dispatch is needed, and otherwise runs at once on the calling thread.
 */
package unnamed

import java.util.concurrent.Executor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher

private class DispatcherExecutor(private val dispatcher: CoroutineDispatcher) : Executor {
    override fun execute(command: Runnable) {
        val emptyContext: CoroutineContext = EmptyContext
        if (dispatcher.isDispatchNeeded(emptyContext)) {
            dispatcher.dispatch(emptyContext, command)
        } else {
            command.run()
        }
    }

    override fun toString(): String = dispatcher.toString()
}
