/*
 * Wraps one MediaPlayer at a time: play drops any previous one, prepares the new one
 * asynchronously and starts it once prepared. Completion, stop and errors all end in release,
 * which clears the player, item and listener before the saved listener is told, so a callback that
 * calls play again finds no old state.
 */
package unnamed

import android.media.AudioAttributes
import android.media.MediaPlayer

/**
 * Plays one [AudioItem] (a local path or a URL) with the platform [MediaPlayer] and tells its
 * [Listener] when it loads, pauses, resumes, ends or fails.
 */
class VoicePlayer {
    interface Listener {
        fun onAudioPendingPlay()
        fun onPlayPaused()
        fun onPlayResumed()
        fun onPlayFinished(item: AudioItem?)
        fun onPlayError(item: AudioItem?, e: Exception)
        fun onBufferingStart()
        fun onBufferingEnd()
    }

    private var player: MediaPlayer? = null
    private var item: AudioItem? = null
    private var listener: Listener? = null

    val isPlaying: Boolean
        get() = try { player?.isPlaying == true } catch (e: IllegalStateException) { false }

    /** Stops what plays and starts [item] from the beginning once it is prepared. */
    fun play(item: AudioItem?, listener: Listener) {
        // The previous item, if any, is reported finished to its own listener before the new one
        // is stored.
        stop()
        this.item = item
        this.listener = listener
        val path = item?.path
        // An empty path fails here with item and listener still set but no player, so later pause,
        // resume or stop do nothing.
        if (path.isNullOrEmpty()) {
            listener.onPlayError(item, IllegalArgumentException("no audio path"))
            return
        }
        val p = MediaPlayer()
        player = p
        listener.onAudioPendingPlay()
        try {
            p.setAudioAttributes(
                AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build()
            )
            p.setDataSource(path)
            // Starting waits for this callback because prepareAsync returns before the source is
            // ready.
            p.setOnPreparedListener {
                listener.onBufferingEnd()
                it.start()
                listener.onPlayResumed()
            }
            p.setOnCompletionListener { finish() }
            // Returning true marks the error handled, so the completion listener is not also
            // called.
            p.setOnErrorListener { _, what, extra ->
                fail(IllegalStateException("play error $what/$extra"))
                true
            }
            listener.onBufferingStart()
            p.prepareAsync()
        } catch (e: Exception) {
            fail(e)
        }
    }

    fun pause() {
        val p = player ?: return
        if (isPlaying) {
            p.pause()
            listener?.onPlayPaused()
        }
    }

    fun resume() {
        val p = player ?: return
        if (!isPlaying) {
            try {
                // An IllegalStateException here releases the player and is reported as a failure.
                p.start()
                listener?.onPlayResumed()
            } catch (e: IllegalStateException) {
                fail(e)
            }
        }
    }

    /** Stops and releases the player; the listener hears that the item finished. */
    fun stop() {
        // With no player there is nothing to report, so a second stop stays silent.
        if (player == null) return
        finish()
    }

    private fun finish() {
        val done = item
        val l = listener
        release()
        l?.onPlayFinished(done)
    }

    private fun fail(e: Exception) {
        val failed = item
        val l = listener
        release()
        l?.onPlayError(failed, e)
    }

    private fun release() {
        player?.let {
            // MediaPlayer.stop throws in some states, such as idle; that is ignored so release
            // still runs.
            try { it.stop() } catch (e: IllegalStateException) { }
            it.release()
        }
        player = null
        item = null
        listener = null
    }
}
