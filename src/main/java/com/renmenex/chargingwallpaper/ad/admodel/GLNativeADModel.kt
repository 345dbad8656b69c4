/*
 * A multi-type list item holding an ad slot id, ad source and ad data, with item type 2201.
 */
package com.renmenex.chargingwallpaper.ad.admodel

import com.renmenex.chargingwallpaper.base.bean.multi.BaseMultiBean

class GLNativeADModel : BaseMultiBean() {
    var adId: String? = null //广告位id
    var adFrom: String? = null //广告商
    var ad: Any? = null //广告数据
    override val itemType: Int
        get() = 2201
}
