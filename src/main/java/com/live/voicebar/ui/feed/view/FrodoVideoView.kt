/*
 * Shows one media item as an inline video card. setData sizes the layout from the media's
 * dimensions, loads a blurred backdrop and a fitted cover, and resets the controls to the cover
 * state. Playback goes through a VideoPlayerProvider: startPlayback binds the texture view and
 * registers playerListener, pausePlayback unregisters it, and the listener's callbacks drive the
 * loading indicator, the end-state play button and the progress bar. While fullscreenView is set,
 * start and pause are forwarded to it. setData must run before playback or any control path that
 * reads the lateinit media.
 */
package com.live.voicebar.ui.feed.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewParent
import android.widget.FrameLayout
import android.widget.SeekBar
import androidx.framework.channel.sendEvent
import com.bumptech.glide.Glide
import com.norlavio.mojito.R
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.live.voicebar.api.entity.Media
import com.live.voicebar.initializer.logger
import com.live.voicebar.ktx.showToastMessage
import com.live.voicebar.ktx.startPreload
import com.live.voicebar.ui.media.video.MockVideoProvider
import java.util.Formatter
import java.util.Locale
import unnamed.FullscreenHelper
import unnamed.LogTags
import unnamed.NetworkMonitor
import unnamed.PlayToggleEvent
import unnamed.PlayerListener
import unnamed.VideoPlayerProvider
import unnamed.FrodoVideoViewBinding
import unnamed.durationSeconds
import com.google.android.exoplayer2.video.VideoSize
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.Transformation
import unnamed.height
import unnamed.width
import com.google.android.exoplayer2.analytics.AnalyticsListener

