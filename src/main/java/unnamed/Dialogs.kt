package unnamed

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.renmenex.chargingwallpaper.R
import com.renmenex.chargingwallpaper.databinding.BaseLoadingLayoutBinding
import com.renmenex.chargingwallpaper.databinding.DialogCommonTipsBinding
import com.renmenex.chargingwallpaper.databinding.DialogUserRatingsBinding

/**
 * A title, a message and one or two buttons. The confirm button runs the confirm listener, the
 * cancel button (shown only with [cancelText]) the negative one; both close the dialog.
 */
class ConfirmDialog(
    context: Context,
    private val title: String,
    private val content: String,
    private val confirmText: String,
    private val cancelText: String? = null,
    private val cancelOnTouchOutside: Boolean = true
) : BaseDialog(context, R.style.loadingDialogTheme) {

    private var onConfirm: (() -> Unit)? = null
    private var onNegative: (() -> Unit)? = null

    fun setOnConfirmListener(listener: () -> Unit) {
        onConfirm = listener
    }

    fun setOnNegativeClick(listener: () -> Unit) {
        onNegative = listener
    }

    override fun setupDialog() {
        // Only false is applied. True is Dialog's default.
        if (!cancelOnTouchOutside) setCanceledOnTouchOutside(false)
    }

    override fun setupViews() {
        val binding = DialogCommonTipsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.textView1.text = title
        binding.textView2.text = content
        // An empty message hides its line rather than showing a blank gap.
        binding.textView2.visibility = if (content.isEmpty()) View.GONE else View.VISIBLE
        binding.textView3.visibility = View.GONE
        binding.button1.text = confirmText
        binding.button1.setOnClickListener {
            // The dialog is dismissed before the listener runs, so a listener that opens another
            // dialog finds this one closed.
            dismiss()
            onConfirm?.invoke()
        }
        binding.button2.text = cancelText
        binding.button2.visibility = if (cancelText == null) View.GONE else View.VISIBLE
        binding.button2.setOnClickListener {
            dismiss()
            onNegative?.invoke()
        }
    }
}

/** A blocking spinner shown while a request runs. */
class LoadingDialog(activity: Activity) : BaseDialog(activity, R.style.loadingDialogTheme) {

    override fun setupDialog() {
        // Back and outside taps are ignored, so the code that showed the spinner must dismiss it.
        setCancelable(false)
    }

    override fun setupViews() {
        setContentView(BaseLoadingLayoutBinding.inflate(layoutInflater).root)
    }
}

/** Asks for a rating once the app has been opened a few times; tapping it opens the store page. */
class LaunchPromptDialog(private val activity: Activity) : BaseDialog(activity, R.style.loadingDialogTheme) {

    override fun setupViews() {
        val binding = DialogUserRatingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.image.setOnClickListener {
            dismiss()
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName)))
            } catch (e: ActivityNotFoundException) {
                Logger.log("no store app: $e")
            }
        }
    }
}

/** Shows this dialog unless it is already added or the state is saved (which would throw). */
fun DialogFragment.showSafely(manager: FragmentManager, tag: String) {
    // isAdded stops a second show of the same fragment from adding it twice.
    if (isAdded || manager.isStateSaved || manager.isDestroyed) return
    show(manager, tag)
}
