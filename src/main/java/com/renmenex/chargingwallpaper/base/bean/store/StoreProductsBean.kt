/*
 * Lists store products, which may be null, alongside an ad count defaulting to 0.
 */
package com.renmenex.chargingwallpaper.base.bean.store

data class StoreProductsBean(
    val productVos: List<StoreItem>? = null,
    val adCount:Int=0
)
