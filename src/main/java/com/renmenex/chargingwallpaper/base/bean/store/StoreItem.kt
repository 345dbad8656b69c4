/*
 * Describes one store product; type defaults to 1 and status to false, while price, productId,
 * image and description stay mutable.
 */
package com.renmenex.chargingwallpaper.base.bean.store

data class StoreItem(
    val createTime:String?=null,
    var description:String?=null,
    val id:Int=0,
    val number:Int=0,
    var price:String?=null,
    var productId:String?=null,
    var image:String?=null,
    val type:Int=1,
    val status:Boolean=false,
    var adCount:Int=0
)
