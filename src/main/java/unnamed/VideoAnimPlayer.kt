/*
 * Starts from create, which stores the settings and attaches a TextureView to the container. Once
 * the view's surface texture is available, play wraps it in a Surface and prepares a fresh
 * MediaPlayer asynchronously, starting it when ready. The player's callbacks count finished plays
 * and restart until loopCount plays are done, report the first rendered frame, and reset the scale
 * when the video size changes. stopPlayer frees the player and surface before each new play and on
 * errors; release also takes the view off its container.
 */
package unnamed

import android.content.Context
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.view.Gravity
import android.view.Surface
import android.view.TextureView
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

/** Told when a video animation shows its first frame. */
interface OnVideoStartListener {
    /**
     * Called from the info listener on MEDIA_INFO_VIDEO_RENDERING_START.
     */
    fun onStart()
}

/**
 * Plays an mp4 gift animation in a container: a TextureView fed by the platform MediaPlayer,
 * played loopCount times, scaled to fit (SCALE_FIT) or to fill (SCALE_CROP). Completion passes the
 * player, or null when the file could not be played.
 */
class VideoAnimPlayer private constructor(private val context: Context) {

    interface OnCompleteListener {
        /**
         * On normal completion this is the finished player, which this object still holds until
         * stopPlayer runs.
         */
        fun onComplete(player: MediaPlayer?)
    }

    private var path: String? = null
    private var scaleMode = SCALE_FIT
    private var gravity = Gravity.CENTER
    /**
     * Total plays, not repeats: with 3 the video plays three times; 0 or less still plays once,
     * since the first completion already fails the check.
     */
    private var loopCount = 1
    private var playedCount = 0
    private var completeListener: OnCompleteListener? = null
    private var startListener: OnVideoStartListener? = null
    private var player: MediaPlayer? = null
    private var textureView: TextureView? = null
    private var surface: Surface? = null

    fun setLoopCount(count: Int) {
        loopCount = count
    }

    /**
     * Read only when attachTo adds the view to a new container; a view already in place keeps its
     * old gravity.
     */
    fun setGravity(gravity: Int) {
        this.gravity = gravity
    }

    fun setScaleMode(mode: Int) {
        scaleMode = mode
    }

    fun setVideoPath(path: String) {
        this.path = path
    }

    /** Shows the animation in container and plays the current video from its start. */
    fun attachTo(container: ViewGroup) {
        val view = textureView ?: TextureView(context).also { textureView = it }
        // A view can have one parent, so it is taken off any earlier container first.
        if (view.parent !== container) {
            (view.parent as? ViewGroup)?.removeView(view)
            container.addView(view, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, gravity))
        }
        // Lets the container show through where a fitted video leaves the view uncovered.
        view.isOpaque = false
        // An available texture is played at once; otherwise play waits for the listener.
        if (view.isAvailable) {
            play(view.surfaceTexture!!)
        } else {
            view.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) = play(texture)
                override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) = applyScale()
                override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
                    stopPlayer()
                    // True lets the TextureView release the SurfaceTexture itself.
                    return true
                }

                override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {}
            }
        }
    }

    private fun play(texture: SurfaceTexture) {
        // Frees any earlier player and surface so a replay does not leak them.
        stopPlayer()
        val videoPath = path ?: return
        playedCount = 0
        surface = Surface(texture)
        val mp = MediaPlayer()
        player = mp
        try {
            mp.setSurface(surface)
            mp.setDataSource(videoPath)
            mp.setOnVideoSizeChangedListener { _, _, _ -> applyScale() }
            mp.setOnInfoListener { _, what, _ ->
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) startListener?.onStart()
                // False leaves the info unhandled; it is only observed.
                false
            }
            mp.setOnCompletionListener {
                playedCount++
                if (playedCount < loopCount) {
                    // Loops by seeking back to the start rather than making a new player.
                    it.seekTo(0)
                    it.start()
                } else {
                    completeListener?.onComplete(it)
                }
            }
            mp.setOnErrorListener { _, _, _ ->
                stopPlayer()
                completeListener?.onComplete(null)
                // True marks the error handled, so the completion listener is not called after it.
                true
            }
            mp.setOnPreparedListener { it.start() }
            mp.prepareAsync()
        } catch (e: Exception) {
            stopPlayer()
            completeListener?.onComplete(null)
        }
    }

    private fun applyScale() {
        val view = textureView ?: return
        val mp = player ?: return
        val vw = mp.videoWidth.toFloat()
        val vh = mp.videoHeight.toFloat()
        // Skips until both sizes are known; the video-size and texture-size callbacks call again
        // later.
        if (vw <= 0 || vh <= 0 || view.width == 0 || view.height == 0) return
        val sx = view.width / vw
        val sy = view.height / vh
        // Video 1000x500 in a 1000x1000 view: sx 1, sy 2; fit takes 1 and scales the axes by 1 and
        // 0.5, a centred 1000x500 band; crop takes 2, giving 2000x1000 with the sides cut.
        val scale = if (scaleMode == SCALE_CROP) maxOf(sx, sy) else minOf(sx, sy)
        // The view stretches the video over its bounds; the matrix restores the aspect ratio.
        view.setTransform(Matrix().apply {
            setScale(vw * scale / view.width, vh * scale / view.height, view.width / 2f, view.height / 2f)
        })
    }

    private fun stopPlayer() {
        player?.let {
            try {
                // Stop throws IllegalStateException when the player never got prepared; it is
                // swallowed so release still runs.
                it.stop()
            } catch (_: IllegalStateException) {
            }
            it.release()
        }
        player = null
        surface?.release()
        surface = null
    }

    /** Stops playing and takes the animation off its container. */
    fun release() {
        stopPlayer()
        textureView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        textureView = null
    }

    companion object {
        const val SCALE_FIT = 0
        const val SCALE_CROP = 1

        /**
         * Only CENTER_CROP maps to crop; every other scale type fits.
         */
        fun toScaleMode(scaleType: ImageView.ScaleType): Int =
            if (scaleType == ImageView.ScaleType.CENTER_CROP) SCALE_CROP else SCALE_FIT

        fun create(
            context: Context,
            container: ViewGroup,
            path: String,
            scaleMode: Int,
            gravity: Int,
            loopCount: Int,
            onComplete: OnCompleteListener,
            onStart: OnVideoStartListener
        ): VideoAnimPlayer = VideoAnimPlayer(context).apply {
            this.scaleMode = scaleMode
            this.gravity = gravity
            this.loopCount = loopCount
            this.path = path
            completeListener = onComplete
            startListener = onStart
            // Runs last so every setting is in place before play may start at once.
            attachTo(container)
        }
    }
}
