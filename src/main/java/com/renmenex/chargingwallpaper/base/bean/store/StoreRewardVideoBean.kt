/*
 * Groups three integer counts for rewarded video, each defaulting to zero.
 */
package com.renmenex.chargingwallpaper.base.bean.store

data class StoreRewardVideoBean(
    val count:Int=0,
    val couponNum:Int=0,
    val num:Int=0
)
