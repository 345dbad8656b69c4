/*
 * Shows a tips dialog whose listeners are set in initViews: the close image only dismisses it, and
 * the action button runs an optional confirm callback and then dismisses it.
 */
package com.renmenex.chargingwallpaper.ui.common.dialog

import android.os.Bundle
import android.view.View
import com.renmenex.chargingwallpaper.base.dialog.BaseDialogFragment
import com.renmenex.chargingwallpaper.databinding.DialogFreeTipsBinding
import unnamed.ViewBindingDelegate

class FreeTipsDialog : BaseDialogFragment() {

    private val bindingDelegate = ViewBindingDelegate(DialogFreeTipsBinding::class.java, this)
    val binding by bindingDelegate

    private var confirmAction: (() -> Unit)? = null

    override fun createContentView(): View = binding.root

    override fun initViews(savedInstanceState: Bundle?) {
        binding.imageView.setOnClickListener(this::onCancelClicked)
        binding.actionButton.setOnClickListener(this::onConfirmClicked)
    }

    private fun onCancelClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        dismiss()
    }

    fun setConfirmAction(callback: () -> Unit) {
        confirmAction = callback
    }

    /**
     * The callback runs before dismiss. With no callback set, the button only closes the dialog.
     */
    private fun onConfirmClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        confirmAction?.invoke()
        dismiss()
    }
}
