/*
 * Holds a result together with a cancellation callback; two instances are equal only when both
 * parts are equal.
 */
package unnamed

class CompletedWithCancellation(
        public val result: Any?,
        public val onCancellation: (cause: Throwable) -> Unit
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CompletedWithCancellation) return false
        
        if (result != other.result) return false
        // The callback is compared with its own equals, so two separately created lambdas with
        // equal results usually count as different.
        if (onCancellation != other.onCancellation) return false
        
        return true
    }
    
    override fun hashCode(): Int {
        // A null result hashes as 0.
        var hash = result?.hashCode() ?: 0
        hash = 31 * hash + onCancellation.hashCode()
        return hash
    }
    
    override fun toString(): String = "CompletedWithCancellation(result=$result, onCancellation=$onCancellation)"
}
