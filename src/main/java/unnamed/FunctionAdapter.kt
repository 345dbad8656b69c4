package unnamed

/**
 * Something that wraps a Kotlin function; two wrappers of the same function compare equal through
 * [functionDelegate].
 */
interface FunctionAdapter {
    /**
     * The function being wrapped; comparing two adapters means comparing this value.
     */
    val functionDelegate: Function<*>
}
