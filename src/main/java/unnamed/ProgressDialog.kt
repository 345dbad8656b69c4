/*
 * Shows a percentage progress bar with a title; touching outside does not close it. setProgress
 * writes the value straight to the bar without animation. setProgressDelayed stores the value and
 * posts a runnable that later applies it along with the text size and a "N%" label.
 */
package unnamed

import android.content.Context
import com.renmenex.chargingwallpaper.R
import com.renmenex.chargingwallpaper.databinding.DialogDownloadProgressBinding

class ProgressDialog(context: Context) : BaseDialog(context, R.style.loadingDialogTheme) {

    private val binding by ViewBindingDelegate(DialogDownloadProgressBinding::class.java)

    override fun setupViews() {

    }

    override fun setupDialog() {
        setCanceledOnTouchOutside(false)
    }

    override fun dismiss() {
        // Any queued progress update is removed so it cannot run after the dialog closes.
        binding.progressbar.removeCallbacks(updateProgressRunnable)
        super.dismiss()
    }

    private fun updateProgress() {
        currentProgress?.let {
            binding.progressbar.setProgress(it)
            binding.progressbar.setTextSize(DensityUtils.dp2px(12f))
            binding.progressbar.setQMUIProgressBarTextGenerator { _, value, _ ->
                "$value" + "%"
            }
        }
    }

    private var currentProgress: Int? = null
    private val updateProgressRunnable = Runnable {
        updateProgress()
    }
    /**
     * Each posted runnable reads currentProgress when it runs, so quick repeated calls all apply
     * the latest value.
     */
    fun setProgressDelayed(progress: Int) {
        currentProgress = progress
        binding.progressbar.post(updateProgressRunnable)
    }
    fun setProgress(progress: Int) {
        currentProgress = progress
        binding.progressbar.setProgress(progress, false)
    }

    fun setTitle(title: String) {
        binding.jump.text = title
    }
}
