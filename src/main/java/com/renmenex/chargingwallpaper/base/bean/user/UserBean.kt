/*
 * Wraps an optional User together with version update flags, an update address and the wait after
 * each ad click.
 */
package com.renmenex.chargingwallpaper.base.bean.user

data class UserBean(
    val user: User? = null,
    val hasUpdate: Boolean = false, // 是否有版本更新
    val force: Boolean = false, // 是否强制更新
    val updateUrl: String? = null, // 更新地址
    val adClickDuration: Int = 5, // 每次点击后，间隔的时间
    val reviewMode: Boolean = false,
)
