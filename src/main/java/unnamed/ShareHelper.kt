package unnamed

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import com.renmenex.chargingwallpaper.R

/**
 * The system share sheet and the clipboard.
 */
object ShareHelper {

    /**
     * Shares [subtitle] and [url] as plain text through a chooser titled [title], started from
     * [launcher]; the callers pass their context as both.
     */
    fun share(context: Context, launcher: Context, url: String, title: String, subtitle: String) {
        // An empty subtitle sends the URL alone; otherwise the subtitle comes first and the URL
        // follows on the next line.
        val text = if (subtitle.isEmpty()) url else "$subtitle\n$url"
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, title)
            putExtra(Intent.EXTRA_TEXT, text)
        }
        val chooser = Intent.createChooser(send, title)
        // Starting from a non-activity context needs a new task.
        if (launcher !is Activity) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        launcher.startActivity(chooser)
    }

    fun copyText(activity: Activity, text: String) {
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The text doubles as the clip's label.
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text))
        ToastUtils.show(activity.getString(R.string.copy_success))
    }
}
