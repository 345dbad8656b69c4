/*
 * Models a nested response in which data holds a list of ads, each with display text, images,
 * action fields, source type and URLs.
 */
package com.renmenex.chargingwallpaper.base.bean.glad

data class GLNativeBean(
    val data: Data
) {
    data class Data(
        val ads: List<Ad>
    )

    /**
     * No field has a default or is nullable, so every value must be supplied.
     */
    data class Ad(
        val actionTitle: String,
        val actionType: Int,
        val body: String,
        val icon: String,
        val id: String,
        val image: String,
        val shortUrl: String,
        val sourceType: Int,
        val title: String,
        val webUrl: String
    )
}
