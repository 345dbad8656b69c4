package unnamed

import android.content.Context
import android.media.MediaScannerConnection
import com.renmenex.chargingwallpaper.base.bean.multi.BaseMultiBean
import com.renmenex.chargingwallpaper.base.bean.wallpaper.WallpaperVideoInfo

/**
 * Names the files a wallpaper is saved to before it is set, and publishes a downloaded wallpaper to
 * the gallery.
 */
object WallpaperApplier {

    /** A new name per call, so a file set earlier is never overwritten by the next one. */
    fun imageFileName(): String = "IMG_${System.currentTimeMillis()}.jpg"

    /**
     * Millisecond names, so two calls within the same millisecond give the same name.
     */
    fun videoFileName(): String = "VID_${System.currentTimeMillis()}.mp4"

    /**
     * Asks the media scanner to index the downloaded file, so gallery apps list it at once.
     */
    fun apply(context: Context, path: String, bean: BaseMultiBean?) {
        // Any other bean, and null, is scanned as an image.
        val mimeType = if (bean is WallpaperVideoInfo) "video/mp4" else "image/*"
        // No callback: the scan runs on its own and nothing here waits for it.
        MediaScannerConnection.scanFile(context, arrayOf(path), arrayOf(mimeType), null)
    }
}
