// Stand-in for MMKV (com.tencent:mmkv): the served artifact keeps its data through an Android-only
// native library that cannot load on the JVM (Robolectric), so this small replacement keeps the
// members the app calls and stores each MMKV instance in an Android SharedPreferences file of the
// app, which persists like MMKV's own files would.
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences

class MMKV private constructor(private val mmapID: String) {

    /** The preferences file of the application that initialized MMKV last. */
    private val prefs: SharedPreferences
        get() = checkNotNull(appContext) { "You should Call MMKV.initialize() first." }
            .getSharedPreferences(mmapID, Context.MODE_PRIVATE)

    fun encode(key: String, value: Boolean): Boolean = prefs.edit().putBoolean(key, value).commit()

    fun encode(key: String, value: Int): Boolean = prefs.edit().putInt(key, value).commit()

    fun encode(key: String, value: String?): Boolean = prefs.edit().putString(key, value).commit()

    fun decodeBool(key: String, defaultValue: Boolean = false): Boolean = prefs.getBoolean(key, defaultValue)

    fun decodeInt(key: String, defaultValue: Int = 0): Int = prefs.getInt(key, defaultValue)

    fun decodeString(key: String, defaultValue: String? = null): String? = prefs.getString(key, defaultValue)

    companion object {
        private var appContext: Context? = null

        /** Keeps the application context; returns the root folder name MMKV would use. */
        @JvmStatic
        fun initialize(context: Context): String {
            appContext = context.applicationContext ?: context
            return context.filesDir.absolutePath + "/mmkv"
        }

        @JvmStatic
        fun defaultMMKV(): MMKV = MMKV("mmkv.default")
    }
}
