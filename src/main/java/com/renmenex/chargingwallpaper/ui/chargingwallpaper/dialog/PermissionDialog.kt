/*
 * A dialog asking for floating-window permission that can be closed only by its two buttons, never
 * by back press or an outside touch. Cancel just dismisses it. Grant hands the request to
 * PermissionHelper with two callbacks: the first dismisses the dialog, and the second shows a
 * toast and leaves the dialog open.
 */
package com.renmenex.chargingwallpaper.ui.chargingwallpaper.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import com.renmenex.chargingwallpaper.base.dialog.BaseDialogFragment
import com.renmenex.chargingwallpaper.databinding.DialogFloatWindowPermissionBinding
import unnamed.ViewBindingDelegate
import unnamed.ToastUtils
import unnamed.PermissionHelper

class PermissionDialog : BaseDialogFragment() {

    private val bindingProperty = ViewBindingDelegate(DialogFloatWindowPermissionBinding::class.java, this)
    private val binding by bindingProperty

    override fun prepareContent() {
        // The base setup runs first so that the settings after it override it. The transparent
        // background lets the layout's own shape show instead of the default dialog frame.
        super.prepareContent()
        isCancelable = false
        requireDialog().setCanceledOnTouchOutside(false)
        requireDialog().window?.setWindowAnimations(2132017473)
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
        // Only the first callback closes the dialog; after the second, the user can tap grant
        // again.
        PermissionHelper.requestFloatingPermission(requireContext(), {
            dismiss()
        }, {
            ToastUtils.show(getString(2131951778))
        })
    }

    companion object {

        /**
         * The arguments bundle is empty, since this dialog reads nothing from it.
         */
        fun newInstance(): PermissionDialog {
            val args = Bundle()
            return PermissionDialog().apply {
                arguments = args
            }
        }
    }
}

// The names this dialog reads its views by, on the fields of its binding.
private val DialogFloatWindowPermissionBinding.mCancelView get() = cancelText
private val DialogFloatWindowPermissionBinding.mGrantView get() = confirmText
