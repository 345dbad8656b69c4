package unnamed

/**
 * Base of the request parameter beans that [RequestBodyBuilder] turns into a request body.
 */
open class RequestCall
