package unnamed

import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import java.io.File

/**
 * Plays the sound of a charging-animation package, the first file (by name) in its `sound/`
 * folder, once. One player is shared by the lock screen and the overlay window.
 */
class SoundManager private constructor() {

    private val handler = Handler(Looper.getMainLooper())
    private var player: MediaPlayer? = null
    private var soundPath: String? = null
    private var prepared = false
    private var resumeOnStart = false

    fun playSound(path: String) {
        // Cancels a pending reset, so a queued stop or pause cannot cut off the new sound.
        handler.removeCallbacksAndMessages(null)
        val cached = player
        // A player kept by reset(useCache = true) for the same package replays from the start.
        if (cached != null && prepared && path == soundPath) {
            cached.seekTo(0)
            cached.start()
            return
        }
        // Any other sound is released first, so only one plays at a time.
        stop()
        // With no sound folder or no file, the call returns silent after stop(). The file with the
        // lowest name is picked, so every play uses the same one.
        val file = File(path, "sound").listFiles()?.filter { it.isFile }?.minByOrNull { it.name } ?: return
        val mediaPlayer = MediaPlayer()
        // Kept before preparing, so stop() during the async prepare releases this player.
        player = mediaPlayer
        soundPath = path
        try {
            mediaPlayer.setDataSource(file.absolutePath)
            mediaPlayer.setOnPreparedListener {
                // Until this runs, pause() and the cache check ignore the player.
                prepared = true
                it.start()
            }
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            Logger.log("SoundManager --> ${e.message}")
            // A failed setup releases and forgets the player, so the next call starts fresh.
            stop()
        }
    }

    fun pause() {
        val mediaPlayer = player ?: return
        if (prepared && mediaPlayer.isPlaying) {
            mediaPlayer.pause()
            // Set only when something was actually playing, so resume() never restarts a finished
            // sound.
            resumeOnStart = true
        }
    }

    /** Continues a sound that [pause] interrupted; a finished sound is not replayed. */
    fun resume() {
        if (resumeOnStart) {
            resumeOnStart = false
            player?.start()
        }
    }

    fun stop() {
        player?.release()
        player = null
        soundPath = null
        prepared = false
        resumeOnStart = false
    }

    /**
     * Ends the sound [delay] ms from now. With [useCache] the player is only paused and kept, so
     * the next [playSound] of the same package reuses it.
     */
    fun reset(delay: Long, useCache: Boolean) {
        handler.removeCallbacksAndMessages(null)
        // Only one reset is pending at a time; a new one or playSound cancels it.
        handler.postDelayed({
            if (useCache) {
                // The player stays prepared with the same path, so playSound of this package
                // replays it from the start.
                player?.takeIf { prepared && it.isPlaying }?.pause()
            } else {
                stop()
            }
        }, delay)
    }

    fun destroy() {
        handler.removeCallbacksAndMessages(null)
        stop()
    }

    companion object {
        val instance: SoundManager by lazy { SoundManager() }
    }
}
