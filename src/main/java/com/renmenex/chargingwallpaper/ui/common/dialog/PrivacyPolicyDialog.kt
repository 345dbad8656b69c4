/*
 * Shows the privacy policy consent dialog, which back presses and outside touches cannot close, so
 * it ends through its two text controls. Agreeing stores the consent in WallpaperStore, runs the
 * optional confirm callback and dismisses. Disagreeing reports a refusal to the UMeng SDK and ends
 * the process. The body text is built from three string resources, and only the middle one is made
 * a link that opens the privacy URL in WebViewActivity.
 */
package com.renmenex.chargingwallpaper.ui.common.dialog

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.renmenex.chargingwallpaper.R
import com.renmenex.chargingwallpaper.app.App
import com.renmenex.chargingwallpaper.base.dialog.BaseDialogFragment
import com.renmenex.chargingwallpaper.databinding.DialogPrivacyPolicyBinding
import com.renmenex.chargingwallpaper.ui.web.WebViewActivity
import com.umeng.commonsdk.UMConfigure
import kotlin.system.exitProcess
import unnamed.UrlConfig
import unnamed.ViewBindingDelegate
import unnamed.WallpaperStore

class PrivacyPolicyDialog : BaseDialogFragment() {

    private val bindingDelegate = ViewBindingDelegate(DialogPrivacyPolicyBinding::class.java, this)
    private val binding by bindingDelegate

    override fun prepareContent() {
        super.prepareContent()
        requireDialog().setCanceledOnTouchOutside(false)
        requireDialog().setCancelable(false)
    }

    override fun createContentView(): View = binding.root

    override fun initViews(savedInstanceState: Bundle?) {
        initText()
        initListener()
    }

    private var confirmAction: (() -> Unit)? = null

    fun setConfirmAction(callback: () -> Unit) {
        confirmAction = callback
    }

    private fun initListener() {
        binding.titleText.setOnClickListener(this::onAgreeClicked)
        binding.footerText.setOnClickListener(this::onDisagreeClicked)
    }

    private fun onAgreeClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        WallpaperStore.setPrivacyPolicyAgreed(true)
        confirmAction?.invoke()
        dismiss()
    }

    /**
     * exitProcess stops the whole app right after reporting, so nothing after it in this method
     * runs and no dismiss is needed.
     */
    private fun onDisagreeClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        UMConfigure.submitPolicyGrantResult(App.instance.applicationContext, false)
        exitProcess(0)
    }

    private fun initText() {
        val spannableStringBuilder = SpannableStringBuilder()
        val topPart = getString(R.string.privacy_policy_content_top)
        val center = getString(R.string.privacy_policy_content)
        val endOfContent = getString(R.string.privacy_policy_content_end)
        // The trailing zero-width space keeps clicks past the link from hitting it
        spannableStringBuilder
            .append(topPart)
            .append(center)
            .append(endOfContent)
            .append("\u200B")
        // The span covers only the middle resource. For a 10-character top part and a 6-character
        // center, it spans offsets 10 to 16. EXCLUSIVE_EXCLUSIVE keeps text added at either edge
        // out of the link.
        spannableStringBuilder.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Cancelling pending input on the text view stops queued events, such as a
                    // pending long press, from firing after the link click.
                    binding.policyContent.cancelPendingInputEvents()
                    WebViewActivity.start(requireContext(), UrlConfig.getPrivacyUrl())
                }

                override fun updateDrawState(textPaint: TextPaint) {
                    textPaint.isAntiAlias = true
                    textPaint.isUnderlineText = true
                    textPaint.color = ContextCompat.getColor(requireContext(), R.color.colorAccent)
                }
            },
            topPart.length,
            topPart.length + center.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val contentText = binding.policyContent
        contentText.text = spannableStringBuilder
        // LinkMovementMethod is what routes taps to the ClickableSpan. Without it, the link would
        // draw but not respond.
        contentText.movementMethod = LinkMovementMethod.getInstance()
        contentText.isLongClickable = false
        // The relayout is posted, so it runs on a later turn of the main thread's message queue,
        // after the text and movement method are set.
        contentText.post { relayoutText(contentText) }
    }

    private fun relayoutText(textView: TextView) {
        textView.requestLayout()
    }
}
