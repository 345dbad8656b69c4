/*
 * Wraps an API response's code, message and payload, and apiResult() returns itself only when code
 * equals 1.
 */
package com.renmenex.chargingwallpaper.base.result

import androidx.annotation.Keep

import unnamed.ErrorInfo

@Keep
open class ApiResult<T>(
    val code: Int = 0,
    val message: String? = null,
    val data: T? = null
) {
    fun apiResult(): ApiResult<T> {
        if (code != 1) {
            // Any other code, including the default 0, becomes a thrown ErrorInfo carrying code
            // and message.
            throw ErrorInfo(code, message)
        }
        return this
    }
}
