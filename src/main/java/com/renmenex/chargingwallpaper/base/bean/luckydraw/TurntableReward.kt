/*
 * Pairs a gold amount with an item id, both defaulting to zero.
 */
package com.renmenex.chargingwallpaper.base.bean.luckydraw

data class TurntableReward(val gold: Int = 0, val itemId: Int = 0)
