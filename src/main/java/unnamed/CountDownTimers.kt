package unnamed

import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/** A countdown of [millis] ticking each second, stopped when [owner] is destroyed. */
abstract class LifecycleCountDownTimer(private val millis: Long, owner: LifecycleOwner) {
    private var timer: CountDownTimer? = null

    init {
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) = cancel()
        })
    }

    open fun onTick(millisUntilFinished: Long) {}

    open fun onFinish() {}

    protected open fun dispatchTick(millisUntilFinished: Long) = onTick(millisUntilFinished)

    protected open fun dispatchFinish() = onFinish()

    /** Starts the countdown again from [millis]. */
    open fun start() {
        timer?.cancel()
        timer = object : CountDownTimer(millis, 1000L) {
            override fun onTick(millisUntilFinished: Long) = dispatchTick(millisUntilFinished)
            override fun onFinish() {
                timer = null
                dispatchFinish()
            }
        }.start()
    }

    open fun cancel() {
        timer?.cancel()
        timer = null
    }

    fun isCounting(): Boolean = timer != null
}

/**
 * The countdown of a "send code" button: while it runs the bound view is not selected (sending
 * is off) and shows the seconds left; when it ends or is reset the view is selected again and
 * shows its own text.
 */
abstract class SmsCountDownTimer(millis: Long, owner: LifecycleOwner) : LifecycleCountDownTimer(millis, owner) {
    private var view: View? = null
    private var readyText: CharSequence? = null

    open fun onCountDownFinish() {}

    fun bindView(view: View) {
        this.view = view
        readyText = (view as? TextView)?.text
    }

    fun attachTo(view: View) = bindView(view)

    override fun start() {
        super.start()
        view?.isSelected = false
    }

    /** Stops the countdown and makes the button ready to send again. */
    fun reset() {
        cancel()
        showReady()
    }

    override fun dispatchTick(millisUntilFinished: Long) {
        (view as? TextView)?.text = "${(millisUntilFinished + 999) / 1000}s"
        super.dispatchTick(millisUntilFinished)
    }

    override fun dispatchFinish() {
        showReady()
        super.dispatchFinish()
        onCountDownFinish()
    }

    private fun showReady() {
        view?.isSelected = true
        (view as? TextView)?.text = readyText
    }
}
