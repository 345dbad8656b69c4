package unnamed

import kotlinx.coroutines.DisposableHandle

public interface Cancellable {
    
    /**
     * Whether this is still active.
     */
    public val isActive: Boolean
    
    /**
     * Returns the associated [DisposableHandle].
     */
    public fun attach(): DisposableHandle
    
}
