package com.renmenex.chargingwallpaper.ui.chargingwallpaper.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import com.renmenex.chargingwallpaper.base.dialog.BaseDialogFragment
import com.renmenex.chargingwallpaper.databinding.DialogFloatWindowPermissionBinding
import unnamed.AdSettings
import unnamed.FragmentBindingDelegate
import unnamed.showToast

/**
 * Prompt for the floating-window permission that only its own buttons can close.
 */
class PermissionDialog : BaseDialogFragment() {

    private val bindingProperty = FragmentBindingDelegate(DialogFloatWindowPermissionBinding::class.java, this)
    private val binding by bindingProperty

    override fun prepareContent() {
        super.prepareContent()
        // Back press and outside taps are both disabled, so cancel or grant are the only ways out.
        isCancelable = false
        requireDialog().setCanceledOnTouchOutside(false)
        requireDialog().window?.setWindowAnimations(2132017473)
        // Transparent window background lets the layout's own shape show.
        requireDialog().window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun createContentView(): View {
        return binding.root
    }

    override fun initViews(savedInstanceState: Bundle?) {
        bindClickListeners()
    }

    private fun bindClickListeners() {
        with(binding) {
            mCancelView.setOnClickListener(::onCancelClick)
            mGrantView.setOnClickListener(::onGrantClick)
        }
    }

    private fun onCancelClick(v: View) {
        dismiss()
    }

    private fun onGrantClick(v: View) {
        // The first callback closes the dialog. The second shows a toast and leaves it open for
        // another try.
        AdSettings.requestFloatWindowPermission(requireContext(), {
            dismiss()
        }, {
            showToast(getString(2131951778))
        })
    }

    companion object {

        fun newInstance(): PermissionDialog {
            val args = Bundle()
            return PermissionDialog().apply {
                arguments = args
            }
        }
    }
}
