package unnamed

import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import android.os.SystemClock

/** How to record: [sampleRate] in Hz, [channels] (1 mono), [bytesPerSample] (2 for 16-bit). */
data class RecordConfig(val sampleRate: Int, val channels: Int, val bytesPerSample: Int)

/**
 * Records the microphone into an AAC file with the platform [MediaRecorder]. While it runs it
 * reports the input level (0..100) and the length recorded so far to the progress listener.
 */
class VoiceRecorder(private val config: RecordConfig) {
    private var recorder: MediaRecorder? = null
    private var errorListener: ((Throwable) -> Unit)? = null
    private var progressListener: AudioPlayback.ProgressListener? = null
    private val handler = Handler(Looper.getMainLooper())
    private var startedAt = 0L
    private var offset: () -> Long = { 0L }
    private var gain = 1f
    private val delayedStop = Runnable { stop(0) }

    private val poll = object : Runnable {
        override fun run() {
            val r = recorder ?: return
            val level = try { (r.maxAmplitude * 100 * gain / 32767).toInt().coerceIn(0, 100) } catch (e: Exception) { 0 }
            progressListener?.onProgress(level)
            progressListener?.onDuration(offset() + SystemClock.elapsedRealtime() - startedAt)
            handler.postDelayed(this, 100)
        }
    }

    fun setOnErrorListener(listener: (Throwable) -> Unit) {
        errorListener = listener
    }

    fun setProgressListener(listener: AudioPlayback.ProgressListener) {
        progressListener = listener
    }

    val isRecording: Boolean
        get() = recorder != null

    /**
     * Starts a take into [path]. [gain] scales the reported level; [offset] gives the length
     * already recorded before this take, added to the reported duration.
     */
    fun start(path: String, gain: Float, offset: () -> Long) {
        stop(0)
        this.offset = offset
        this.gain = gain
        val r = MediaRecorder()
        try {
            r.setAudioSource(MediaRecorder.AudioSource.MIC)
            r.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            r.setAudioSamplingRate(config.sampleRate)
            r.setAudioChannels(config.channels)
            r.setAudioEncodingBitRate(config.sampleRate * config.channels * config.bytesPerSample * 2)
            r.setOutputFile(path)
            r.prepare()
            r.start()
        } catch (e: Throwable) {
            r.release()
            errorListener?.invoke(e)
            return
        }
        recorder = r
        startedAt = SystemClock.elapsedRealtime()
        handler.post(poll)
    }

    /** Ends the take after [delayMillis] ms (0: at once); the file is complete once stopped. */
    fun stop(delayMillis: Long) {
        if (delayMillis > 0) {
            handler.postDelayed(delayedStop, delayMillis)
            return
        }
        handler.removeCallbacks(poll)
        handler.removeCallbacks(delayedStop)
        val r = recorder ?: return
        recorder = null
        try {
            r.stop()
        } catch (e: Throwable) {
            errorListener?.invoke(e)
        } finally {
            r.release()
        }
    }
}
