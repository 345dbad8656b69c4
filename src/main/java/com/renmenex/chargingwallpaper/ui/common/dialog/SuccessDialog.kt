/*
 * Shows a non-cancelable success dialog with a title, an optional message and an OK button that
 * becomes visible two seconds after the fragment is resumed. Its texts come from the arguments
 * Bundle built by newInstance and are bound in initViews. Tapping OK runs the optional confirm
 * callback and then dismisses.
 */
package com.renmenex.chargingwallpaper.ui.common.dialog

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.renmenex.chargingwallpaper.R
import com.renmenex.chargingwallpaper.base.dialog.BaseDialogFragment
import com.renmenex.chargingwallpaper.databinding.DialogSuccessBinding
import kotlinx.coroutines.delay
import unnamed.ViewBindingDelegate
import unnamed.gone
import unnamed.visible

class SuccessDialog : BaseDialogFragment() {

    private val bindingDelegate = ViewBindingDelegate(DialogSuccessBinding::class.java, this)
    private val binding by bindingDelegate

    /**
     * No defaults are given, so a missing key or missing arguments yields null.
     */
    private val title: String? by lazy {
        arguments?.getString(PARAM_TITLE)
    }
    private val subTitle: String? by lazy {
        arguments?.getString(PARAM_SUB_TITLE)
    }
    private val buttonText: String? by lazy {
        arguments?.getString(PARAM_BTN_TEXT)
    }

    override fun prepareContent() {
        super.prepareContent()
        requireDialog().setCanceledOnTouchOutside(false)
        requireDialog().setCancelable(false)
        // Cancelability is cleared on both the Dialog and the fragment, so back presses and
        // outside touches don't close it.
        isCancelable = false
        requireDialog().window?.setWindowAnimations(R.style.Dialog_Animation)
    }

    override fun createContentView(): View = binding.root

    override fun initViews(savedInstanceState: Bundle?) {
        bindData()
    }

    private fun bindData() {
        binding.titleText.text = title
        binding.messageText.text = subTitle
        if (subTitle.isNullOrEmpty()) {
            binding.messageText.gone()
        }
        // A null or empty button text keeps whatever text the layout gives okButton. A null
        // btnText from newInstance is stored and read back as null.
        if (!buttonText.isNullOrEmpty()) {
            binding.okButton.text = buttonText
        }
        binding.okButton.setOnClickListener(this::onConfirmClicked)
        // The OK button is shown only after a short delay
        lifecycleScope.launchWhenResumed {
            delay(2000)
            binding.okButton.visible()
        }
    }

    private var confirmAction: (() -> Unit)? = null

    fun setConfirmAction(action: () -> Unit) {
        this.confirmAction = action
    }

    private fun onConfirmClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        confirmAction?.invoke()
        dismiss()
    }


    companion object {
        private const val PARAM_TITLE = "PARAM_TITLE"
        private const val PARAM_SUB_TITLE = "PARAM_SUB_TITLE"
        private const val PARAM_BTN_TEXT = "PARAM_BTN_TEXT"

        fun newInstance(
            title: String,
            subTitle: String,
            btnText: String? = null
        ): SuccessDialog {
            val args = Bundle()
            args.putString(PARAM_TITLE, title)
            args.putString(PARAM_SUB_TITLE, subTitle)
            args.putString(PARAM_BTN_TEXT, btnText)
            val dialog = SuccessDialog()
            dialog.arguments = args
            return dialog
        }
    }
}
