// Plain stand-in for Umeng's analytics set-up (com.umeng.umsdk:common), whose served classes fail
// the JVM's bytecode verifier under Robolectric. Analytics is an outside service: nothing is sent.
package com.umeng.commonsdk

import android.content.Context

object UMConfigure {
    const val DEVICE_TYPE_PHONE = 1

    @JvmStatic
    fun preInit(context: Context, appKey: String, channel: String) {}

    @JvmStatic
    fun init(context: Context, appKey: String, channel: String, deviceType: Int, pushSecret: String?) {}

    @JvmStatic
    fun submitPolicyGrantResult(context: Context, granted: Boolean) {}
}
