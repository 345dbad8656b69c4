/*
 * Bottom sheet where the user enters and redeems an invite code. On open it shows a loading
 * animation and asks the ViewModel whether a code was already redeemed. inputStatusLiveData then
 * locks the field and button, showing the used code, or unlocks them. The button sends a non-empty
 * code to redeemInviteCode. signLiveData then adds the returned gold and closes the sheet, while
 * errorLiveData only ends loading. loadingLiveData carries the loading flag and disables the
 * button and field while it is true. The description ends with the country code and is rebuilt on
 * user info updates.
 */
package com.renmenex.chargingwallpaper.ui.invitevalidation.dialog

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.renmenex.chargingwallpaper.R
import com.renmenex.chargingwallpaper.base.fragment.BaseBottomSheetDialogFragment
import com.renmenex.chargingwallpaper.databinding.DialogInviteValidationBinding
import com.renmenex.chargingwallpaper.ui.invitevalidation.viewmodel.InviteValidationViewModel
import unnamed.ViewBindingDelegate
import unnamed.SetupWallpaperBus
import unnamed.ToastUtils
import unnamed.VipManager
import unnamed.gone
import unnamed.visible

class InviteCodeInputDialog : BaseBottomSheetDialogFragment() {
    /**
     * Owner is this dialog, so this ViewModel is scoped to the dialog, apart from any instance
     * held by the hosting activity.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(
            InviteValidationViewModel::class.java
        )
    }
    private val binding: DialogInviteValidationBinding by ViewBindingDelegate(
        DialogInviteValidationBinding::class.java,
        this
    )
    /**
     * true disables the button and code field; set by startLoading and showLoading.
     */
    private val loadingLiveData by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * false when no arguments were set, as when the dialog is built with the constructor instead
     * of newInstance.
     */
    private val invited by lazy {
        arguments?.getBoolean(
            PARAM_IS_INVITED,
            false
        )
            ?: false
    }

    override fun createContentView(): View {
        return binding.root
    }

    override fun initData() {
        binding.textView.setOnClickListener {
            // isEmpty checks only length, so a code of spaces is still sent.
            if (binding.codeInput.text.isEmpty()) {
                ToastUtils.show(getString(R.string.invite_validation_input_empty))
            } else {
                // Loading stays on until signLiveData or errorLiveData answers.
                startLoading()
                viewModel.redeemInviteCode(binding.codeInput.text.toString())
            }
        }
    }

    override fun initViews() {
        // Loading stays up while fetchInputStatus checks for an earlier redemption.
        // inputStatusLiveData ends it.
        startLoading()
        viewModel.fetchInputStatus()

        bindDescription()

        // Only the starting look; inputStatusLiveData overrides it with the fetched state.
        if (invited) {
            binding.textView.isSelected = true
            binding.textView.isEnabled = false
            binding.textView.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.white
                )
            )
            binding.textView.text = getString(R.string.invite_redeemed)
        } else {
            binding.textView.isSelected = false
            binding.textView.isEnabled = true
            binding.textView.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.black
                )
            )
            binding.textView.text = getString(R.string.invite_redeem)
        }
    }

    override fun bindListeners() {
        with(viewModel) {
            // Successful redemption: credits the gold from the response, ends loading and closes
            // the sheet.
            signLiveData.observe(viewLifecycleOwner) {
                VipManager.addGold(it.gold)
                showLoading(false)
                dismiss()
            }
            inputStatusLiveData.observe(viewLifecycleOwner) {
                // postValue delivers later, after the direct assignments below, so the posted flag
                // decides the final enabled state: disable true keeps button and field disabled,
                // false re-enables both.
                showLoading(it.disable)

                binding.textView.isSelected = it.disable
                binding.textView.isEnabled = !it.disable
                binding.codeInput.isEnabled = !it.disable
                // Not focusable, so the keyboard cannot open on an already used code.
                binding.codeInput.isFocusable = !it.disable
                binding.codeInput.isFocusableInTouchMode = !it.disable
                if (it.disable) {
                    binding.codeInput.setText(it.inviteCode.toString())
                    binding.textView.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.white
                        )
                    )
                    binding.textView.text = getString(R.string.invite_redeemed)
                } else {
                    binding.textView.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.black
                        )
                    )
                    binding.textView.text = getString(R.string.invite_redeem)
                }
            }
            errorLiveData.observe(viewLifecycleOwner) {
                // Only ends loading; the sheet stays open so another code can be tried.
                showLoading(false)
            }
        }
        SetupWallpaperBus.getSharedViewModel().updateUserInfo.observe(viewLifecycleOwner) {
            bindDescription()
        }

        loadingLiveData.observe(viewLifecycleOwner) {
            binding.textView.isEnabled = !it
            binding.codeInput.isEnabled = !it
        }
    }

    private fun showLoading(isShow: Boolean) {
        // The animation is hidden for either value; isShow only sets the enabled state through
        // loadingLiveData.
        binding.animationView.gone()
        // postValue delivers on the main thread later; if several values are posted before
        // delivery, only the last reaches the observer.
        loadingLiveData.postValue(isShow)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Returns without hiding the keyboard if the service is not available.
        val methodManager =
            requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                ?: return

        val view = requireActivity().currentFocus
        // With no focused view the token is null.
        methodManager.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    private fun bindDescription() {
        val desc =
            SpannableStringBuilder(getString(R.string.invite_description))
        // Example: country code 86 makes the description end in "+86", coloured green over its
        // whole length.
        val phoneCodeText = SpannableString("+" + VipManager.getCountryCode())
        phoneCodeText.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.color_text_green
                )
            ), 0, phoneCodeText.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        binding.titleText.text = desc.append(phoneCodeText)
    }

    private fun startLoading() {
        binding.animationView.visible()
        loadingLiveData.postValue(true)
    }

    companion object {
        private const val PARAM_IS_INVITED = "PARAM_IS_INVITED"

        /**
         * The flag goes into the arguments Bundle, which the fragment keeps when it is recreated;
         * invited reads it from there.
         */
        fun newInstance(invited: Boolean = false) = InviteCodeInputDialog().apply {
            val args = Bundle()
            args.putBoolean(PARAM_IS_INVITED, invited)
            arguments = args
        }
    }
}
