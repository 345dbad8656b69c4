/*
 * Shows the user's invite code and wires two throttled actions: sharing a link made of the share
 * URL with the code appended, and copying the code text. initViews fills the text view from
 * VipManager before it attaches the click handlers, so the copy action always has text to read.
 */
package com.renmenex.chargingwallpaper.ui.invitevalidation.fragment

import android.os.Bundle
import android.view.View
import com.renmenex.chargingwallpaper.R
import com.renmenex.chargingwallpaper.base.fragment.BaseFragment
import com.renmenex.chargingwallpaper.databinding.FragmentCodeInvitationBinding
import unnamed.VipManager
import unnamed.ViewBindingDelegate
import unnamed.ShareHelper
import unnamed.UrlConfig
import unnamed.setViewOnClickListener

/**
 * 我的邀请码
 */
class InviteCodeInvitationFragment : BaseFragment() {

    companion object {
        fun create(): InviteCodeInvitationFragment {
            val fragment = InviteCodeInvitationFragment()
            // An empty Bundle is attached so arguments is non-null, though nothing is put in it.
            fragment.arguments = Bundle()
            return fragment
        }
    }

    /**
     * createContentView hands this binding's root to BaseFragment as the fragment's view.
     */
    private val binding by ViewBindingDelegate(FragmentCodeInvitationBinding::class.java, this)

    override fun createContentView(): View? {
        return binding.root
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // The code is read once here. The textCopy click copies this displayed text rather than
        // asking VipManager again.
        binding.text.text = VipManager.getCode()
        bindShareClicks()
    }

    private fun bindShareClicks() {
        // 1000 ms guard against repeated clicks
        binding.textShare.setViewOnClickListener(1000L) {
            ShareHelper.share(requireContext(),
                requireContext(),
                UrlConfig.getShareUrl() + VipManager.getCode(),
                getString(R.string.share_wallpaper),
                String.format(getString(R.string.invite_share_sub_title), VipManager.getCode()))
        }

        binding.textCopy.setViewOnClickListener(1000L) {
            ShareHelper.copyText(requireActivity(), binding.text.text.toString())
        }
    }

}
