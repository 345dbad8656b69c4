package unnamed

import kotlinx.coroutines.DisposableHandle as Handle

public interface Cancellable {
    
    /**
     * Whether this is still active.
     */
    public val isActive: Boolean
    
    /**
     * Returns the associated [Handle].
     */
    public fun attach(): Handle
    
}
