/*
 * Adapts one lazily created ExoPlayer to the VideoPlayerProvider interface and tracks which Media
 * and which view it is bound to. bind is the entry point: it registers the listener, swaps the
 * media item only when the id changes, moves video output to the new view and prepares. Play and
 * pause also show or hide the bound view. stop releases the player, so the next call builds a
 * fresh one.
 */
package com.live.voicebar.ui.media.video

import android.net.Uri
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.live.voicebar.api.entity.Media
import com.mitalin.ktx.requestFocusThen
import java.io.File
import unnamed.AppContextProvider
import unnamed.PlayerFactory
import unnamed.PlayerListener
import com.google.android.exoplayer2.SeekParameters
import unnamed.VideoPlayerProvider
import unnamed.firstUrl
import unnamed.getVideoSources
import androidx.core.view.isVisible

class SimpleVideoPlayerProvider : VideoPlayerProvider {

    private var view: View? = null

    /**
     * Volatile so that currentMediaId and isPlayingMedia on other threads see bind's write.
     */
    @Volatile
    var media: Media? = null

    private var player: ExoPlayer? = null

    // Made on first use, and again after stop has released the last one.
    private val _player: ExoPlayer
        get() = player ?: PlayerFactory.create(AppContextProvider.getContext()).also { player = it }

    override fun _play() {
        // Playback starts only inside the requestFocusThen callback; with no bound view the call
        // is skipped and nothing plays, though visibility is still set.
        view?.requestFocusThen {
            _player.play()
        }
        setViewVisible(true)
    }

    override fun setPlaying(value: Boolean) {
        if (value) _play()
        else pause()
    }

    /**
     * The surface is cleared before release, and player is nulled so that _player creates a new
     * one on next use.
     */
    override fun stop() {
        media = null
        view = null
        _player.setVideoSurface(null)
        _player.stop()
        _player.release()
        player = null
    }

    override fun removeListener(listener: PlayerListener) {
        _player.removeListener(listener)
        _player.getAnalyticsCollector().removeListener(listener)
    }

    override fun addListener(listener: PlayerListener) {
        _player.addListener(listener)
        _player.getAnalyticsCollector().addListener(listener)
    }

    override fun seekTo(position: Long) {
        // Set on every seek, so this seek and later ones land on a sync frame rather than the
        // exact position.
        _player.setSeekParameters(SeekParameters.CLOSEST_SYNC)
        _player.seekTo(position)
    }

    override fun isBuffering(): Boolean {
        return _player.getPlaybackState() == 2
    }

    override fun getDuration() = _player.getDuration()

    override fun getPosition() = _player.getCurrentPosition()

    override fun isPlaying() = _player.isPlaying()

    override fun setRepeatOne(value: Boolean) {
        _player.setRepeatMode(if (value) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF)
    }

    override fun setPlayWhenReady(value: Boolean) {
        _player.setPlayWhenReady(value)
    }

    override fun isReady(): Boolean {
        // Reports the play-when-ready flag, not whether playback can actually start.
        return _player.getPlayWhenReady()
    }

    override fun isPlayingMedia(tag: Long): Boolean {
        // False when no media is bound, since a Long never equals null.
        return tag == media?.id && isPlaying()
    }

    override fun bind(textureView: View, media: Media, position: Long, playListener: PlayerListener) {
        // Through this provider, so the analytics callbacks (first frame, size, errors) arrive too.
        removeListener(playListener)
        // Removing first keeps a listener that is bound again from being registered twice.
        addListener(playListener)

        // Rebinding the same id keeps the loaded item and position. A new id stops playback, loads
        // its item and seeks only for a positive position, so 0 starts from the beginning.
        if (media.id != currentMediaId()) {
            _player.stop()
            this.media = media
            toMediaItem(media)?.let {
                _player.setMediaItem(it)
            }
            if (position > 0L) {
                _player.seekTo(position)
            }
        }

        // Moving from TextureView A to TextureView B clears A's surface first and then attaches B;
        // for a SurfaceView, only an old SurfaceView is detached this way.
        if (this.view != textureView) {
            if (this.view is TextureView) {
                clearVideoView()
            }
            if (textureView is TextureView) {
                _player.setVideoTextureView(textureView)
            } else if (textureView is SurfaceView) {
                (this.view as? SurfaceView)?.let {
                    _player.clearVideoSurfaceView(it)
                }
                _player.setVideoSurfaceView(textureView)
            }
            // Stored even when the view is neither kind, in which case no output is attached.
            this.view = textureView
        }
        // Called on every bind, including a rebind of the same media.
        _player.prepare()
    }

    override fun getPlayer() = _player

    fun clearVideoView() {
        _player.setVideoSurface(null)
        view = null
    }

    /**
     * -1 stands for no bound media, and bind compares against it.
     */
    fun currentMediaId(): Long {
        return media?.id ?: -1L
    }

    override fun pause() {
        _player.pause()
        setViewVisible(false)
    }

    private fun toMediaItem(media: Media): MediaItem? {
        // Only the first source's first URL is used.
        val list = media.getVideoSources() ?: return null
        if (list.isNullOrEmpty()) return null
        val videoSource = list[0]
        val url = videoSource.firstUrl()
        // Any URL starting with http, https included, is streamed; anything else is read as a
        // local file path.
        val uri = if (url.startsWith("http")) {
            Uri.parse(url)
        } else {
            Uri.fromFile(File(url))
        }
        return MediaItem.Builder().setUri(uri).build()
    }

    private fun setViewVisible(visible: Boolean) {
        view?.isVisible = visible
    }
}
