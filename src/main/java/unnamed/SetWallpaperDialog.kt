package unnamed

import android.content.Context
import com.renmenex.chargingwallpaper.R
import com.renmenex.chargingwallpaper.databinding.DialogChargingWallpaperSetupTipBinding

/**
 * The tip shown before the system live-wallpaper picker opens: how the charging animation is
 * turned on. Its button closes it and runs the confirm action.
 */
class SetWallpaperDialog(context: Context) : BaseDialog(context, R.style.loadingDialogTheme) {

    /**
     * No owner is given, so the first read inflates the layout and sets it as this dialog's
     * content view.
     */
    private val binding by ViewBindingDelegate(DialogChargingWallpaperSetupTipBinding::class.java)
    /**
     * When left null, the button only closes the tip.
     */
    private var confirmAction: (() -> Unit)? = null

    fun setOnConfirm(action: () -> Unit) {
        confirmAction = action
    }

    override fun setupViews() {
        binding.textView1.text = context.getString(R.string.system_charging_wallpaper_tips_title)
        binding.textView2.text = context.getString(R.string.system_charging_wallpaper_tips_content)
        binding.ok.setOnClickListener {
            // Dismissed first, so the picker opens after the tip is gone.
            dismiss()
            confirmAction?.invoke()
        }
    }
}
