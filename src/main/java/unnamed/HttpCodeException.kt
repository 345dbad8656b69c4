package unnamed

import java.io.IOException

/**
 * Thrown when the server answers with an HTTP status other than 2xx.
 */
class HttpCodeException(val code: Int) : IOException("http code $code")
