package unnamed

import kotlin.coroutines.Continuation

/**
 * 检查器：检查状态，并构造异步任务
 */
abstract class Checker<F>{
    
    /**
     * 检查状态是否满足
     */
    abstract fun check(value: F): Boolean
    
    /**
     * 构造异步任务
     */
    abstract fun tasks(value: F): Array<Continuation<Unit>>
}
