/*
 * Holds a verified purchase's product, gold and ad counts; the token and message stay mutable.
 */
package com.renmenex.chargingwallpaper.base.bean.store

data class PurchaseVerifySuccessBean(
    val serviceKey: String? = null,
    val serviceValue: Any? = null,

    var purchaseToken: String? = null,

    var message: String? = null,

    val product: StoreItem? = null,

    val gold: Int = 0,
    val adCount: Int = 0
)
