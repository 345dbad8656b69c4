/*
 * Parses a String to Double or Float and returns null instead of throwing. The text must first
 * match NumberPattern.regex, and a NumberFormatException from the conversion also gives null.
 * Because these are members of a companion, callers need the companion in scope.
 */
package unnamed

open class StringParsing : StringParsingBase() {
    companion object {
        @JvmStatic
        fun String.toDoubleOrNull(): Double? {
            return try {
                // For example, "1e5" matches and gives 100000.0, while "abc" fails the match and
                // gives null.
                if (NumberPattern.regex.matches(this)) toDouble() else null
            } catch (e: NumberFormatException) {
                null
            }
        }

        @JvmStatic
        fun String.toFloatOrNull(): Float? {
            return try {
                if (NumberPattern.regex.matches(this)) toFloat() else null
            } catch (e: NumberFormatException) {
                null
            }
        }
    }
}

open class StringParsingBase

/** The number forms that Java's Double.valueOf accepts, so that only they reach the conversion. */
internal object NumberPattern {
    val regex = Regex(
        "[\\x00-\\x20]*[+-]?(NaN|Infinity|((\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?)|" +
            "(0[xX](\\p{XDigit}+\\.?\\p{XDigit}*|\\.\\p{XDigit}+)[pP][+-]?\\d+))[fFdD]?[\\x00-\\x20]*"
    )
}
