package unnamed

/**
 * The web pages the app opens, all served by the content server at [AppNetwork.baseUrl]: the
 * privacy policy, the terms, the about page, and the invite share link (the invite code is appended).
 */
object UrlConfig {

    /**
     * These joins assume baseUrl ends with a slash.
     */
    fun getPrivacyUrl(): String = AppNetwork.baseUrl() + "page/privacy.html"

    fun getTermsUrl(): String = AppNetwork.baseUrl() + "page/terms.html"

    fun getAboutUrl(): String = AppNetwork.baseUrl() + "page/about.html"

    /**
     * Ends with "code=", so the caller appends the invite code directly.
     */
    fun getShareUrl(): String = AppNetwork.baseUrl() + "share?code="
}
