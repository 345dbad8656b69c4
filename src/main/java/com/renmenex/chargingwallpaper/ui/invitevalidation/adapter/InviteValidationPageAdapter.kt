/*
 * Supplies the invite pager's pages: getItemCount fixes them at two, position 0 builds the link
 * invitation page, and every other position, here only 1, builds the code invitation page.
 */
package com.renmenex.chargingwallpaper.ui.invitevalidation.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.renmenex.chargingwallpaper.ui.invitevalidation.fragment.InviteCodeInvitationFragment
import com.renmenex.chargingwallpaper.ui.invitevalidation.fragment.InviteLinkInvitationFragment

class InviteValidationPageAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {

    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> InviteLinkInvitationFragment.create()

            else -> InviteCodeInvitationFragment.create()
        }
    }
}
