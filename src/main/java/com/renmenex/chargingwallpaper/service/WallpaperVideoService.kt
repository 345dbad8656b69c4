package com.renmenex.chargingwallpaper.service

import android.os.Handler
import android.os.Looper
import android.view.Surface
import android.view.SurfaceHolder
import androidx.lifecycle.Observer
import com.renmenex.chargingwallpaper.ui.wallpaper.helper.WallpaperServiceHelper
import unnamed.Logger
import unnamed.WallpaperStore
import unnamed.p34
import unnamed.vj3
import unnamed.z62

class WallpaperVideoService: BaseWallpaperService() {
    override fun onCreateEngine(): Engine  = VideoEngine()

    inner class VideoEngine: BaseWallpaperService.BaseEngine() {
        private var mMediaPlayer: vj3? = null

        // Reloads the video on the main handler whenever the wallpaper changes
        private val observer by lazy {
            Observer<p34> {
                mainHandler.post{
                    reloadVideo()
                }
            }
        }

        private fun preparePlayer(
            engine: VideoEngine,
            surface: Surface?,
            videoPath: String
        ) {
            // Reads the engine's player when the post runs, so if the surface was destroyed first,
            // mMediaPlayer is null and nothing is set up.
            engine.mMediaPlayer?.apply {
                a0(surface)
                Z(2)
                val mediaItem = z62.d(videoPath)
                setRepeatMode(1)
                b0(0F)
                U(mediaItem, true)
                K()
                prepare()
                play()
                Logger.a("VideoLiveWallpaper  get wall player ----> $this")
            }
        }

        private fun startVideo(surface: Surface? ) {
            val wallPath = WallpaperStore.getWallPath()
            try {
                // A null or empty path leaves the new player idle with no media.
                if (wallPath?.isNotEmpty() == true) {
                    Handler(Looper.getMainLooper()).post {preparePlayer(this, surface, wallPath) }
                }
            } catch (
                e: Exception
            ) {
                Logger.a("VideoLiveWallpaper  video error --> ${e.message}")
            }
        }

        override fun onCreate(holder: SurfaceHolder?) {
            super.onCreate(holder)
            registerObserver()
        }

        override fun onDestroy() {
            super.onDestroy()
        }

        override fun onSurfaceChanged(holder: SurfaceHolder?, format: Int, width: Int, height: Int) {
            super.onSurfaceChanged(holder, format, width, height)
            createPlayer(holder)
            Logger.a("VideoLiveWallpaper  onSurfaceChanged")
        }

        private fun createPlayer(holder: SurfaceHolder?) {
            // The player is bound to the main looper, so every call on it is posted to the main
            // handler.
            mMediaPlayer = vj3.a(baseContext)
                .b(Looper.getMainLooper())
                .a()
            startVideo(holder?.surface)
        }

        override fun onSurfaceCreated(holder: SurfaceHolder?) {
            super.onSurfaceCreated(holder)
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder?) {
            Logger.a("VideoLiveWallpaper  onSurfaceDestroyed")
            super.onSurfaceDestroyed(holder)
            // Releasing and then nulling the player turns later visibility changes and reloads
            // into no-ops through the safe calls.
            mMediaPlayer?.Y()
            mMediaPlayer = null
        }

        override fun onVisibilityChanged(visible: Boolean) {
            Logger.a("VideoLiveWallpaper  onVisibilityChanged ---> $visible" )
            if (visible) {
                Logger.a("mMediaPlayer --> ${mMediaPlayer?.playbackState}")
                // Resumes only when playbackState is 3. In any other state, preparePlayer's own
                // play() starts playback.
                if (mMediaPlayer?.playbackState == 3){
                    mMediaPlayer?.play()
                }
                Logger.a("VideoLiveWallpaper  get wall player ----> $mMediaPlayer")

            } else {
                // Pauses only while playing, so a hidden wallpaper does not keep decoding.
                if (mMediaPlayer?.isPlaying == true) {
                    mMediaPlayer?.pause()
                }
                Logger.a("VideoLiveWallpaper  get wall player ----> $mMediaPlayer")
            }
        }

        private fun registerObserver() {
            WallpaperServiceHelper.observeWallpaperUpdate(
                2, this ,observer
            )
        }

        // Reuses the current player and surface. It does nothing after the surface is destroyed,
        // and it keeps the current video if the path is empty or a call throws.
        private fun reloadVideo() {
            val path = WallpaperStore.getWallPath()
            if (path?.isNotEmpty() == true) {
                try {
                    mMediaPlayer?.G()
                    val mediaItem = z62.d(path)
                    mMediaPlayer?.U(mediaItem , true)
                } catch (ignored: Exception) { }
            }

        }
    }
}
