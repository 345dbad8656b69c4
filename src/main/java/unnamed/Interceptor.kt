package unnamed

import okhttp3.Call
import okhttp3.Request
import okhttp3.Response

/**
 * Observes, modifies, and potentially short-circuits requests going out and the corresponding
 * responses coming back in. Typically interceptors add, remove, or transform headers on the request
 * or response.
 */
fun interface Interceptor {
    fun intercept(chain: Chain): Response

    interface Chain {
        fun request(): Request

        fun call(): Call

        /**
         * Hands the request to the rest of the chain; an interceptor that never calls this
         * short-circuits the call.
         */
        fun proceed(request: Request): Response

    }
}
