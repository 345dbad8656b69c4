/*
 * Defines the callbacks for events on HTTP/2 streams, each keyed by stream id: request headers,
 * data frames, further headers and stream resets. DEFAULT is one shared instance of the accepting,
 * discarding implementation.
 */
package unnamed

import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Header
import okio.BufferedSource
import java.io.IOException

interface Http2Listener {

    fun onRequest(streamId: Int, request: List<Header>):Boolean

    /**
     * Reading from data may throw IOException, which this method passes on.
     */
    @Throws(IOException::class)
    fun onData(streamId: Int, data: BufferedSource, byteCount: Int, last: Boolean):Boolean

    fun onHeaders(streamId: Int, headers: List<Header>, last: Boolean):Boolean

    fun onRstStream(streamId: Int, error: ErrorCode):Unit

    companion object {

        @JvmField
        val DEFAULT: Http2Listener = DefaultListener()

        // Accepts every stream and discards incoming data
        class DefaultListener : Http2Listener {
            override fun onRstStream(streamId: Int, errorCode: ErrorCode) {
            }

            @Throws(IOException::class)
            override fun onData(streamId: Int, source: BufferedSource, byteCount: Int, last: Boolean): Boolean {
                // Consumes exactly byteCount bytes, so the source is left at the end of this
                // frame's data.
                source.skip(byteCount.toLong())
                return true
            }

            override fun onHeaders(streamId: Int, responseHeaders: List<Header>, last: Boolean): Boolean = true

            override fun onRequest(streamId: Int, requestHeaders: List<Header>): Boolean = true
        }

    }
}
