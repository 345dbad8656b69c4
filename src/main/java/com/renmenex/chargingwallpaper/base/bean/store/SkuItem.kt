/*
 * Pairs an icon URL with untyped SKU details; both are mutable and nullable.
 */
package com.renmenex.chargingwallpaper.base.bean.store

data class SkuItem(
    var iconUrl:String?=null,
    var skuDetails:Any?=null
)
