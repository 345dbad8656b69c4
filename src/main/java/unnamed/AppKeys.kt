package unnamed

/**
 * The app's key material for request signing.
 */
object AppKeys {
    private const val SIGN_KEY = "chargingwallpaper-sign-key"

    /**
     * Every request signature made with it changes if this value changes.
     */
    fun signKey(): String = SIGN_KEY
}
