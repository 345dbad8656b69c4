package unnamed

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.renmenex.chargingwallpaper.R

/**
 * Opens the user's mail app on a new feedback message whose subject names the app and its
 * version and whose body starts with the device model and Android version.
 */
fun openFeedback(activity: Activity) {
    // ACTION_SENDTO with a bare mailto: URI offers only apps that handle mail; no recipient is
    // filled in.
    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        .putExtra(Intent.EXTRA_SUBJECT, "${AppUtils.getAppName(activity)} ${AppUtils.getVersionName(activity)}")
        .putExtra(Intent.EXTRA_TEXT, "\n\n${Build.MANUFACTURER} ${Build.MODEL}, Android ${Build.VERSION.RELEASE}")
    // With no mail app installed, startActivity throws ActivityNotFoundException, and the user
    // gets a toast instead of a crash.
    try {
        activity.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        ToastUtils.show(activity.getString(R.string.unavailable))
    }
}
