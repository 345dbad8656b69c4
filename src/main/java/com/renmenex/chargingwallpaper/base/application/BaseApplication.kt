/*
 * Base application that holds a static reference to itself and an app-wide ViewModelStore, then
 * passes startup work to the subclass's initialize.
 */
package com.renmenex.chargingwallpaper.base.application

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

abstract class BaseApplication : Application(), ViewModelStoreOwner {

    private lateinit var mAppViewModelStore: ViewModelStore

    companion object {
        lateinit var baseInstance: BaseApplication

        /**
         * This getter only works after attachBaseContext has set baseInstance. It reports whether
         * FLAG_DEBUGGABLE is set.
         */
        val isDebuggable: Boolean
            get() = baseInstance.applicationInfo != null && baseInstance.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    }


    override fun attachBaseContext(base: Context?) {
        // This call must come first because getInstance in App returns the lateinit field that
        // initBaseInstance assigns.
        initBaseInstance()
        //attachBaseContext处于App组件生命周期最前端
        baseInstance = getInstance()
        super.attachBaseContext(base)
    }

    override val viewModelStore: ViewModelStore
        get() = mAppViewModelStore

    override fun onCreate() {
        super.onCreate()
        // The store is created before initialize, so code in initialize can use viewModelStore;
        // reading it before onCreate throws.
        mAppViewModelStore = ViewModelStore()
        initialize()
    }

    abstract fun initialize()

    abstract fun initBaseInstance()

    abstract fun getInstance(): BaseApplication

}
