package unnamed

import android.content.Context
import com.google.android.exoplayer2.ExoPlayer
import com.live.voicebar.ui.media.video.DataSourceManager

/** Builds the app's ExoPlayer, reading media through the shared video cache. */
object PlayerFactory {
    fun create(context: Context): ExoPlayer =
        ExoPlayer.Builder(context).setMediaSourceFactory(DataSourceManager.mediaSourceFactory).build()
}
