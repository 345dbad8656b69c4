package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.renmenex.chargingwallpaper.app.App
import java.io.File
import kotlin.math.min

/**
 * Prepares a still image for WallpaperManager: cut to the screen's shape and scaled to its size, so
 * the system neither crops it differently nor keeps an oversized bitmap.
 */
object WallpaperImageHelper {

    /**
     * Writes the image at [path], cropped to [screens] screen widths by one screen height, to one
     * fixed file and saves that file as the wallpaper path (WallpaperStore.getWallPath()).
     */
    fun process(path: String, screens: Int) {
        val targetWidth = ScreenInfo.width() * screens
        val targetHeight = ScreenInfo.height()
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // Reads only the size. For an unreadable file the bounds are -1, the loop stops at 1, and
        // the decode below throws.
        BitmapFactory.decodeFile(path, bounds)
        // Decodes at a power-of-two reduction that still covers the target size.
        var sample = 1
        // For example: a 1080x2400 screen with 2 screens gives a 2160x2400 target. A 4320x4800
        // file then gets sample 2 and decodes at 2160x2400; at 4 it would drop below the target.
        while (bounds.outWidth / (sample * 2) >= targetWidth && bounds.outHeight / (sample * 2) >= targetHeight) {
            sample *= 2
        }
        val source = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: throw IllegalArgumentException("not an image: $path")
        // The largest centred part with the target's aspect ratio.
        val scale = min(source.width.toFloat() / targetWidth, source.height.toFloat() / targetHeight)
        // Float rounding can overshoot by a pixel; coerceIn keeps the crop inside the bitmap and
        // at least 1 px.
        val cropWidth = (targetWidth * scale).toInt().coerceIn(1, source.width)
        val cropHeight = (targetHeight * scale).toInt().coerceIn(1, source.height)
        val cropped = Bitmap.createBitmap(
            source, (source.width - cropWidth) / 2, (source.height - cropHeight) / 2, cropWidth, cropHeight
        )
        // This scales up too when the decoded image is smaller than the target.
        val result = Bitmap.createScaledBitmap(cropped, targetWidth, targetHeight, true)
        // One fixed file, so each call replaces the image the previous call wrote.
        val file = File(App.instance.filesDir, "wallpaper_set.jpg")
        file.outputStream().use { result.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        WallpaperStore.saveCachePath(file.path)
    }
}
