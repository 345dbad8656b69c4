/*
 * Shows a bottom sheet with a title, body text, a confirm button with an optional start icon and
 * an optional close control, all read from the arguments Bundle that newInstance fills. The texts
 * are read lazily on first use in initViews, and clicks are wired in initData. Tapping the content
 * container runs the confirm callback and dismisses; tapping the close button only dismisses.
 * Every dismissal, whatever its cause, then reaches onDismiss, which runs dismissAction, so on
 * confirm the confirm callback runs before it.
 */
package com.renmenex.chargingwallpaper.ui.common.dialog

import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.renmenex.chargingwallpaper.base.fragment.BaseBottomSheetDialogFragment
import com.renmenex.chargingwallpaper.databinding.DialogCommonBinding
import unnamed.ViewBindingDelegate
import unnamed.gone

class CommonDialog : BaseBottomSheetDialogFragment() {

    private val bindingDelegate = ViewBindingDelegate(DialogCommonBinding::class.java, this)
    val binding by bindingDelegate

    /**
     * Each text falls back to an empty string when its key is missing, and is null only when the
     * fragment has no arguments at all.
     */
    private val title: String? by lazy {
        arguments?.getString(PARAM_TITLE, "")
    }
    private val content: String? by lazy {
        arguments?.getString(PARAM_CONTENT, "")
    }
    private val actionText: String? by lazy {
        arguments?.getString(PARAM_ACTION_TEXT, "")
    }
    private val cancelText: String? by lazy {
        arguments?.getString(PARAM_CANCEL_TEXT, "")
    }
    /**
     * Bundle.getInt returns 0 for a missing key, so a dialog built with a null drawableRes reads 0
     * here.
     */
    private val drawableRes: Int? by lazy {
        arguments?.getInt(PARAM_DRAWABLE)
    }

    override fun createContentView(): View = binding.root

    override fun initData() {
        binding.btnIvClose.setOnClickListener { view -> onCancelClicked(view) }
        binding.contentContainer.setOnClickListener { view -> onConfirmClicked(view) }
    }

    override fun initViews() {
        binding.jump.text = title

        binding.contentTv.text = content
        binding.centerBtn.text = actionText
        // An empty cancel text hides the cancel button
        if (cancelText == "") {
            binding.btnIvClose.gone()
        } else {
            binding.leftBtn.text = cancelText
        }
        binding.centerBtn.isSelected = true
        binding.leftBtn.isSelected = true

        // A nonzero resource id is loaded as the icon, and 0 skips it. setCompoundDrawables draws
        // nothing without bounds, so the icon is sized to its intrinsic width and height and
        // placed at the start of centerBtn.
        if (null === drawableRes || drawableRes != 0) {
            val drawable: Drawable? =
                drawableRes?.run { ContextCompat.getDrawable(requireContext(), this) }
            drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            binding.centerBtn.setCompoundDrawables(drawable, null, null, null)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissAction?.invoke()
    }

    /**
     * Callbacks are plain fields, not part of the arguments Bundle, so they live only on this
     * instance and are set through setConfirmAction or dismissAction.
     */
    private var confirmAction: (() -> Unit)? = null
    var dismissAction: (() -> Unit)? = null

    fun onCancelClicked(view: View) {
        dismiss()
    }

    fun setConfirmAction(action: () -> Unit) {
        this.confirmAction = action
    }

    fun onConfirmClicked(view: View) {
        confirmAction?.invoke()
        dismiss()
    }

    companion object {
        private const val PARAM_TITLE = "PARAM_TITLE"
        private const val PARAM_CONTENT = "PARAM_CONTENT"
        private const val PARAM_ACTION_TEXT = "PARAM_ACTION_TEXT"
        private const val PARAM_CANCEL_TEXT = "PARAM_CANCEL_TEXT"
        private const val PARAM_DRAWABLE = "PARAM_DRAWABLE"

        /**
         * A null drawableRes leaves the key out, which reads back as 0, so no icon is shown. An
         * empty cancelText hides the cancel button.
         */
        fun newInstance(
            title: String,
            content: String,
            actionText: String,
            cancelText: String,
            drawableRes: Int?
        ): CommonDialog {
            val args = Bundle()
            args.putString(PARAM_TITLE, title)
            args.putString(PARAM_CONTENT, content)
            args.putString(PARAM_ACTION_TEXT, actionText)
            args.putString(PARAM_CANCEL_TEXT, cancelText)
            if (drawableRes != null) {
                args.putInt(PARAM_DRAWABLE, drawableRes)
            }
            val dialog = CommonDialog()
            dialog.setArguments(args)
            return dialog
        }
    }
}
