/*
 * Supplies an Observer that, on each event, reinitialises the wallpaper engine and the service
 * views in a fixed sequence on the main thread.
 */
package com.renmenex.chargingwallpaper.service

import androidx.lifecycle.Observer
import unnamed.Logger

class InitWallpaperObserverProvider(
    private val service: WallpaperAnimService,
    private val engine: WallpaperAnimService.AnimEngine
) : () -> Observer<Unit> {

    override fun invoke(): Observer<Unit> {
        return Observer {
            service.mainHandler.post {
                Logger.log("$engine initWallpaper --> LiveEventBus")
                engine.setupEngine()
                service.loadConfig()
                engine.initAnimatorController()
                // The surface frame is read once, so setupViews and initWallpaperSurface get the
                // same width and height.
                val frame = engine.surfaceHolder.surfaceFrame
                service.setupViews(frame.width(), frame.height())
                engine.updateInteractiveMode()
                engine.initWallpaperSurface(engine.surfaceHolder, frame.width(), frame.height())
            }
        }
    }
}
