package unnamed

import okhttp3.Credentials
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * Answers a Basic authentication challenge (from the server, or from a proxy with 407) with the
 * credentials java.net.Authenticator holds for that host; null when it holds none.
 */
class DefaultAuthenticator : Authenticator {
    override fun authenticate(route: Route?, response: Response): Request? {
        val request = response.request
        val url = request.url
        // A 407 is a proxy's challenge. It is answered in Proxy-Authorization instead of
        // Authorization.
        val proxy = response.code == 407
        for (challenge in response.challenges()) {
            // Challenges in other schemes are skipped. Only Basic credentials are built here.
            if (!challenge.scheme.equals("Basic", ignoreCase = true)) continue
            // If java.net.Authenticator has nothing for this host, the next challenge is tried.
            val auth = java.net.Authenticator.requestPasswordAuthentication(
                url.host, null, url.port, url.scheme, challenge.realm, challenge.scheme, url.toUrl(),
                if (proxy) java.net.Authenticator.RequestorType.PROXY else java.net.Authenticator.RequestorType.SERVER
            ) ?: continue
            // The password is encoded in the charset the challenge names, if it names one.
            val credential = Credentials.basic(auth.userName, String(auth.password), challenge.charset)
            return request.newBuilder().header(if (proxy) "Proxy-Authorization" else "Authorization", credential).build()
        }
        // Null when no Basic challenge got credentials.
        return null
    }
}
