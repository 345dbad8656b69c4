package unnamed

import java.io.IOException
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route as Chain

interface Interceptor {
    @Throws(IOException::class)
    fun intercept(chain: Chain?, response: Response): Request?

    companion object {
        // JvmField exposes these shared instances as static fields to Java callers.
        @JvmField
        val DEFAULT: Interceptor = DefaultInterceptor()
        @JvmField
        val EMPTY: Interceptor = object : Interceptor {
            override fun intercept(chain: Chain?, response: Response): Request? {
                return null
            }
        }
    }
}
