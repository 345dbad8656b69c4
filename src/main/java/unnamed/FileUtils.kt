/*
 * Copies, creates and deletes files and directories, and reads text from streams and content Uris.
 * copyFile builds on createFile, which uses createDir and picks a free numbered name with
 * splitFilePath. deleteFile and deleteFileByPath both go through deleteFilesRecursive.
 * readUriToString asks UriPermissions for read access, reads through readStream, and gives access
 * back unless the check confirmed it. Failures are mostly logged and returned as null, false or 0
 * instead of being thrown.
 */
package unnamed

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Process
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.nio.channels.FileChannel
import java.util.Locale

internal object FileUtils {
    
    
    /**
     * 复制文件
     *
     * @param src          原文件路径
     * @param destFilePath 目标路径
     * @param destFileName 目标文件名
     * @param overwrite    是否覆写
     * @return 若返回null则为失败
     */
    fun copyFile(src: File, destFilePath: String, destFileName: String, overwrite: Boolean = false): File? {
        
        // A missing source or a blank directory or file name gives null before anything on disk is
        // touched.
        if (!src.exists() || destFilePath.isBlank() || destFileName.isBlank()) return null
        
        val dest: File?
        if (overwrite) {
            // This branch does not create the target directory. Only the non-overwrite branch
            // does, through createFile, which may also rename the target, for example to
            // "a(1).txt".
            dest = File(destFilePath + File.separator + destFileName)
            if (dest.exists()) {
                dest.delete()
            }
        } else {
            dest = createFile(destFilePath, destFileName, false)
        }
        
        //创建文件
        try {
            // createNewFile does nothing when the file already exists, as it does after
            // createFile. An IOException is only logged, and the copy below is still attempted.
            dest?.createNewFile()
        } catch (e: IOException) {
            Logger.log(e.toString())
        }
        //复制文件
        var inChannel: FileChannel? = null
        var outChannel: FileChannel? = null
        try {
            val `is` = FileInputStream(src)
            inChannel = `is`.channel
            val os = FileOutputStream(dest)
            outChannel = os.channel
            // The whole source, from 0 to its size, is handed over in a single transferTo call.
            inChannel.transferTo(0, inChannel.size(), outChannel)
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure while opening or transferring gives null, even though the destination
            // file may already exist by then.
            return null
        } finally {
            // Both channels are closed on every path, including the early null return.
            inChannel?.close()
            outChannel?.close()
        }
        
        return dest
    }
    
    
    /**
     * 删除文件
     *
     * @param file 文件
     * @return 删除的数目
     */
    fun deleteFile(file: File?): Int {
        return deleteFilesRecursive(file, null)
    }
    
    /**
     * 删除文件
     *
     * @param path 路径
     * @return 删除的数目
     */
    fun deleteFileByPath(path: String?): Int {
        if (path == null || path.isBlank()) return 0
        return deleteFilesRecursive(File(path), null)
    }
    
    
    /**
     * 递归删除文件夹
     * @param file          FileOrDirectory
     * @param excludeFiles  排除删除的文件名
     */
    fun deleteFilesRecursive(file: File?, vararg excludeFiles: String?): Int {
        
        // A null or nonexistent file counts as nothing deleted.
        if (file == null || !file.exists()) return 0
        
        var count = 0
        
        if (file.isDirectory) {
            
            val children = file.listFiles()
            // A directory that cannot be listed or has no children is deleted here and counted.
            // The delete at the end then finds it gone and adds nothing.
            if (children.isNullOrEmpty()) {
                if (isNotExcluded(file, *excludeFiles)) {
                    if (file.delete()) {
                        count++
                    }
                }
            } else {
                for (child in children) {
                    // Passing null yields a one-element array holding null, which isNotExcluded
                    // never matches. Names are therefore compared only for the file given at the
                    // top call. Example: a directory with two files returns 2 from this loop, plus
                    // 1 for the directory itself, giving 3.
                    count += deleteFilesRecursive(child, null)
                }
            }
        }
        
        var result = false
        
        if (excludeFiles.isEmpty()) {
            // A directory still holding children that could not be deleted fails here and is not
            // counted.
            result = file.delete()
        } else {
            if (isNotExcluded(file, *excludeFiles)) {
                result = file.delete()
            }
        }
        
        if (result) {
            count++
        }
        
        return count
    }
    
    
    /**
     * 从Uri中获取所有文本信息
     */
    fun readUriToString(uri: Uri?): String? {
        if (uri == null) return null
        var granted = false
        try {
            granted = UriPermissions.check(uri)
            return readStream(
                    AppContextProvider
                            .appContext()
                            .contentResolver
                            .openInputStream(uri)
            )
        } catch (e: Throwable) {
            //grant失败
            Logger.log("giveUriPermission Error ${e.message}")
        } finally {
            // Read access is given back only when check did not confirm it; a confirmed grant is
            // left in place.
            if (!granted) {
                try {
                    UriPermissions.revoke(uri)
                } catch (e: Throwable) {
                    Logger.log("revokeUriPermission Error ${e.message}")
                }
            }
        }
        // Reached only after check or reading threw; a throw from openInputStream here gives null.
        return runCatching {
            readStream(
                    AppContextProvider
                            .appContext()
                            .contentResolver
                            .openInputStream(uri)
            )
        }.getOrNull()
    }
    
