/*
 * A dialog whose button runs the grant callback, if one is set, and then closes. The listener is
 * read at click time, so it can be registered at any point before the tap.
 */
package unnamed

import android.content.Context
import com.renmenex.chargingwallpaper.databinding.DialogWallpaperPermissionBinding

class WallpaperPermissionDialog(context: Context) : BaseDialog(context, 2132018368) {
    private val binding by ViewBindingDelegate(DialogWallpaperPermissionBinding::class.java)

    private var onGrantListener: (() -> Unit)? = null

    override fun setupViews() {
        binding.button.setOnClickListener {
            // With no listener set, the tap only dismisses the dialog.
            onGrantListener?.invoke()
            dismiss()
        }
    }

    fun setOnGrantListener(listener: () -> Unit) {
        this.onGrantListener = listener
    }
}
