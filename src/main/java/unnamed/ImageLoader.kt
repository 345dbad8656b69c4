package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.util.LruCache
import android.widget.ImageView
import java.util.WeakHashMap
import java.util.concurrent.Executors
import okhttp3.OkHttpClient
import okhttp3.Request

private val imageClient by lazy { OkHttpClient() }
/**
 * Three worker threads, so at most three images are fetched or decoded at once.
 */
private val imageExecutor by lazy { Executors.newFixedThreadPool(3) }
private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/** Decoded images by source, up to 16 MB. */
private val imageCache = object : LruCache<String, Bitmap>(16 * 1024 * 1024) {
    // The limit counts bytes, e.g. a 1080×1920 ARGB_8888 bitmap takes 8,294,400 bytes, about half
    // of the 16 MB.
    override fun sizeOf(key: String, value: Bitmap) = value.byteCount
}

/** The source each view waits for, so a recycled view only takes its latest image. */
private val pendingSources = WeakHashMap<ImageView, String>()

/**
 * Loads an image into this view from an http(s) URL or a local file path, off the main thread.
 * [onResult] is told on the main thread whether the image was set.
 */
fun ImageView.loadImage(source: String?, onResult: ((Boolean) -> Unit)? = null) {
    if (source.isNullOrEmpty()) {
        // Clearing the pending source makes any load still running for this view drop its result.
        pendingSources.remove(this)
        onResult?.invoke(false)
        return
    }
    imageCache.get(source)?.let {
        pendingSources.remove(this)
        setImageBitmap(it)
        onResult?.invoke(true)
        return
    }
    // Recorded before the load starts; only a result whose source still matches is applied.
    pendingSources[this] = source
    imageExecutor.execute {
        val bitmap = try {
            decodeImage(source)
        } catch (e: Exception) {
            Logger.log("loadImage $source failed: $e")
            null
        }
        mainHandler.post {
            // A newer call on this view replaced the source, so this result is discarded and
            // onResult is not told.
            if (pendingSources[this] != source) return@post
            pendingSources.remove(this)
            if (bitmap != null) {
                imageCache.put(source, bitmap)
                setImageBitmap(bitmap)
            }
            onResult?.invoke(bitmap != null)
        }
    }
}

private fun decodeImage(source: String): Bitmap? {
    if (!source.startsWith("http://") && !source.startsWith("https://")) {
        return BitmapFactory.decodeFile(source.removePrefix("file://"))
    }
    imageClient.newCall(Request.Builder().url(source).build()).execute().use { response ->
        if (!response.isSuccessful) return null
        return response.body?.byteStream()?.use { BitmapFactory.decodeStream(it) }
    }
}
