package unnamed

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * A loading spinner over a screen while its image loads.
 */
object ViewUtils {

    private const val LOADING_TAG = "view_utils_loading"

    /**
     * Shows a spinner centred over the window content that holds [root]; a second call while one
     * shows adds nothing.
     */
    fun showLoading(root: View) {
        // Falls back to [root] itself when its window has no content frame. It returns with
        // nothing shown when neither is a ViewGroup.
        val content = root.rootView.findViewById<ViewGroup>(android.R.id.content) ?: root as? ViewGroup ?: return
        // The tag lookup is what keeps repeated calls down to one spinner.
        if (content.findViewWithTag<View>(LOADING_TAG) != null) return
        val spinner = ProgressBar(root.context).apply { tag = LOADING_TAG }
        // Gravity.CENTER in FrameLayout params centres the spinner only when the parent lays
        // children out as a FrameLayout.
        content.addView(
            spinner,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            )
        )
    }

    fun hideLoading(root: View) {
        val content = root.rootView.findViewById<ViewGroup>(android.R.id.content) ?: root as? ViewGroup ?: return
        // Does nothing when no spinner is shown.
        content.findViewWithTag<View>(LOADING_TAG)?.let { content.removeView(it) }
    }
}
