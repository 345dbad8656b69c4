/*
 * Holds an invite count, which defaults to zero when not supplied.
 */
package com.renmenex.chargingwallpaper.base.bean.invite

data class InviteInfoBean(val count: Int = 0)
