/*
 * Plays a stored video as a live wallpaper, muted and looped, on the wallpaper surface. Each
 * surface change releases the old ExoPlayer, builds a new one on the main looper and posts its
 * setup to the main thread. Destroying the surface releases the player and nulls the field, so the
 * player is null until the next surface change. A wallpaper-update observer registered in onCreate
 * swaps the media item on whatever player exists, and visibility changes pause or resume it.
 */
package com.renmenex.chargingwallpaper.service

import android.os.Handler
import android.os.Looper
import android.view.Surface
import android.view.SurfaceHolder
import androidx.lifecycle.Observer
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.renmenex.chargingwallpaper.ui.wallpaper.helper.WallpaperServiceHelper
import unnamed.Logger
import unnamed.WallpaperStore

class WallpaperVideoService: BaseWallpaperService() {
    /**
     * Each call returns a new VideoEngine with its own player field and observer.
     */
    override fun onCreateEngine(): Engine  = VideoEngine()

    inner class VideoEngine: BaseWallpaperService.BaseEngine() {
        private var mMediaPlayer: SimpleExoPlayer? = null

        // Reloads the video on the main handler whenever the wallpaper changes
        private val observer by lazy {
            Observer<Unit> {
                mainHandler.post{
                    reloadVideo()
                }
            }
        }

        // Acts on the engine's player as it is when the posted task runs, so if the surface was
        // destroyed first the field is null and nothing happens. REPEAT_MODE_ONE loops the single
        // item, volume 0 mutes it, and passing true to setMediaItem starts from the default
        // position.
        private fun preparePlayer(
            engine: VideoEngine,
            surface: Surface?,
            videoPath: String
        ) {
            engine.mMediaPlayer?.apply {
                setVideoSurface(surface)
                setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
                val mediaItem = MediaItem.fromUri(videoPath)
                setRepeatMode(Player.REPEAT_MODE_ONE)
                setVolume(0F)
                setMediaItem(mediaItem, true)
                seekToDefaultPosition()
                prepare()
                play()
                Logger.log("VideoLiveWallpaper  get wall player ----> $this")
            }
        }

        // The path is read when this is called, and a null or empty path leaves the new player
        // idle with no media. The try covers only reading the path and posting, so anything thrown
        // later inside preparePlayer is not caught here.
        private fun startVideo(surface: Surface? ) {
            val wallPath = WallpaperStore.getWallPath()
            try {
                if (wallPath?.isNotEmpty() == true) {
                    Handler(Looper.getMainLooper()).post {preparePlayer(this, surface, wallPath) }
                }
            } catch (
                e: Exception
            ) {
                Logger.log("VideoLiveWallpaper  video error --> ${e.message}")
            }
        }

        override fun onCreate(holder: SurfaceHolder) {
            super.onCreate(holder)
            registerObserver()
        }

        override fun onDestroy() {
            super.onDestroy()
        }

        override fun onSurfaceChanged(holder: SurfaceHolder?, format: Int, width: Int, height: Int) {
            super.onSurfaceChanged(holder, format, width, height)
            createPlayer(holder)
            Logger.log("VideoLiveWallpaper  onSurfaceChanged")
        }

        private fun createPlayer(holder: SurfaceHolder?) {
            // The player is bound to the main looper, so every call on it is posted to the main
            // handler. A player from an earlier surface change is released before it is replaced.
            mMediaPlayer?.release()
            // The player is built with the service's base context.
            mMediaPlayer = SimpleExoPlayer.Builder(baseContext)
                .setLooper(Looper.getMainLooper())
                .build()
            startVideo(holder?.surface)
        }

        override fun onSurfaceCreated(holder: SurfaceHolder?) {
            super.onSurfaceCreated(holder)
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder) {
            Logger.log("VideoLiveWallpaper  onSurfaceDestroyed")
            super.onSurfaceDestroyed(holder)
            // Nulling the field makes later safe calls, including a preparePlayer task still
            // queued, skip the released player.
            mMediaPlayer?.release()
            mMediaPlayer = null
        }

        override fun onVisibilityChanged(visible: Boolean) {
            Logger.log("VideoLiveWallpaper  onVisibilityChanged ---> $visible" )
            if (visible) {
                Logger.log("mMediaPlayer --> ${mMediaPlayer?.playbackState}")
                // Resumes only when the player is ready. In any other state, preparePlayer's own
                // play() starts playback.
                if (mMediaPlayer?.playbackState == Player.STATE_READY){
                    mMediaPlayer?.play()
                }
                Logger.log("VideoLiveWallpaper  get wall player ----> $mMediaPlayer")

            } else {
                // Only a playing player is paused, so a paused or idle one is left as it is.
                if (mMediaPlayer?.isPlaying == true) {
                    mMediaPlayer?.pause()
                }
                Logger.log("VideoLiveWallpaper  get wall player ----> $mMediaPlayer")
            }
        }

        private fun registerObserver() {
            // Registering here first reads the lazy observer, so the same observer instance is
            // used from then on.
            WallpaperServiceHelper.observeWallpaperUpdate(
                2, this ,observer
            )
        }

        // The current player is reused, keeping its surface, scaling, volume and repeat settings.
        // With no player every safe call does nothing, and any exception is dropped.
        private fun reloadVideo() {
            val path = WallpaperStore.getWallPath()
            if (path?.isNotEmpty() == true) {
                try {
                    mMediaPlayer?.stop()
                    val mediaItem = MediaItem.fromUri(path)
                    mMediaPlayer?.setMediaItem(mediaItem , true)
                    // stop() leaves the player idle, so it is prepared again to play the new video.
                    mMediaPlayer?.prepare()
                } catch (ignored: Exception) { }
            }

        }
    }
}
