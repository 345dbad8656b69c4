/*
 * Base activity that gives every screen the same startup order and two ViewModel scopes. onCreate
 * runs super, the transparent status bar, onPreInit, initViews and then onPostInit, so a subclass
 * can rely on the bar being set before its views are built. ViewModels come either from this
 * activity's own store, so they last as long as this screen, or from the application's store, so
 * every activity gets the same instance.
 */
package com.renmenex.chargingwallpaper.base.activity

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.gyf.immersionbar.ImmersionBar
import com.renmenex.chargingwallpaper.base.application.BaseApplication

abstract class BaseActivity : AppCompatActivity() {

    private var activityViewModelProvider: ViewModelProvider? = null
    private var appViewModelProvider: ViewModelProvider? = null


    fun requireApplication(activity: Activity): Application {
        return activity.application
            ?: throw IllegalStateException(
                "Your activity/fragment is not yet attached to " + "Application. You can't request ViewModel before onCreate call."
            )
    }

    fun <T : ViewModel> getActivityViewModel(modelClass: Class<T>): T {
        if (activityViewModelProvider == null) {
            activityViewModelProvider = ViewModelProvider(this)
        }
        // The provider is built on the first call and then reused, so asking twice for the same
        // modelClass returns the same instance.
        return activityViewModelProvider!![modelClass]
    }

    fun createViewModelFactory(activity: Activity): ViewModelProvider.Factory {
        return ViewModelProvider.AndroidViewModelFactory.getInstance(requireApplication(activity))
    }

    public open fun <T : ViewModel> getAppViewModel(modelClass: Class<T>): T {
        if (appViewModelProvider == null) {
            // This cast requires the application class to extend BaseApplication; any other
            // application class fails here with a ClassCastException.
            val application = this.applicationContext as BaseApplication
            // The application is the store owner, so these ViewModels outlive this activity.
            // AndroidViewModelFactory lets AndroidViewModel subclasses receive the Application.
            appViewModelProvider =
                ViewModelProvider(application, createViewModelFactory(this))
        }
        return appViewModelProvider!![modelClass]
    }

    


    /**
     * 设置状态栏
     */
    open fun initImmersionBar() {
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .transparentBar()
            .init()
    }

    /**
     * 预初始化回调，子类可重写以执行在 initViews 之前的任务
     */
    open fun onPreInit() {}

    /**
     * 初始化UI和事件的核心方法，子类需实现
     */
    abstract fun initViews(savedInstanceState: Bundle?)

    /**
     * 初始化完成后的回调，子类可重写以执行初始化后的任务
     */
    open fun onPostInit() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The immersion bar is set before the subclass hooks run, so initViews already sees the
        // transparent, fits-system-windows layout.
        initImmersionBar()
        onPreInit()
        initViews(savedInstanceState)
        onPostInit()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
