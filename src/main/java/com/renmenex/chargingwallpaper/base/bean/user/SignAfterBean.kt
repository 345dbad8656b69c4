/*
 * Pairs a gold count, defaulting to zero, with a mutable, nullable message.
 */
package com.renmenex.chargingwallpaper.base.bean.user

data  class SignAfterBean(
    val gold: Int = 0,
    var message: String ?= null
)
