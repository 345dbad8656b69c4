// Plain stand-in for Umeng's event API (com.umeng.umsdk:common), whose served classes fail the
// JVM's bytecode verifier under Robolectric. Analytics is an outside service: nothing is sent.
package com.umeng.analytics

import android.content.Context

object MobclickAgent {
    enum class PageMode { AUTO }

    @JvmStatic
    fun setPageCollectionMode(mode: PageMode) {}

    @JvmStatic
    fun onEvent(context: Context, eventId: String) {}
}
