package unnamed

/**
 * Exception for error when an operation is not implemented.
 */
class NotImplementedFailure(message: String = "An operation is not implemented.") : Error(message)
