package unnamed

import android.content.Context
import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

/**
 * Logs each request and its response to logcat (under the request and response tags), with the
 * text bodies when [Builder.logBody] was set. Nothing is logged unless [Builder.enable] was called.
 */
class LoggingConfig private constructor(private val builder: Builder) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // When disabled, the request passes straight through with nothing copied or logged.
        if (!builder.enabled) return chain.proceed(request)
        // The body is written into a separate buffer, so the request itself is sent unchanged.
        val requestBody = if (builder.body) request.body?.let { Buffer().also(it::writeTo).readUtf8() } else null
        Log.d(builder.requestTag, "${request.method} ${request.url}\n${request.headers}${requestBody.orEmpty()}")
        val response = chain.proceed(request)
        val type = response.body?.contentType()
        val text = type != null && (type.type == "text" || type.subtype.contains("json"))
        // peekBody copies at most 64 KB and leaves the response body unread for the caller.
        val responseBody = if (builder.body && text) response.peekBody(MAX_BODY).string() else ""
        Log.d(builder.responseTag, "${response.code} ${request.url}\n$responseBody")
        return response
    }

    class Builder {
        internal var enabled = false
        internal var body = false
        internal var requestTag = "Request"
        internal var responseTag = "Response"

        /**
         * The context is accepted only to keep the chain and is not stored.
         */
        fun context(@Suppress("UNUSED_PARAMETER") context: Context) = this
        fun enable() = apply { enabled = true }
        fun logBody() = apply { body = true }
        fun requestTag(tag: String) = apply { requestTag = tag }
        fun responseTag(tag: String) = apply { responseTag = tag }
        fun build() = LoggingConfig(this)
    }

    private companion object {
        const val MAX_BODY = 64L * 1024
    }
}
