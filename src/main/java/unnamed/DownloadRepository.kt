/*
 * Downloads a URL into a file or a content Uri and reports its progress through LiveData. download
 * launches a coroutine in the given scope that collects downloadFlow. That flow runs on
 * Dispatchers.IO: it fetches the body through AppNetwork.apiService, asks createOutputTarget where
 * to write, copies the bytes while emitting a Progress state for each buffer, and ends with
 * Success or Error. Each state is passed to postValue, which may be called from any thread.
 */
package unnamed

import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

class DownloadRepository(
    private val scope: CoroutineScope,
    errorLiveData: MutableLiveData<ErrorInfo>
) {
    /**
     * Where a download is written. createOutputTarget sets either file or uri, never both, and
     * only the content Uri branch can leave stream null.
     */
    class OutputTarget(
        val stream: OutputStream?,
        val file: File? = null,
        val uri: Uri? = null
    )

    /**
     * The returned Job lets the caller cancel the download; when cancelled, no state is posted.
     */
    fun download(
        context: Context,
        url: String,
        path: String,
        fileName: String,
        downloadData: MutableLiveData<DownloadState>
    ): Job = scope.launch {
        // A failure of the download ends it with an Error state; a cancelled download posts
        // nothing.
        runCatching {
            val target = FileTargetProvider(context, fileName)
            downloadFlow(url, target, path).collect {
                downloadData.postValue(it)
            }
        }.onFailure {
            if (it !is CancellationException) downloadData.postValue(DownloadState.Error(it))
        }
    }

    private fun createOutputTarget(
        provider: TargetProvider,
        mimeType: String,
        path: String
    ): OutputTarget {
        val context = provider.context()
        // A Uri is requested only when path is empty; with a path, the provider's file or a file
        // under path is used.
        val uri = if (path.isNotEmpty()) null else provider.uri(mimeType)

        return when {
            // A file supplied by the provider takes precedence over both the Uri and the path.
            provider.file() != null -> {
                val file = provider.file()!!
                OutputTarget(
                    stream = FileOutputStream(file),
                    file = file,
                    uri = null
                )
            }
            uri != null -> OutputTarget(
                stream = context.contentResolver.openOutputStream(uri),
                file = null,
                uri = uri
            )
            else -> {
                val fileName = provider.fileName()
                // A null or blank name is replaced by the current time in milliseconds written as
                // digits, so the file always has a name.
                val safeFileName = if (fileName.isNullOrBlank()) {
                    System.currentTimeMillis().toString()
                } else {
                    fileName
                }

                val targetDir = File(path)
                if (!targetDir.exists()) {
                    // mkdir creates only the last level of the directory, so the parent of path
                    // must already exist.
                    targetDir.mkdir()
                }

                val targetFile = File(targetDir, safeFileName)
                if (!targetFile.exists()) {
                    // FileOutputStream truncates an existing file, so downloading again to the
                    // same name overwrites it.
                    targetFile.createNewFile()
                }

                OutputTarget(
                    stream = FileOutputStream(targetFile),
                    file = targetFile,
                    uri = null
                )
            }
        }
    }

    private fun downloadFlow(
        url: String,
        provider: TargetProvider,
        path: String
    ): Flow<DownloadState> = flow {
        if (url.isEmpty()) {
            emit(DownloadState.Error(RuntimeException("下载出错")))
            return@flow
        }

        val client = AppNetwork.apiService()
        val responseBody = client.downloadFile(url)
        val totalSize = responseBody.contentLength()
        val mimeType = responseBody.contentType().toString()
        val inputStream = responseBody.byteStream()

        // Failures while creating the target become an Error state. Network failures above
        // propagate and become one in download.
        val outputTarget = try {
            createOutputTarget(provider, mimeType, path)
        } catch (e: Exception) {
            inputStream.close()
            emit(DownloadState.Error(e))
            return@flow
        }

        val outputStream = outputTarget.stream
        // openOutputStream can return null. The input is closed here because the finally block
        // below is not reached on this path.
        if (outputStream == null) {
            inputStream.close()
            emit(DownloadState.Error(RuntimeException("下载出错")))
            return@flow
        }

        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
        val bufferedInputStream = inputStream.buffered()
        var downloadedSize = 0
        var bytesRead: Int

        try {
            // read returns the number of bytes placed in the buffer, or -1 at the end of the
            // stream; only that many bytes are written.
            while (bufferedInputStream.read(buffer).also { bytesRead = it } != -1) {
                outputStream.write(buffer, 0, bytesRead)
                downloadedSize += bytesRead

                // For example, 4096 of 16384 bytes gives a progress of 0.25. An unknown length
                // (-1) gives 0.
                val progress = if (totalSize > 0) downloadedSize.toFloat() / totalSize.toFloat() else 0f
                // One state is emitted for each buffer filled, and postValue keeps only the latest
                // value still pending.
                emit(DownloadState.Progress(
                    downloadedSize = downloadedSize,
                    totalSize = totalSize,
                    progress = progress
                ))
            }
        } finally {
            // The streams are closed even when a write or emit throws, such as on cancellation.
            bufferedInputStream.close()
            outputStream.close()
            inputStream.close()
        }

        val resultUri = outputTarget.uri ?: Uri.fromFile(outputTarget.file)
        emit(DownloadState.Success(resultUri))
    }.flowOn(Dispatchers.IO)
}
