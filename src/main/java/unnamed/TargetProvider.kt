package unnamed

import android.content.Context
import android.net.Uri
import java.io.File

/**
 * Where a download is written: a content URI for a MIME type, a file, or a file name in the
 * caller's folder.
 */
interface TargetProvider {
    fun context(): Context

    fun uri(mimeType: String): Uri?

    fun file(): File?

    fun fileName(): String?
}
