package unnamed

import java.util.Locale

/**
 * The system language as an Accept-Language value, e.g. "en-US".
 */
object LanguageUtils {
    /**
     * Hyphenated tag, unlike the "en_US" form of Locale.toString.
     */
    fun getSystemLanguage(): String = Locale.getDefault().toLanguageTag()
}
