package unnamed

/**
 * Carries only the message, which is passed unchanged to BaseException.
 */
class MessageException(message: String) : BaseException(message)

/** Base of the exceptions that carry only a message. */
open class BaseException(message: String) : Exception(message)
