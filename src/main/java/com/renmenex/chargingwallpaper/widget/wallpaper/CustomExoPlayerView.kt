/*
 * Plays a video file or URI inside a PlayerView through one lazily built ExoPlayer, with no
 * on-screen controls. playVideo wires up the listener, attaches the player and starts playback.
 * When the view is registered as a lifecycle observer, pause, resume and destroy events pause,
 * restart and release that same player. Playback states and errors reach the callback given to
 * setReadAction as integers.
 */
package com.renmenex.chargingwallpaper.widget.wallpaper

import android.content.Context
import android.util.AttributeSet
import android.view.Surface
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.exoplayer2.ui.PlayerView
import unnamed.Logger
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer

class CustomExoPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : PlayerView(context, attrs, defStyle), LifecycleObserver {

    private val exoPlayer: SimpleExoPlayer by lazy {
        SimpleExoPlayer.Builder(context).build()
    }

    /**
     * Receives ExoPlayer's Player.STATE_ values, or -1 after an error. Events that arrive before
     * setReadAction is called are dropped.
     */
    private var readAction: ((Int) -> Unit)? = null

    private val playerListener = object : Player.Listener {
        override fun onPlayerError(error: ExoPlaybackException) {
            super.onPlayerError(error)
            Logger.log("get player ---> error ${error.message}")
            readAction?.invoke(-1)
        }

        override fun onPlaybackStateChanged(state: Int) {
            super.onPlaybackStateChanged(state)
            readAction?.invoke(state)
            Logger.log("get player ---> state $state")
        }
    }

    fun playVideo(path: String, withAudio: Boolean, repeat: Boolean) {
        this.useController = false
        // The listener is added before prepare so that the buffering and ready states triggered by
        // prepare reach readAction.
        exoPlayer.addListener(playerListener)
        player = exoPlayer
        val mediaItem = MediaItem.fromUri(path)
        if (repeat)
            // REPEAT_MODE_ONE restarts the same item when it reaches its end, so readAction does
            // not see the ended state while looping.
            exoPlayer.repeatMode = Player.REPEAT_MODE_ONE
        else
            exoPlayer.repeatMode = Player.REPEAT_MODE_OFF
        if (withAudio) {
            exoPlayer.setVolume(1.0f)
        } else {
            exoPlayer.setVolume(0.0f)
        }
        exoPlayer.setMediaItem(mediaItem)
        exoPlayer.prepare()
        exoPlayer.play()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun pauseVideo() {
        if (exoPlayer.isPlaying)
            exoPlayer.pause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun releaseVideo() {
        exoPlayer.release()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resumeVideo() {
        exoPlayer.play()
    }

    fun setReadAction(action: (Int) -> Unit) {
        readAction = action
    }

    fun setVideoSurface(surface: Surface?) {
        exoPlayer.setVideoSurface(surface)
    }
}
