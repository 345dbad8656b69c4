/*
 * Builds the Param for each request by naming only the fields that call needs and leaving the rest
 * null. Every builder is a plain constructor call except the auth-device one, which also gathers
 * device info through getDeviceInfo and so needs the application context to be available.
 */
package com.renmenex.chargingwallpaper.http.param

import com.renmenex.chargingwallpaper.app.App
import com.renmenex.chargingwallpaper.utils.encryp.AndroidAdsParam
import unnamed.AndroidAdsParamHelper

object RequestParam {

    /**
     * The wallpaper id is carried in the swId field, not in wallpaperId.
     */
    fun requestUnlockChargingWallpaperParam(chargingWallpaperId: String): Param {
        return Param(swId = chargingWallpaperId)
    }

    fun requestRewardVideoParam(productId: String, currentCount: Int): Param {
        return Param(productId = productId, currentCount = currentCount)
    }

    fun requestBannerAdId(tagId: Int): Param {
        return Param(tagId = tagId)
    }

    fun requestPurchaseVerifyParam(payload: String, extraData: String): Param {
        return Param(payload = payload, extraData = extraData)
    }

    /**
     * Both paging values are passed through as given, so pageNum and pageSize are not
     * range-checked here.
     */
    fun requestChargingWallpaperListParam(pageNum: Int, pageSize: Int): Param {
        return Param(pageNum = pageNum, pageSize = pageSize)
    }

    /**
     * Unlike the list request, this sets no pageSize, so that field stays null.
     */
    fun requestCWWithCategory(pageNum: Int, categoryId: Int): Param {
        return Param(pageNum = pageNum, categoryId = categoryId)
    }

    fun requestParamByPage(pageNum:Int): Param {
        return Param(pageNum = pageNum)
    }

    fun requestLuckyDrawReward(currentCount: Int): Param {
        return Param(currentCount = currentCount)
    }

    /**
     * The only builder that sets device; type is passed through unchanged.
     */
    fun requestParamAuthDeviceParam(type: Int): Param {
        return Param(device = getDeviceInfo(), type = type)
    }

    fun requestWallpaperCollectParam(wallpaperType: Int, pageNum: Int): Param {
        return Param(wallpaperType = wallpaperType, pageNum = pageNum)
    }

    fun requestCollectWallpaper(wallpaperId: String, wallpaperType: Int): Param {
        return Param(wallpaperId = wallpaperId, wallpaperType = wallpaperType)
    }

    /**
     * Takes the ids as one String and fills wallpaperIds, while requestCollectWallpaper fills the
     * singular wallpaperId field.
     */
    fun requestCancelCollectWallpaper(wallpaperIds: String, wallpaperType: Int): Param {
        return Param(wallpaperIds = wallpaperIds, wallpaperType = wallpaperType)
    }

    fun requestInviteValidation(inviteCode: String): Param {
        return Param(inviteCode = inviteCode)
    }

    fun requestGLBannerActionParam(adId:String, operateType:Int): Param{
        return Param(adId = adId, operateType = operateType)
    }

    /**
     * Device info is built from the application context, so this depends on App.instance
     * being initialised first; only the auth-device request attaches it.
     */
    fun getDeviceInfo(): AndroidAdsParam {
        return AndroidAdsParamHelper.build(App.instance.applicationContext)
    }
}
