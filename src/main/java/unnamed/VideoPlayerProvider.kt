package unnamed

import android.view.View
import com.google.android.exoplayer2.ExoPlayer
import com.live.voicebar.api.entity.Media
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.analytics.AnalyticsListener

/** Hears both the player's state changes and its analytics events. */
interface PlayerListener : Player.Listener, AnalyticsListener

/**
 * One shared video player: a media is bound to a view and played there; [getPlayer] gives the
 * player itself.
 */
interface VideoPlayerProvider {
    fun getPlayer(): ExoPlayer

    fun bind(textureView: View, media: Media, position: Long, playListener: PlayerListener)

    fun _play()

    fun pause()

    fun stop()

    fun setPlaying(value: Boolean)

    fun setPlayWhenReady(value: Boolean)

    fun setRepeatOne(value: Boolean)

    fun seekTo(position: Long)

    fun addListener(listener: PlayerListener)

    fun removeListener(listener: PlayerListener)

    fun isBuffering(): Boolean

    fun isReady(): Boolean

    fun isPlaying(): Boolean

    fun isPlayingMedia(tag: Long): Boolean

    fun getDuration(): Long

    fun getPosition(): Long
}
