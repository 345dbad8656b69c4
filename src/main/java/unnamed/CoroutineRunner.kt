@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

internal class CoroutineRunner<T, R>(
        private val block: suspend CoroutineBase<T, R>.(T) -> R,
        initialValue: T
) : CoroutineBase<T, R>(null), Continuation<R> {
    
    /**
     * b is the argument for the next run of block, c is the continuation to resume, and d is a
     * result waiting to be delivered.
     */
    private var b: Any? = initialValue
    
    /**
     * Starting with c as this makes the first drive run block with initialValue and deliver its
     * result back to this runner.
     */
    private var c: Continuation<Any?>? = this as Continuation<Any?>
    private var d: Result<Any?> = undecidedResult()
    
    
    /**
     * 记录续体与参数后挂起，由 [drive] 继续执行
     */
    override suspend fun start(b: T): R = suspendCoroutineUninterceptedOrReturn { c ->
        this.c = c as Continuation<Any?>
        // The next drive iteration runs block again with b and resumes the stored c with its
        // output, so nested calls loop instead of growing the stack.
        this.b = b
        COROUTINE_SUSPENDED
    }
    
    /**
     * 循环执行，直到没有待恢复的续体
     */
    fun drive(): R {
        while (true) {
            val result = this.d
            val c = this.c
            if (c == null)  {
                // c is null only after resumeWith stored the outermost result; getOrThrow rethrows
                // a failure.
                return result.getOrThrow() as R
            } else {
                if (undecidedResult() == result) {
                    val o = try {
                        block.startCoroutineUninterceptedOrReturn(this, b as T, c)
                    } catch (t: Throwable) {
                        // propagate exception that occurred when running the block
                        c.resumeWith(Result.failure(t))
                        // The failure went to c; the loop continues to deliver whatever that
                        // resume produced.
                        continue
                    }
                    if (o !== COROUTINE_SUSPENDED) c.resumeWith(Result.success(o))
                } else {
                    this.d = undecidedResult() // reset result to undecided to avoid repeated resume
                    c.resumeWith(result)
                }
            }
        }
    }
    
    /**
     * Without an interceptor, every resume runs on the thread calling drive.
     */
    override val context: CoroutineContext get() = EmptyContext
    
    override fun resumeWith(result: Result<R>) {
        // do not keep the reference to the continuation cause we complete
        c = null
        
        // save the result
        d = result
        
    }
}

/**
 * The scope the runner's block runs in: [start] runs the block again on another value. The
 * constructor argument is an unused marker.
 */
internal abstract class CoroutineBase<T, R>(marker: Any?) {
    abstract suspend fun start(b: T): R
}

/** Marks that no result is waiting to be delivered. */
internal fun undecidedResult(): Result<Any?> = Result.success(COROUTINE_SUSPENDED)
