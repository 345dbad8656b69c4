/*
 * Holds the arguments of an API request as one class of nullable fields that extends RequestCall;
 * the builders in RequestParam fill only the fields each call uses.
 */
package com.renmenex.chargingwallpaper.http.param

import com.renmenex.chargingwallpaper.utils.encryp.AndroidAdsParam
import unnamed.RequestCall

/**
 * Every constructor argument defaults to null, so unset fields stay null rather than taking a zero
 * or empty value.
 */
class Param(
        val device: AndroidAdsParam? = null,
        val type: Int? = null,
        val pageNum: Int? = null,
        val positionId: String? = null,
        val wallpaperId: String? = null,
        val wallpaperIds: String? = null,
        val wallpaperType: Int? = null,
        val payload: String? = null,
        val extraData: String? = null,
        val productId: String? = null,
        val inviteCode: String? = null,
        val pageSize: Int? = null,
        val swId:String? = null,
        val categoryId: Int? = null,
        val currentCount:Int? = null,
        val tagId:Int? = null,
        val adId:String? = null,
        val operateType:Int? = null
) : RequestCall()
