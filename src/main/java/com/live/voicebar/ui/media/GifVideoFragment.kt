/*
 * Shows a Media item as a muted, auto-playing video laid over its small-image thumbnail, inside a
 * draggable layout. onViewCreated reads the Media from the fragment arguments, loads the thumbnail
 * with Glide, binds the texture view to the provider's player and starts playback. The player
 * listener then sizes the texture view to the video, hides the thumbnail once the first frame is
 * drawn, and shows a toast on errors while the network is down. newInstance sets both the Media
 * argument and the provider.
 */
package com.live.voicebar.ui.media

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.PlaybackException
import com.live.voicebar.api.entity.Media
import com.live.voicebar.initializer.logger
import com.live.voicebar.ktx.showToastMessage
import com.live.voicebar.ui.media.video.MockVideoProvider
import com.live.voicebar.widget.dragged.DraggedLayout
import com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime
import com.bumptech.glide.load.engine.DiskCacheStrategy
import unnamed.MediaGifVideoBinding
import unnamed.NetworkMonitor
import unnamed.PageAnnotation
import com.google.android.exoplayer2.analytics.AnalyticsListener
import unnamed.VideoPlayerProvider
import unnamed.PlayerListener
import com.google.android.exoplayer2.video.VideoSize

@PageAnnotation(alternate = "imgmedia")
open class GifVideoFragment : BaseMediaFragment() {

    /**
     * Inflated once per fragment instance, so onCreateView returns the same root view each time it
     * is called.
     */
    private val binding: MediaGifVideoBinding by lazy {
        MediaGifVideoBinding.inflate(layoutInflater)
    }

    override val draggedLayout: DraggedLayout
        get() = binding.draggedView

    /** The shared player MediaAdapter hands out, also for a fragment the system recreates. */
    var videoProvider: VideoPlayerProvider = MockVideoProvider.provider()

    private val playerListener = object : PlayerListener {

        override fun onVideoSizeChanged(eventTime: EventTime, videoSize: VideoSize) {
            super.onVideoSizeChanged(eventTime, videoSize)
            // Passes the decoded video's pixel size so the texture view can scale its content to
            // match.
            binding.textureView.setVideoSize(videoSize.width, videoSize.height)
        }

        override fun onPlayerError(eventTime: EventTime, error: PlaybackException) {
            super.onPlayerError(eventTime, error)
            logger.d("GifVideoFragment", "Player error message: ${error.message}")
            // Errors are always logged, but the toast appears only when the network check reports
            // no connection.
            if (!NetworkMonitor.isAvailable()) {
                showToastMessage("网络连接断开")
            }
        }

        override fun onRenderedFirstFrame(
            eventTime: EventTime,
            output: Any,
            renderTimeMs: Long
        ) {
            super.onRenderedFirstFrame(eventTime, output, renderTimeMs)
            // The thumbnail stays visible as a placeholder until real video output exists, which
            // avoids showing a blank frame.
            binding.imageView.visibility = View.GONE
        }
    }

    private val media: Media? by lazy {
        // Yields null when arguments are missing or the entry is not a Media; onViewCreated then
        // skips all setup and no playback starts.
        arguments?.get("Medias").let { if (it is Media) it else null }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        media?.let { media ->
            media.image?.small?.let { its ->
                if (its.height > 0 && its.width > 0) {
                    binding.draggedView.thumbViewPortRatio =
                        (its.width * 1f / its.height)
                }
                Glide.with(view.context)
                    .asDrawable()
                    .load(its.url)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(binding.imageView)

            }
            binding.textureView.setScaleType(2)
            setupDragged(media, binding.imageContainer)
            // Playback position is left at its default.
            videoProvider.bind(binding.textureView, media, 0L, playerListener)
            // The player is muted before playback is started.
            videoProvider.getPlayer().volume = 0f
            videoProvider.setPlaying(true)
        }
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
    }

    companion object {

        fun newInstance(media: Media, videoPlayProvider: VideoPlayerProvider): GifVideoFragment {
            return GifVideoFragment().apply {
                // This key must match the one read by the media property.
                arguments = Bundle().apply {
                    putParcelable("Medias", media)
                }
                // videoProvider is set only here, not restored from arguments; a fragment
                // recreated by the system keeps the default shared provider.
                videoProvider = videoPlayProvider
            }
        }
    }
}
