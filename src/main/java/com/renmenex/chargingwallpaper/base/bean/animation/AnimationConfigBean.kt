package com.renmenex.chargingwallpaper.base.bean.animation

/**
 * 动画配置 Bean
 */
data class AnimationConfigBean (
    /** 动画时长 */
    var duration : Long = 10000L,
    /** 动画音效 */
    var sound : Boolean = true,
    var finishType : Int = 0,
    var isForbid : Boolean = false,
)
