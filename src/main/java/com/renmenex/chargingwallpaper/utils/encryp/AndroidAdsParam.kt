package com.renmenex.chargingwallpaper.utils.encryp

/**
 * The device description sent with device authentication (the "device" field of its request).
 */
class AndroidAdsParam(
    val deviceId: String? = null,
    val brand: String? = null,
    val model: String? = null,
    val sdkInt: Int? = null,
    val language: String? = null,
    val country: String? = null,
    val packageName: String? = null
)
