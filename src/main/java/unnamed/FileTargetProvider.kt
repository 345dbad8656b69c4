package unnamed

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File

/**
 * Saves downloads to the shared gallery (Pictures, or Movies for videos) under fileName. It has no
 * file of its own, so a download given a folder goes there instead.
 */
class FileTargetProvider(private val context: Context, private val fileName: String) : TargetProvider {

    override fun context(): Context = context

    override fun uri(mimeType: String): Uri? {
        val isVideo = mimeType.startsWith("video")
        val values = ContentValues().apply {
            // An empty fileName falls back to the current time in milliseconds, so the entry still
            // gets a display name.
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName.ifEmpty { System.currentTimeMillis().toString() })
            put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
            // RELATIVE_PATH exists from Android 10 (Q) on; before that the column is not set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(
                    MediaStore.MediaColumns.RELATIVE_PATH,
                    if (isVideo) Environment.DIRECTORY_MOVIES else Environment.DIRECTORY_PICTURES
                )
            }
        }
        val collection = if (isVideo) {
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        } else {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }
        // Returns the new entry's content URI, or null when the insert fails.
        return context.contentResolver.insert(collection, values)
    }

    override fun file(): File? = null

    override fun fileName(): String = fileName
}
