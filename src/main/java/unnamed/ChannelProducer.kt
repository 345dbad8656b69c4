/*
 * Runs a producer coroutine that feeds a channel, and lets that producer suspend until the channel
 * closes. awaitClose suspends the caller until the channel is closed, then runs its cleanup block.
 * produceChannel builds a Channel and wraps it in a ProducerCoroutine that uses the scope's
 * context. That coroutine is returned as the ReceiveChannel the consumer reads from. The
 * suppression lets this file use library members marked internal, such as ProducerCoroutine.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.CompletionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerCoroutine
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.newCoroutineContext
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume

suspend fun awaitClose(channel: ProducerScope<*>,block: () -> Unit) {
    // A ProducerCoroutine is both the Job and the ProducerScope, so this identity check only
    // passes inside the producer's own coroutine; anywhere else it throws IllegalStateException.
    check(coroutineContext[Job] === channel) { "awaitClose() can only be invoked from the producer context" }
    try {
        suspendCancellableCoroutine<Unit> { cont ->
            channel.invokeOnClose {
                cont.resume(Unit)
            }
        }
    } finally {
        // Runs after a normal resume and also after cancellation of the suspended wait.
        block()
    }
}

fun <E> produceChannel(
    scope: CoroutineScope,
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = 0,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    onCompletion: CompletionHandler? = null,
    block: suspend ProducerScope<E>.() -> Unit
): ReceiveChannel<E> {
    // With the defaults (capacity 0, SUSPEND) this is a rendezvous channel, so each send waits for
    // a matching receive.
    val channel = Channel<E>(capacity, onBufferOverflow)
    val newContext = scope.newCoroutineContext(context)
    val coroutine = ProducerCoroutine(newContext, channel)
    // The completion handler is attached before the coroutine is started.
    if (onCompletion != null) coroutine.invokeOnCompletion(onCompletion)
    // The coroutine is passed as the receiver, so block runs with it as its ProducerScope and
    // sends into the channel it wraps.
    coroutine.start(start, coroutine, block)
    return coroutine
}
