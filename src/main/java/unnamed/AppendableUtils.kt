/*
 * Appends one element to an Appendable, preferring the transform's result, then null, character
 * sequences, chars, and finally toString text.
 */
package unnamed

fun <T> Appendable.appendElement(element: T, transform: ((T) -> CharSequence)?) {
    when {
        transform != null -> append(transform(element))
        element == null -> append(null)
        element is CharSequence -> append(element)
        element is Char -> append(element)
        else -> append(element.toString())
    }
}
