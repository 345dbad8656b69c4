/*
 * Pairs raw purchase data with its signature; both default to null.
 */
package com.renmenex.chargingwallpaper.base.bean.store

data class PurchaseBean(
    val data: String? = null,
    val signature: String? = null,
)
