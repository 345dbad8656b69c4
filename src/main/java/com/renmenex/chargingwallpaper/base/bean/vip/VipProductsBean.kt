/*
 * Carries the list of purchasable VIP products, empty when none arrive.
 */
package com.renmenex.chargingwallpaper.base.bean.vip

data class VipProductsBean(val productVos: List<VipProductsItem> = emptyList())
