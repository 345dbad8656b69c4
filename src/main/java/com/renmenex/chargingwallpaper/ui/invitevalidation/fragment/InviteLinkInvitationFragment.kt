/*
 * Offers one throttled action that shares an invite link made of the share URL followed by the
 * user's code from VipManager. initViews runs initView and then attaches the click handler to the
 * text view.
 */
package com.renmenex.chargingwallpaper.ui.invitevalidation.fragment

import android.os.Bundle
import android.view.View
import com.renmenex.chargingwallpaper.R
import com.renmenex.chargingwallpaper.base.fragment.BaseFragment
import com.renmenex.chargingwallpaper.databinding.FragmentLinkInvitationBinding
import unnamed.ViewBindingDelegate
import unnamed.ShareHelper
import unnamed.UrlConfig
import unnamed.VipManager
import unnamed.setViewOnClickListener

/**
 * 邀请链接
 */
class InviteLinkInvitationFragment : BaseFragment() {

    companion object {
        fun create(): InviteLinkInvitationFragment {
            val fragment = InviteLinkInvitationFragment()
            // An empty Bundle is attached so arguments is non-null, though nothing is put in it.
            fragment.arguments = Bundle()
            return fragment
        }
    }

    private val binding by ViewBindingDelegate(FragmentLinkInvitationBinding::class.java, this)

    override fun createContentView(): View? {
        return binding.root
    }

    override fun initViews(savedInstanceState: Bundle?) {
        initView()
        bindShareClick()
    }

    private fun initView() {
        binding
    }

    private fun bindShareClick() {
        // 1000 ms guard against repeated clicks
        binding.text.setViewOnClickListener(1000L) {
            // The tapped view is binding.text itself, and the link is rebuilt with a fresh
            // VipManager.getCode() on each accepted tap.
            ShareHelper.share(requireContext(),
                requireContext(),
                UrlConfig.getShareUrl() + VipManager.getCode(),
                getString(R.string.share_wallpaper),
                "")
        }
    }

}
