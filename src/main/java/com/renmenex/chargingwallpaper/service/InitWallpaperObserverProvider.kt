package com.renmenex.chargingwallpaper.service

import androidx.lifecycle.Observer
import unnamed.EventBusHolder
import unnamed.TaggedLog

class InitWallpaperObserverProvider(
    private val service: WallpaperAnimService,
    private val engine: WallpaperAnimService.AnimEngine
) : () -> Observer<Unit> {

    /**
     * Each event posts the whole setup to the main thread, so it runs in order and after any
     * earlier queued work.
     */
    override fun invoke(): Observer<Unit> {
        return Observer {
            service.mainHandler.post {
                TaggedLog.log(engine, "initWallpaper --> LiveEventBus")
                engine.bindEvent(EventBusHolder.getLiveEvent())
                WallpaperAnimService.prepareService(service)
                // The animator is created before the surface is resized and callbacks are bound,
                // and the first frame is drawn last using the current surface frame size.
                engine.createAnimator()
                val frame = engine.surfaceHolder.surfaceFrame
                WallpaperAnimService.resizeSurface(service, frame.width(), frame.height())
                engine.bindCallbacks()
                val surfaceHolder = engine.surfaceHolder
                engine.drawFirstFrame(surfaceHolder, frame.width(), frame.height())
            }
        }
    }
}
