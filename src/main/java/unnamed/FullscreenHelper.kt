package unnamed

import android.app.Dialog
import android.content.Context
import android.view.ViewGroup
import com.live.voicebar.ui.feed.view.FrodoVideoView

/**
 * Shows a feed video fullscreen: a second [FrodoVideoView] in a fullscreen dialog plays the same
 * media through the shared provider. Closing it hands playback back to the inline view.
 */
object FullscreenHelper {
    fun show(context: Context, source: FrodoVideoView): FrodoVideoView {
        val dialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val fullscreenView = FrodoVideoView(context, null)
        val metrics = context.resources.displayMetrics
        // The fullscreen layout takes the screen's ratio; the video keeps its own inside it.
        fullscreenView.aspectRatio = metrics.widthPixels * 1f / metrics.heightPixels
        fullscreenView.setData(source.media)
        fullscreenView.binding.fullscreenButton.setOnClickListener { dialog.dismiss() }
        dialog.setContentView(
            fullscreenView,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        dialog.setOnDismissListener {
            fullscreenView.pausePlayback()
            source.exitFullscreen()
        }
        dialog.show()
        fullscreenView.startPlayback()
        return fullscreenView
    }
}
