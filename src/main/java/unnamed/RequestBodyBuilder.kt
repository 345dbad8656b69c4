package unnamed

/**
 * Builds the plain request body: the JSON object of the call's non-null fields, or "" when the
 * request has no parameters.
 */
object RequestBodyBuilder {
    /**
     * Only a null call gives the empty body.
     */
    fun build(call: RequestCall?): String = if (call == null) "" else JsonParser.toJson(call)
}
