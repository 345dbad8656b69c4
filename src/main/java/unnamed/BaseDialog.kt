package unnamed

import android.app.Dialog
import android.content.Context
import android.os.Bundle

/**
 * A plain dialog with two hooks run from onCreate: setupDialog for window and behaviour settings,
 * then setupViews for the content. A subclass's binding sets the content view when first read.
 */
abstract class BaseDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    /**
     * setupDialog runs before setupViews, so window and cancel settings are in place before the
     * content is built.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupDialog()
        setupViews()
    }

    open fun setupDialog() {}

    abstract fun setupViews()
}
