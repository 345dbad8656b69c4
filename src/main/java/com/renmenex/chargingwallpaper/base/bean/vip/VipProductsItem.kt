/*
 * Describes one VIP product offer; every field may be null.
 */
package com.renmenex.chargingwallpaper.base.bean.vip

data class VipProductsItem(
    val content: String? = null,
    val price: String? = null,
    val productId: String? = null
)
