package unnamed

import android.os.Build
import java.io.File
import java.util.Locale

/**
 * The folders of the charging-wallpaper packages, in the app's files: downloaded zips, and the
 * unpacked wallpapers. Each path ends with a separator, so a name can be added to it.
 */
object PathConfig {

    fun downloadDir(): String = dir("download")

    fun wallpaperDir(): String = dir("wallpaper")

    /** Where the package of a built-in wallpaper is copied out of the assets before it is unpacked. */
    fun builtInZipFile(id: String): File = File(downloadDir(), "$id.zip")

    /**
     * mkdirs runs on every call, so the folder exists even after the app's files were cleared.
     */
    private fun dir(name: String): String =
        File(AppContextProvider.appContext().filesDir, name).apply { mkdirs() }.absolutePath + File.separator
}

/**
 * The key of password-protected wallpaper packages. None is known here, so such packages do not
 * open and their download is reported as failed.
 */
object Configs {
    fun getZipKey(): String = ""
}

/** The entry of a built-in package made for this device's brand, e.g. "samsung.zip". */
fun deviceZipName(): String = Build.BRAND.lowercase(Locale.ROOT) + ".zip"
