package unnamed

import android.net.Uri

/**
 * The states a wallpaper download of [DownloadRepository] goes through.
 */
sealed class DownloadState {
    /** [progress] is the fraction done, 0 to 1. */
    class Progress(val downloadedSize: Int, val totalSize: Long, val progress: Float) : DownloadState()

    /** [path] is where the file was written: a content URI or a file URI. */
    class Success(val path: Uri) : DownloadState()

    /**
     * error holds the failure as it was thrown.
     */
    class Error(val error: Throwable) : DownloadState()
}
