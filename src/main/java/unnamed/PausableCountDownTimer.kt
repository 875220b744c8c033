package unnamed

import android.os.CountDownTimer

/**
 * A countdown of [millisInFuture] ms ticking every [countDownInterval] ms that can be paused and
 * resumed from where it stopped; [start] begins again from the full length.
 */
abstract class PausableCountDownTimer(
    private val millisInFuture: Long,
    private val countDownInterval: Long
) {
    private var timer: CountDownTimer? = null
    private var remaining = millisInFuture
    private var paused = false

    abstract fun onTick(millisUntilFinished: Long)

    abstract fun onFinish()

    fun start() {
        paused = false
        remaining = millisInFuture
        run(remaining)
    }

    fun cancel() {
        timer?.cancel()
        timer = null
        paused = false
        remaining = millisInFuture
    }

    fun pause() {
        if (timer == null) return
        timer?.cancel()
        timer = null
        paused = true
    }

    /** Goes on from the time left at [pause]; does nothing when not paused. */
    fun resume() {
        if (!paused) return
        paused = false
        run(remaining)
    }

    private fun run(millis: Long) {
        timer?.cancel()
        timer = object : CountDownTimer(millis, countDownInterval) {
            override fun onTick(millisUntilFinished: Long) {
                remaining = millisUntilFinished
                this@PausableCountDownTimer.onTick(millisUntilFinished)
            }

            override fun onFinish() {
                remaining = 0
                timer = null
                this@PausableCountDownTimer.onFinish()
            }
        }.start()
    }
}
