package unnamed

/**
 * A failed request: the server's code and message, or code -100 with a local message when the
 * request never got an answer. The no-argument form stands for an empty answer.
 */
class ErrorInfo(val code: Int = -100, val msg: String? = null) : Throwable(msg)
