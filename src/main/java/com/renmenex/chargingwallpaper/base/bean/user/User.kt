/*
 * Immutable user record in which every field has a default, so an absent value becomes zero, false
 * or null.
 */
package com.renmenex.chargingwallpaper.base.bean.user

/**
 * Equality and copy() cover all eleven fields, so two users differ even when only the token
 * differs.
 */
data class User (

    val gold: Int = 0,
    val inviteCode: String? = null,
    val status: Int = 0, // 0还没有被封禁，1被封禁
    val token: String? = null,
    val uid: Int = 0, // 用户的id
    val vip: Boolean = false, // true是vip用户，false是不是vip用户
    val sVip: Boolean = false, // true是s vip用户，false不是s vip用户
    val vipLeftTime: Int = 0, // vip用户的剩余时间（秒）
    val country: String? = null,
    val inviteReward: Int = 0, // 别人使用了我的邀请码，我的奖励金币
    val inputReward: Int = 0, // 填写了邀请码后奖励的金币数量

)