open class FrodoVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs),
    SeekBar.OnSeekBarChangeListener,
    View.OnClickListener {
    val binding: FrodoVideoViewBinding by lazy(FrodoVideoViewBindingClosure2(context, this))

    /**
     * Repeat-one is set here at construction, so the ended-state branch in playerListener only
     * shows the end UI if the repeat mode is later switched off.
     */
    val videoProvider: VideoPlayerProvider = MockVideoProvider.provider().apply {
        setRepeatOne(true)
    }

    /**
     * playStartTime is the wall-clock time in ms when playback last began, and 0 means none.
     * playedTime accumulates ms. Both are maintained by setPlayerPlaying and cleared by
     * resetPlaybackTimes.
     */
    private var playStartTime = 0L
    private var playedTime = 0L
    private var playStartPosition = 0L
    private var sourceTag: String? = null
    private var sourceDetail: String? = null

    /**
     * True while the user drags the seek bar, so that syncProgress does not move the thumb under
     * the finger.
     */
    private var tracking = false
    lateinit var media: Media
    /**
     * Holds what FullscreenHelper.show returned. While it is non-null, startPlayback and
     * pausePlayback delegate to it instead of driving this view.
     */
    private var fullscreenView: FrodoVideoView? = null
    /**
     * A preset width/height ratio for the root layout. A value that is not greater than 0 makes
     * setData derive the ratio from the video, capped at 400dp of height.
     */
    var aspectRatio = 0F

    private val defaultBlurTransformation: Transformation<Bitmap> by lazy(FrodoVideoViewDefaultBlurTransformationClosure2)

    private val playerListener = object : PlayerListener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            super.onPlaybackStateChanged(playbackState)
            when (playbackState) {
                // buffering
                2 -> showPlayingState(videoProvider.getPlayer().isLoading())

                // ready
                3 -> showPlayingState(videoProvider.getPlayer().isLoading())

                // ended
                4 -> {
                    if (videoProvider.getPlayer().repeatMode == Player.REPEAT_MODE_OFF) {
                        showEndState()   // 当播放结束时的UI
                    }
                }
            }
        }

        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int
        ) {
            super.onPositionDiscontinuity(oldPosition, newPosition, reason)
            // reason 0: playback moved on to the next item by itself
            if (reason == 0) {
                logger.d(LogTags.tagOf(this), "onPlayerStateChanged: Player.STATE_ENDED")
                showEndState()
            }
        }

        override fun onPlayerError(
            eventTime: AnalyticsListener.EventTime,
            error: PlaybackException
        ) {
            super.onPlayerError(eventTime, error)
            if (!NetworkMonitor.isAvailable()) {
                showToastMessage("网络连接断开")
            }
            videoProvider.stop()
        }

        override fun onEvents(
            player: Player,
            events: Player.Events
        ) {
            super.onEvents(player, events)
            // 11: position discontinuity, 0: timeline changed
            if (events.containsAny(11, 0)) {
                syncProgress(player)
            }
        }

        override fun onVideoSizeChanged(
            eventTime: AnalyticsListener.EventTime,
            videoSize: VideoSize
        ) {
            super.onVideoSizeChanged(eventTime, videoSize)
            binding.textureView.setVideoSize(videoSize.width, videoSize.height)
        }

        // Used for both buffering and ready: it shows the indicator and hides the play button.
        fun showPlayingState(isLoading: Boolean) {
            binding.playingStateView.setVisibility(View.VISIBLE)
            binding.playButton.setVisibility(View.GONE)
        }

        // The play button reappears, unselected, only when the provider reports it is not playing.
        fun showEndState() {
            binding.playingStateView.setVisibility(View.GONE)
            if (!videoProvider.isPlaying()) {
                binding.playButton.setVisibility(View.VISIBLE)
                binding.playButton.setSelected(false)
            }
        }

        // Position and duration come from the player that raised the event. The bar is updated
        // only when no drag is in progress and the provider is playing.
        fun syncProgress(player: Player) {
            val position = player.getCurrentPosition()
            player.getBufferedPosition()
            val duration = player.getDuration()
            if (!tracking && videoProvider.isPlaying()) {
                updateProgress(position, duration)
            }
        }
    }

    /**
     * Every control reports to this view's onClick. initEnlargeButton later replaces the
     * fullscreen button's listener.
     */
    init {
        binding.root.setOnClickListener(this)
        binding.seekBar.setOnSeekBarChangeListener(this)
        binding.muteButton.setOnClickListener(this)
        binding.playButton.setOnClickListener(this)
        binding.fullscreenButton.setOnClickListener(this)
        binding.videoContainer.setOnClickListener(this)

        binding.textureView.setScaleType(2)
        binding.root.setResizeMode(1)
        binding.videoContainer.setResizeMode(2)
    }

    /**
     * Kept as one instance so that removeCallbacks can cancel a pending hide. It is posted by
     * scheduleHideControls and cancelled by setControlLayoutVisibility and onDetachedFromWindow.
     */
    private val hideControlsRunnable: Runnable = Runnable { setControlLayoutVisibility(false) }

    /**
     * On pause it adds the elapsed wall time to playedTime. For example, a start at 10000 ms and a
     * pause at 13500 ms adds 3500. On play it records the provider position and the start time.
     */
    private fun setPlayerPlaying(playing: Boolean) {
        if (!playing && videoProvider.isPlaying()) {
            playedTime += (System.currentTimeMillis() - playStartTime)
        } else if (playing) {
            playStartPosition = videoProvider.getPosition()
            playStartTime = System.currentTimeMillis()
        }
    }

    open fun setData(media: Media) {
        setData(media, "other")
    }

    /**
     * Restores the enlarge icon and installs a lambda that calls enterFullscreen directly, so
     * clicks no longer go through onClick.
     */
    fun initEnlargeButton() {
        binding.fullscreenButton.setImageDrawable(
            ContextCompat.getDrawable(
                context,
                R.drawable.ic_enlarge
            )
        )
        binding.fullscreenButton.setOnClickListener {
            enterFullscreen()
        }
    }

    /**
     * The seek bar's units are milliseconds, which lets onStopTrackingTouch pass progress straight
     * to seekTo.
     */
    fun updateProgress(
        currentPosition: Long,
        duration: Long
    ) {
        binding.currentTime.text =
            formatTime(currentPosition)
        binding.totalTime.text = formatTime(duration)
        binding.seekBar.max = duration.toInt()
        binding.seekBar.progress = currentPosition.toInt()
    }

    /**
     * Example: a 1920x1080 video gives videoRatio 1.78. On a 1080px-wide screen, targetHeight is
     * 607.5px, below 400dp (1100px at density 2.75), so the layout uses 1.78. A 1080x1920 video
     * gives targetHeight 1920px, which exceeds that limit, so the root gets 1080/1100 ≈ 0.98 while
     * videoContainer keeps 0.5625.
     */
    open fun setData(
        media: Media,
        sourceTag: String? = "other",
        sourceDetail: String? = "other"
    ) {
        this.media = media
        this.sourceTag = sourceTag
        this.sourceDetail = sourceDetail
        val width = media.width()
        val height = media.height()
        // Missing or non-positive dimensions fall back to a square ratio of 1.
        val videoRatio = if (height > 0F && width > 0F) width * 1f / height else 1f
        val screenWidth = resources.displayMetrics.widthPixels.toFloat()
        val targetHeight = screenWidth / videoRatio
        var layoutRatio = aspectRatio
        if (!(layoutRatio > 0F)) {
            // without a preset ratio, the layout is at most 400dp high
            val maxHeightDp = 400F
            // The 400dp limit is converted with the system display metrics, not this view's
            // context.
            layoutRatio = if (targetHeight > TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    maxHeightDp,
                    Resources.getSystem().displayMetrics
                ).toInt()
            ) {
                screenWidth * 1f / TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    maxHeightDp,
                    Resources.getSystem().displayMetrics
                ).toInt()
            } else {
                videoRatio
            }
        }
        binding.root.setAspectRatio(layoutRatio)

        binding.videoContainer.setAspectRatio(videoRatio)
        // The same small image URL feeds both the blurred backdrop and the fitted foreground
        // cover.
        val cover = media.image?.small?.url
        Glide.with(context).load(cover).placeholder(R.color.CL_2)
            .transform(defaultBlurTransformation)
            .into(binding.blurCover)

        // The requested height is the cover's current height, which is 0 if it has not yet been
        // laid out.
        Glide.with(context).load(cover).override(
            -1,
            binding.cover.getHeight()
        ).fitCenter().into(binding.cover)

        // Order matters: this hides the texture and all controls, then shows the cover-state
        // controls, then fills in the total time from the duration in seconds times 1000.
        resetPlayerUi()
        setControlLayoutVisibility(true, true)
        updateProgress(0, media.durationSeconds() * 1000)
    }

    /**
     * A zero report is ignored, so an existing buffered mark is not cleared by it.
     */
    fun setBufferProgress(secondaryProgress: Int) {
        if (secondaryProgress != 0) {
            binding.seekBar.secondaryProgress = secondaryProgress
        }
    }

    fun resetPlayerUi() {
        binding.textureView.setVisibility(View.INVISIBLE)
        resetProgressViews()
        hideControls()
    }

    /**
     * Only the first item is preloaded. A null or empty list does nothing.
     */
    fun handleMediaList(medias: List<Media>?) {
        if (medias != null && medias.isNotEmpty()) {
            medias[0].startPreload()
        }
    }

    /**
     * The event is sent before the state check. The check uses this media's id, so a provider busy
     * with another item counts as not playing, and startPlayback rebinds it to this media.
     */
    fun togglePlayback(view: View) {
        sendEvent(PlayToggleEvent())
        if (videoProvider.isPlayingMedia(media.id)) {
            pausePlayback()
            view.setSelected(false)
        } else {
            startPlayback()
            view.setSelected(true)
        }
        scheduleHideControls()
    }

    /**
     * Cancelling before posting means each call restarts the 3-second countdown instead of
     * stacking hides.
     */
    fun scheduleHideControls() {
        removeCallbacks(hideControlsRunnable)
        val delay: Long = 3000
        postDelayed(hideControlsRunnable, delay)
    }

    fun enterFullscreen() {
        fullscreenView = FullscreenHelper.show(context, this)
    }

    /**
     * A non-zero volume becomes 0 and the button is selected. Otherwise the volume becomes 1 and
     * the button is deselected. Selected means muted, as in startPlayback and
     * setControlLayoutVisibility.
     */
    fun toggleMute(view: View) {
        val muted = videoProvider.getPlayer().volume != 0f
        videoProvider.getPlayer().volume = if (muted) 0f else 1f
        view.setSelected(muted)
    }

    /**
     * fullscreenView is cleared before startPlayback, so playback resumes here instead of being
     * forwarded.
     */
    fun exitFullscreen() {
        fullscreenView = null
        initEnlargeButton()
        startPlayback()
    }

    /**
     * The listener is removed before pausing, so no later callback hides the controls that are
     * then shown. setControlLayoutVisibility also cancels any pending auto-hide.
     */
    fun pausePlayback() {
        if (fullscreenView != null) {
            fullscreenView?.pausePlayback()
            return
        }
        binding.playingStateView.setVisibility(View.GONE)
        videoProvider.removeListener(playerListener)
        videoProvider.pause()
        setControlLayoutVisibility(true, false)
        resetPlaybackTimes()
    }

    /**
     * Binding uses the resume position that MockVideoProvider.progressOf reports for this media
     * id.
     */
    fun startPlayback() {
        // If we're in fullscreen mode, let the fullscreen view handle the playback
        if (fullscreenView != null) {
            fullscreenView?.startPlayback()
            return
        }
        binding.muteButton.setSelected(videoProvider.getPlayer().volume == 0f)
        videoProvider.bind(binding.textureView, media, MockVideoProvider.progressOf(media.id), playerListener)
        videoProvider.addListener(playerListener)
        binding.textureView.setVisibility(VISIBLE)
        videoProvider._play()
        scheduleHideControls()
    }

    /**
     * All three counters always end at 0, whatever playStartTime held.
     */
    fun resetPlaybackTimes() {
        if (playStartTime > 0) {
            playedTime = System.currentTimeMillis() - playStartTime
        }
        playStartPosition = 0L
        playedTime = 0L
        playStartTime = 0L
    }

    /**
     * A tap on the container or the root shows the controls if the play button is hidden, and
     * hides them otherwise. It then re-arms the 3-second hide.
     */
    override fun onClick(v: View) {
        if (v == binding.muteButton) {
            toggleMute(v)
        } else if (v == binding.videoContainer || v == binding.root) {
            setControlLayoutVisibility(binding.playButton.getVisibility() != View.VISIBLE)
            scheduleHideControls()
        } else if (v == binding.playButton) {
            togglePlayback(v)
        } else if (v == binding.fullscreenButton) {
            enterFullscreen()
        }
    }

    fun hideControls() {
        binding.playButton.setVisibility(View.GONE)
        binding.playingStateView.setVisibility(View.GONE)
        binding.playButton.setSelected(false)
    }

    fun resetProgressViews() {
        binding.seekBar.progress = 0
        binding.seekBar.secondaryProgress = 0
        binding.currentTime.text =
            formatTime(0)
        binding.totalTime.text =
            formatTime(0)
    }

    /**
     * Negative or 24-hour-plus values give "00:00". For example, 65000 ms gives "01:05", and
     * 3725000 ms gives 3725 s, which is "1:02:05".
     */
    fun formatTime(timeMs: Long): String {
        val hide = timeMs < 0
        val live = timeMs >= 24 * 60 * 60 * 1000
        if (hide || live) {
            return "00:00"
        }
        val totalSeconds = (timeMs / 1000).toInt()
        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60 % 60
        val hours = totalSeconds / 3600
        val builder = StringBuilder()
        val formatter =
            Formatter(builder, Locale.getDefault())
        return if (hours > 0) {
            formatter.format(
                "%d:%02d:%02d",
                hours,
                minutes,
                seconds
            ).toString()
        } else {
            formatter.format(
                "%02d:%02d",
                minutes,
                seconds
            ).toString()
        }
    }

    /**
     * Cancels a pending hide and stops listening to the player. Playback itself is not paused
     * here.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(hideControlsRunnable)
        videoProvider.removeListener(playerListener)
    }

    override fun onProgressChanged(
        seekBar: SeekBar?,
        progress: Int,
        fromUser: Boolean
    ) {
    }

    /**
     * Walks every ancestor so that scrolling parents do not steal the drag.
     */
    override fun onStartTrackingTouch(bar: SeekBar?) {
        tracking = true
        var parent: ViewParent? = parent
        while (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true)
            parent = parent.parent
        }
    }

    /**
     * Restores interception on all ancestors, then seeks to the released position in ms.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        tracking = false
        var parent: ViewParent? = parent
        while (parent != null) {
            parent.requestDisallowInterceptTouchEvent(false)
            parent = parent.parent
        }
        videoProvider.seekTo(seekBar.progress.toLong())
    }

    /**
     * All six controls are hidden first, then a subset is shown. Cover mode shows play
     * (unselected), mute and total time. Full mode shows all six, with play selected if this media
     * is playing. It ends by cancelling any pending hide, so callers must call
     * scheduleHideControls themselves.
     */
    fun setControlLayoutVisibility(show: Boolean, isCoverDisplay: Boolean = false) {
        binding.muteButton.setVisibility(View.GONE)
        binding.currentTime.setVisibility(View.GONE)
        binding.seekBar.setVisibility(View.GONE)
        binding.totalTime.setVisibility(View.GONE)
        binding.fullscreenButton.setVisibility(View.GONE)
        binding.playButton.setVisibility(View.GONE)
        if (show) {
            binding.muteButton.setSelected(videoProvider.getPlayer().volume == 0f)
            if (isCoverDisplay) {
                binding.playButton.setVisibility(View.VISIBLE)
                binding.muteButton.setVisibility(View.VISIBLE)
                binding.totalTime.setVisibility(View.VISIBLE)
                binding.playButton.setSelected(false)
            } else {
                binding.muteButton.setVisibility(View.VISIBLE)
                binding.currentTime.setVisibility(View.VISIBLE)
                binding.seekBar.setVisibility(View.VISIBLE)
                binding.totalTime.setVisibility(View.VISIBLE)
                binding.fullscreenButton.setVisibility(View.VISIBLE)
                binding.playButton.setVisibility(View.VISIBLE)
                binding.playButton.setSelected(videoProvider.isPlayingMedia(media.id))
            }
        }
        removeCallbacks(hideControlsRunnable)
    }

    companion object
}
