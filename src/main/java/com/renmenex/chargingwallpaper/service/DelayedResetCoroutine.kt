package com.renmenex.chargingwallpaper.service

import kotlinx.coroutines.delay

/**
 * Clears isEndFlagSent 350 ms after the call, blocking a second launch for that short window.
 */
suspend fun delayedReset(engine: WallpaperAnimService.AnimEngine) {
    delay(350L)
    engine.isEndFlagSent = false
}
