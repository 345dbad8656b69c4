/*
 * Defines a callback that turns a route and a response into a follow-up request, or null for none;
 * the companion holds a shared DEFAULT instance and an EMPTY one.
 */
package unnamed

import java.io.IOException
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

interface Authenticator {
    @Throws(IOException::class)
    fun authenticate(route: Route?, response: Response): Request?

    companion object {
        @JvmField
        val DEFAULT: Authenticator = DefaultAuthenticator()
        @JvmField
        val EMPTY: Authenticator = object : Authenticator {
            override fun authenticate(route: Route?, response: Response): Request? {
                // Always returns null, whatever the route or response.
                return null
            }
        }
    }
}
