package unnamed

/**
 * Carries only the message, which is passed unchanged to BaseException.
 */
class MessageException(message: String) : BaseException(message)
