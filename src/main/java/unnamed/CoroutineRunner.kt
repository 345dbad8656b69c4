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
     * value is the argument for the next run of block, cont is the continuation to resume, and
     * result is a result waiting to be delivered.
     */
    private var value: Any? = initialValue
    
    /**
     * Starting with cont as this makes the first drive run block with initialValue and deliver its
     * result back to this runner.
     */
    private var cont: Continuation<Any?>? = this as Continuation<Any?>
    private var result: Result<Any?> = undecidedResult()
    
    
    /**
     * 记录续体与参数后挂起，由 [drive] 继续执行
     */
    override suspend fun start(value: T): R = suspendCoroutineUninterceptedOrReturn { cont ->
        this.cont = cont as Continuation<Any?>
        // The next drive iteration runs block again with value and resumes the stored cont with its
        // output, so nested calls loop instead of growing the stack.
        this.value = value
        COROUTINE_SUSPENDED
    }
    
    /**
     * 循环执行，直到没有待恢复的续体
     */
    fun drive(): R {
        while (true) {
            val result = this.result
            val cont = this.cont
            if (cont == null)  {
                // cont is null only after resumeWith stored the outermost result; getOrThrow rethrows
                // a failure.
                return result.getOrThrow() as R
            } else {
                if (undecidedResult() == result) {
                    val output = try {
                        block.startCoroutineUninterceptedOrReturn(this, value as T, cont)
                    } catch (t: Throwable) {
                        // propagate exception that occurred when running the block
                        cont.resumeWith(Result.failure(t))
                        // The failure went to cont; the loop continues to deliver whatever that
                        // resume produced.
                        continue
                    }
                    if (output !== COROUTINE_SUSPENDED) cont.resumeWith(Result.success(output))
                } else {
                    this.result = undecidedResult() // reset result to undecided to avoid repeated resume
                    cont.resumeWith(result)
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
        cont = null
        
        // save the result
        this.result = result
        
    }
}

/**
 * The scope the runner's block runs in: [start] runs the block again on another value. The
 * constructor argument is an unused marker.
 */
internal abstract class CoroutineBase<T, R>(marker: Any?) {
    abstract suspend fun start(value: T): R
}

/** Marks that no result is waiting to be delivered. */
internal fun undecidedResult(): Result<Any?> = Result.success(COROUTINE_SUSPENDED)
