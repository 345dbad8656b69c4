/*
 * Holds two mutable counters, count and num, both defaulting to zero.
 */
package com.renmenex.chargingwallpaper.base.bean.luckydraw

data class DrawDotInfo(var count: Int = 0,
    var num: Int = 0)
