/*
 * Four named outcomes of a selection, with no attached behavior.
 */
package unnamed

enum class SelectionResult {
    SUCCESSFUL,
    
    REREGISTER,
    
    CANCELLED,
    
    ALREADY_SELECTED
}
