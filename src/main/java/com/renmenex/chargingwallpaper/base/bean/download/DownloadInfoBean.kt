/*
 * Holds one download's mutable record: real and origin URLs, size, progress, file name, save path,
 * finish flag, state and auto-open flag.
 */
package com.renmenex.chargingwallpaper.base.bean.download

/**
 * Every field is a var with a default, so it can be built empty and updated field by field.
 */
data class DownloadInfoBean(
    var realUrl: String? = null, // 下载地址
    var originUrl: String? = null, // 下载原始地址
    var total: Long = 0, // 文件大小
    var progress: Long = 0, // 下载进度
    var fileName: String? = null, // 文件名
    var savePath: String? = null, // 保存路径
    var isFinished:Boolean = false,
    var state:Int = -1,
    var isAutoOpen:Boolean = true
)
