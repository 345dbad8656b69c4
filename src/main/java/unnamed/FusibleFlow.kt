package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow

/**
 * A [Flow] that can be fused with the given context, capacity and overflow strategy.
 */
public interface FusibleFlow<out T> : Flow<T> {
    /**
     * The defaults use an empty context and suspend on buffer overflow.
     */
    public fun fuse(
            context: CoroutineContext = EmptyContext,
            capacity: Int = -3,
            onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
    ): Flow<T>
}
