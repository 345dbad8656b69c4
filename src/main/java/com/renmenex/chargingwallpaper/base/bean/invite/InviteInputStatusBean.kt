/*
 * Holds whether invite input is disabled, plus an optional invite code.
 */
package com.renmenex.chargingwallpaper.base.bean.invite

data class InviteInputStatusBean(val disable: Boolean = false,
    val inviteCode: String? = null)
