package unnamed

import android.content.Context

/** The app's name and version as the package manager reports them. */
object AppUtils {

    fun getAppName(context: Context): String =
        context.applicationInfo.loadLabel(context.packageManager).toString()

    /** The versionName of the installed package, "" when it cannot be read. */
    fun getVersionName(context: Context): String = try {
        // A package with no versionName also gives "", the same as a failed lookup.
        context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
    } catch (e: Exception) {
        ""
    }
}