    /**
     * 读取输入流中的数据
     *
     * @param inputStream 输入流
     * @return 读取文件中的数据
     */
    fun readStream(inputStream: InputStream?): String? {
        if (inputStream == null) return null
        val sb = StringBuilder()
        try {
            var line: String?
            val inputStreamReader = InputStreamReader(inputStream)
            val reader = BufferedReader(inputStreamReader)
            // Every line, including the last, gets "\n" appended. "a\r\nb" becomes "a\nb\n", and
            // empty input gives "".
            while ((reader.readLine().also { line = it }) != null) {
                sb.append(line)
                sb.append("\n")
            }
            reader.close()
            inputStreamReader.close()
            inputStream.close()
        } catch (e: Exception) {
            Logger.log(e.message)
            // On a read error, the text read so far is returned rather than null.
            runCatching { inputStream.close() }
        }
        return sb.toString()
    }
    
    
    /**
     * 创建目录
     * @param folderPath 路径
     */
    fun createDir(folderPath: String?) : Boolean {
        
        if (folderPath == null || folderPath.isBlank()) return false
        val folder = File(folderPath)
        // A directory that already exists counts as success. A plain file at that path is deleted
        // so that mkdirs can create the directory in its place.
        if (folder.exists()) {
            if (folder.isDirectory) return true
            folder.delete()
        }
        return folder.mkdirs()
    }
    
    
    
    /**
     * 创建文件
     *
     * @param destDirPath         文件路径
     * @param fileName      文件名
     * @param overwrite     是否覆写
     * @return 创建的当前文件
     */
    fun createFile(destDirPath: String?, fileName: String?, overwrite: Boolean): File? {
        if (destDirPath == null || destDirPath.isBlank() || fileName == null || fileName.isBlank()) return null
        
        if (!createDir(destDirPath)) return null
        
        var file = File(destDirPath, fileName)
        
        if (file.exists()) {
            // delete succeeds only on an empty directory. If it succeeds, the name is free and the
            // numbering below finds nothing to skip.
            if (file.isDirectory) file.delete()
            if (!overwrite) {
                // The split is at the first dot and the suffix is lowercased: "a.TAR.gz" tries
                // "a(1).tar.gz", "a(2).tar.gz", and so on. A name without a dot never reaches the
                // callback and tries "a(1)", "a(2)" below.
                splitFilePath(srcPath = fileName, callback = { _, name, suffix, _ ->
                    var index = 0
                    while (file.exists()) {
                        file = File(destDirPath, name + "(" + ++index + ")." + suffix)
                    }
                })
                // After the callback has found a free name, this loop does not run, so in practice
                // only names without a dot are numbered here.
                var index = 0
                while (file.exists()) {
                    file = File(destDirPath, fileName + "(" + ++index + ")")
                }
            } else {
                // With overwrite, the existing file is removed and then created again empty below.
                file.delete()
            }
        }
        
        try {
            // An IOException is only logged, so a non-null result does not prove that the file
            // exists.
            if (!file.exists()) file.createNewFile()
        } catch (e: IOException) {
            Logger.log(e.toString())
        }
        
        return file
    }
    
    
    /**
     * 排除文件名后，检查其他文件名是否符合条件
     * @param excludeFiles 需要排除的文件名
     * @return TRUE表示其他文件满足判断条件，FALSE表示该文件命中了需要排除的文件名
     */
    private fun isNotExcluded(file: File, vararg excludeFiles: String?): Boolean {
        var result = true
        for (excludeFile in excludeFiles) {
            // The comparison ignores case and skips null entries. An empty list excludes nothing.
            if (excludeFile != null && excludeFile.equals(file.name, ignoreCase = true)) {
                result = false
                break
            }
        }
        return result
    }
    
    
    /**
     * 分割一个完整的文件路径
     * @param srcPath       原文件名
     * @param pathSeparator     路径分隔符
     * @param suffixSeparator 后缀分隔符
     * @param callback      参数分别为：路径、文件名、后缀名、完整的文件名
     */
    fun splitFilePath(
            srcPath: String?,
            pathSeparator: Char = '/',
            suffixSeparator: Char = '.',
            callback: ((path: String, name: String, suffix: String, fileName: String) -> Unit)? = null
            //path name suffix fileName
    ) {
        // Blank input returns without calling the callback.
        if (srcPath == null || srcPath.isBlank()) {
            return
        }
        var path: String
        var name: String
        var nameSuffix: String
        
        // The path is split at the first separator. "dir/sub/a.txt" gives path "dir", name "sub/a"
        // and suffix "txt".
        val pathIndex = srcPath.indexOf(pathSeparator)
        
        path = if (pathIndex == -1) "" else srcPath.substring(0, pathIndex)
        nameSuffix = if (pathIndex != -1) srcPath.substring(pathIndex + 1) else srcPath
        
        val suffixIndex = nameSuffix.indexOf(suffixSeparator)
        
        // The callback runs only when the name part contains a suffix separator.
        if (suffixIndex != -1) {
            val suffix = nameSuffix.substring(suffixIndex + 1).lowercase(Locale.getDefault())
            name = nameSuffix.substring(0, suffixIndex)
            Logger.log("splitFilePath srcPath=$srcPath path=$path  name=$name  suffix=$suffix nameSuffix=$nameSuffix")
            callback?.invoke(path, name, suffix, nameSuffix)
        }
    }
    
}

/**
 * Read access of this app to a content Uri: [check] asks for it and says whether it is held,
 * [revoke] gives it back.
 */
internal object UriPermissions {

    fun check(uri: Uri): Boolean {
        val context = AppContextProvider.appContext()
        // Read access is first granted to this app's own package. The check that follows then
        // tests it for the current process id and user id.
        context.grantUriPermission(context.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return context.checkUriPermission(
            uri, Process.myPid(), Process.myUid(), Intent.FLAG_GRANT_READ_URI_PERMISSION
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun revoke(uri: Uri) {
        // Removes the read grant on this Uri that an earlier grantUriPermission gave.
        AppContextProvider.appContext().revokeUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
}
