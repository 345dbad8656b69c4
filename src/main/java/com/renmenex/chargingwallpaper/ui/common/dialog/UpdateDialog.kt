/*
 * Shows a bottom sheet that prompts an app update. It reads a force flag and a url from its
 * arguments. In forced mode it shows bottomLayout and blocks cancelling and swipe-to-hide;
 * otherwise it shows buttonLayout. Both the top and bottom buttons open the url through an
 * ACTION_VIEW intent, and the middle one dismisses.
 */
package com.renmenex.chargingwallpaper.ui.common.dialog

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.renmenex.chargingwallpaper.R
import com.renmenex.chargingwallpaper.base.fragment.BaseBottomSheetDialogFragment
import com.renmenex.chargingwallpaper.databinding.DialogUpdateBinding
import unnamed.ViewBindingDelegate
import unnamed.AppUtils
import unnamed.ToastUtils

class UpdateDialog : BaseBottomSheetDialogFragment() {

    companion object {

        fun newInstance(force: Boolean, url: String?): UpdateDialog {

            val dialog = UpdateDialog()
            val arguments = Bundle()
            arguments.putBoolean("PARAM_IS_FORCE", force)
            arguments.putString("PARAM_URL", url)
            dialog.arguments = arguments
            return dialog
        }
    }

    private val binding by ViewBindingDelegate(DialogUpdateBinding::class.java, this)

    /**
     * When arguments are absent, force falls back to false, which gives the normal, dismissable
     * layout.
     */
    private val force by lazy { arguments?.getBoolean("PARAM_IS_FORCE", false) ?: false }

    private val url by lazy { arguments?.getString("PARAM_URL") }

    override fun createContentView(): View {
        return binding.root
    }

    override fun bindListeners() {

        binding.middleLayout.setOnClickListener {
            dismiss()
        }
        // Both buttons open the url the same guarded way.
        binding.topLayout.setOnClickListener { openUrl() }
        binding.bottomLayout.setOnClickListener { openUrl() }
    }

    private fun openUrl() {
        // With no url, a server-error toast is shown instead of an intent being launched.
        if (url == null) {
            ToastUtils.show(getString(R.string.common_server_error))
        } else {
            // Any exception from parsing or from startActivity, for example when no app handles
            // the view intent, is caught, so the tap then has no visible effect.
            try {
                val intent = Intent(Intent.ACTION_VIEW).setData(Uri.parse(url))
                context?.startActivity(intent)
            } catch (e: Exception) {
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        if (force) {
            binding.bottomLayout.visibility = View.VISIBLE
            view?.let { contentView ->
                // 禁止下滑关闭强制更新弹窗
                contentView.post {
                    // Posting waits until the view is attached, so its parent is the sheet
                    // container whose CoordinatorLayout params carry the BottomSheetBehavior.
                    val parent = contentView.parent as View
                    val params = parent.layoutParams as CoordinatorLayout.LayoutParams
                    val behavior = params.behavior as BottomSheetBehavior<*>?
                    behavior?.isHideable = false
                }
            }
            // This blocks the back button and outside taps, while the behavior change above blocks
            // dragging the sheet away.
            isCancelable = false
        } else {
            binding.buttonLayout.visibility = View.VISIBLE
        }
        // 获取版本信息
        binding.btnUpdate.text = AppUtils.getVersionName(requireContext()) + getString(R.string.update_button)
    }
}
