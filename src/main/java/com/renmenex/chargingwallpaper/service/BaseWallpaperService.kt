/*
 * Gives a wallpaper service and each of its engines an androidx Lifecycle, so lifecycle-aware
 * observers can be bound to them. The service forwards its create, start and destroy steps to a
 * ServiceLifecycleDispatcher, and each BaseEngine drives its own LifecycleRegistry. Every hook
 * checks the current thread: on the main thread the event is sent at once, otherwise it is posted
 * to the shared main-thread Handler and is not guaranteed to run before the super call.
 */
package com.renmenex.chargingwallpaper.service

import android.os.Handler
import android.os.Looper
import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ServiceLifecycleDispatcher

abstract class BaseWallpaperService : WallpaperService(), LifecycleOwner {

    /**
     * Built on first access, so the dispatcher and the Handler below exist only once a hook or
     * caller needs them.
     */
    private val dispatcherLazy = lazy {
        ServiceLifecycleDispatcher(this)
    }

    private val mainHandlerLazy = lazy {
        Handler(Looper.getMainLooper())
    }

    val lifecycleDispatcher: ServiceLifecycleDispatcher
        get() = dispatcherLazy.value

    val mainHandler: Handler
        get() = mainHandlerLazy.value

    override val lifecycle: Lifecycle
        get() = lifecycleDispatcher.lifecycle

    override fun onCreate() {
        // Lifecycle events are dispatched on the main thread; post them there when called elsewhere
        if (Thread.currentThread() == Looper.getMainLooper().thread)
            lifecycleDispatcher.onServicePreSuperOnCreate()
        else
            mainHandler.post {
                dispatchPreCreate(this)
            }
        super.onCreate()
        // Start follows super.onCreate, so on the main thread observers see ON_CREATE and then
        // ON_START.
        if (Thread.currentThread() == Looper.getMainLooper().thread)
            lifecycleDispatcher.onServicePreSuperOnStart()
        else
            mainHandler.post {
                dispatchPreStart(this)
            }
    }

    override fun onDestroy() {
        if (Thread.currentThread() == Looper.getMainLooper().thread)
            lifecycleDispatcher.onServicePreSuperOnDestroy()
        else
            mainHandler.post {
                dispatchPreDestroy(this)
            }
        super.onDestroy()
    }

    /**
     * Each engine owns a separate registry, so observers bound to one engine are unaffected by
     * another engine's events.
     */
    abstract inner class BaseEngine : Engine(), LifecycleOwner {

        private val registryLazy = lazy {
            LifecycleRegistry(this)
        }

        val registry: LifecycleRegistry
            get() = registryLazy.value

        override val lifecycle: Lifecycle
            get() = registry

        /**
         * Moves the registry to CREATED before super.onCreate and to STARTED after it; off the
         * main thread both are posted, and one Handler runs them in posting order.
         */
        override fun onCreate(surfaceHolder: SurfaceHolder) {
            if (Thread.currentThread() == Looper.getMainLooper().thread)
                registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
            else
                mainHandler.post {
                    dispatchCreateEvent(this)
                }
            super.onCreate(surfaceHolder)
            if (Thread.currentThread() == Looper.getMainLooper().thread)
                registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
            else
                mainHandler.post {
                    dispatchStartEvent(this)
                }
        }

        /**
         * ON_DESTROY is sent before super.onDestroy; LiveData drops observers whose owner reaches
         * DESTROYED.
         */
        override fun onDestroy() {
            if (Thread.currentThread() == Looper.getMainLooper().thread)
                registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            else
                mainHandler.post {
                    dispatchDestroyEvent(this)
                }
            super.onDestroy()
        }

        /**
         * A destroyed surface sends ON_STOP, dropping the engine to CREATED, so LiveData observers
         * bound to it stop receiving updates.
         */
        override fun onSurfaceDestroyed(holder: SurfaceHolder) {
            if (Thread.currentThread() == Looper.getMainLooper().thread)
                registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
            else
                mainHandler.post {
                    dispatchStopEvent(this)
                }
            super.onSurfaceDestroyed(holder)
        }
    }

    private fun dispatchPreCreate(service: BaseWallpaperService) {
            service.lifecycleDispatcher.onServicePreSuperOnCreate()
    }

    private fun dispatchPreStart(service: BaseWallpaperService) {
            service.lifecycleDispatcher.onServicePreSuperOnStart()
    }

    private fun dispatchPreDestroy(service: BaseWallpaperService) {
            service.lifecycleDispatcher.onServicePreSuperOnDestroy()
    }

    /**
     * The extension receiver is not read; only the engine argument's registry gets the event, and
     * each call site passes the same engine.
     */
    private fun BaseEngine.dispatchCreateEvent(engine: BaseEngine) {
            engine.registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    private fun BaseEngine.dispatchStartEvent(engine: BaseEngine) {
            engine.registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    private fun BaseEngine.dispatchDestroyEvent(engine: BaseEngine) {
            engine.registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    }

    private fun BaseEngine.dispatchStopEvent(engine: BaseEngine) {
            engine.registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
    }
}
