package unnamed

import android.animation.TimeInterpolator
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView

/** The room's guide bubbles (emotion call, host follow): how they fade and what they play. */
object GuideConfig {
    fun interpolator(): TimeInterpolator = DecelerateInterpolator()

    /** The lottie of the emotion-call guide; the room config names none, so none is loaded. */
    fun emotionCallAnimUrl(): String = ""
}

/**
 * Shows a view laid over [parent] next to an [anchor]: [gravity] places it around the anchor
 * (LEFT / RIGHT beside it, TOP / BOTTOM above or below it, centred on the other axis), moved by
 * [xOff] / [yOff]. With [dismissOnTouch] a touch on it removes it. [onShown] runs once it is laid
 * out, so it can read its size.
 */
object PopupUtils {
    fun show(
        parent: ViewGroup, anchor: View, view: View, gravity: Int, xOff: Int, yOff: Int,
        dismissOnTouch: Boolean, onShown: (() -> Unit)? = null
    ) {
        (view.parent as? ViewGroup)?.removeView(view)
        parent.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        if (dismissOnTouch) {
            view.setOnTouchListener { v, event ->
                if (event.action == MotionEvent.ACTION_UP) (v.parent as? ViewGroup)?.removeView(v)
                true
            }
        }
        view.post {
            val parentPos = IntArray(2).also { parent.getLocationInWindow(it) }
            val anchorPos = IntArray(2).also { anchor.getLocationInWindow(it) }
            val ax = anchorPos[0] - parentPos[0]
            val ay = anchorPos[1] - parentPos[1]
            val x = when (gravity and Gravity.HORIZONTAL_GRAVITY_MASK) {
                Gravity.RIGHT -> ax + anchor.width
                Gravity.LEFT -> ax - view.width
                else -> ax + (anchor.width - view.width) / 2
            }
            val y = when (gravity and Gravity.VERTICAL_GRAVITY_MASK) {
                Gravity.BOTTOM -> ay + anchor.height
                Gravity.TOP -> ay - view.height
                else -> ay + (anchor.height - view.height) / 2
            }
            view.translationX = (x + xOff).toFloat()
            view.translationY = (y + yOff).toFloat()
            onShown?.invoke()
        }
    }

    fun showAnchored(parent: ViewGroup, anchor: View, view: View, gravity: Int, xOff: Int, yOff: Int, dismissOnTouch: Boolean) =
        show(parent, anchor, view, gravity, xOff, yOff, dismissOnTouch)
}

/** Shows a hint line with [text]. */
fun TextView.bindHintText(text: CharSequence?) {
    this.text = text
    visibility = View.VISIBLE
}

fun TextView.bindHintColor(colorRes: Int) {
    setTextColor(ContextCompat.getColor(context, colorRes))
}

fun LottieAnimationView.playLottie() {
    playAnimation()
}

/** Sets the alpha; a view faded in from hidden becomes visible. */
fun View.setAlphaValue(value: Float) {
    alpha = value
    if (value > 0f && visibility != View.VISIBLE) visibility = View.VISIBLE
}

fun View.setGone() {
    visibility = View.GONE
}

/** Sets the text, or clears it for null. */
fun TextView.setTextSafely(text: CharSequence?) {
    this.text = text ?: ""
}

/** A countdown of [seconds] as zero-padded parts: 2 gives "mm:ss", 3 gives "hh:mm:ss". */
fun formatCountdown(seconds: Long, parts: Int): String {
    val s = seconds.coerceAtLeast(0L)
    return if (parts >= 3) "%02d:%02d:%02d".format(s / 3600, s / 60 % 60, s % 60)
    else "%02d:%02d".format(s / 60, s % 60)
}

@JvmName("formatCountdownOf")
fun Long.formatCountdown(parts: Int): String = formatCountdown(this, parts)

/** Told when a [SwitchStateImageView] is switched on (shown on screen) or off. */
open class SwitchStateListener {
    open fun onStateChanged(switch: Boolean) {}
}

/**
 * An image that tells its [SwitchStateListener] when it goes on screen (attached and visible)
 * and off again, so an animation on it runs only while it can be seen.
 */
class SwitchStateImageView @JvmOverloads constructor(
    context: android.content.Context, attrs: android.util.AttributeSet? = null
) : androidx.appcompat.widget.AppCompatImageView(context, attrs) {
    private var listener: SwitchStateListener? = null
    private var on = false

    fun setListener(listener: SwitchStateListener?) {
        this.listener = listener
        update()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        update()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The view still counts as attached during this callback, so it is reported off here.
        update(false)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        update()
    }

    private fun update(now: Boolean = isAttachedToWindow && isShown) {
        if (now != on) {
            on = now
            listener?.onStateChanged(now)
        }
    }
}

/** Shows [text], or hides the view when there is none. */
fun TextView.setTextOrHide(text: CharSequence?) {
    if (text.isNullOrEmpty()) {
        visibility = View.GONE
    } else {
        this.text = text
        visibility = View.VISIBLE
    }
}

fun TextView.setTextColorInt(color: Int) {
    setTextColor(color)
}

/** The alpha of what a view shows: an image's own alpha, or the view's for other views. */
fun View.setViewAlpha(value: Float) {
    if (this is android.widget.ImageView) imageAlpha = (value * 255).toInt().coerceIn(0, 255) else alpha = value
}

/** Shows the view; an animation view starts playing. */
fun View.showView() {
    visibility = View.VISIBLE
    if (this is LottieAnimationView && !isAnimating) playAnimation()
}

fun <T> List<T>?.toListOrEmpty(): List<T> = this ?: emptyList()
