/*
 * Holds the same response shape as ApiResult, but apiResult() accepts two success codes.
 */
package com.renmenex.chargingwallpaper.base.result

import androidx.annotation.Keep

import unnamed.ErrorInfo

@Keep
open class ApiResultAuthDevice<T>(
    val code: Int = 0,
    val message: String? = null,
    val data: T? = null
) {
    fun apiResult(): ApiResultAuthDevice<T> {
        // Unlike ApiResult, code 0 passes, so a default-constructed instance is returned rather
        // than thrown.
        if (code != 1 && code != 0) {
            throw ErrorInfo(code, message)
        }
        return this
    }
}
