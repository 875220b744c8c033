/*
 * Shows a refresh control that counts down from 3, then fires an automatic refresh, and also lets
 * the user trigger a manual refresh by clicking. The state is held in stateRef and changed only
 * through setState, which then calls updateUi to start or stop the timer and the spinning icon for
 * that state. Both the timer's finish and the click handler set Refreshing and invoke
 * refreshEventCallback in a coroutine scope found from the context. Within this class, Refreshing
 * is left only by a later setState call.
 */
package com.live.voicebar.ui.collection

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import androidx.annotation.Keep
import com.norlavio.mojito.R
import com.mitalin.ktx.setOnSafeClickListener
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.launch
import unnamed.ContextUtils
import androidx.core.content.res.ResourcesCompat
import unnamed.ViewCountDownTimerRefreshBinding

class CountDownTimerRefreshView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
): LinearLayout(context, attrs) {
    enum class State {
        Auto,
        Refreshing,
        Manual,
        Stop
    }

    /**
     * Suspend callback for a refresh; the argument is true when the countdown fired it and false
     * when a click did.
     */
    var refreshEventCallback: (suspend (auto: Boolean) -> Unit)? = null

    private val timer by lazy {
        object : CountDownTimer(3000L, 1000L) {
            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                // Shows whole seconds rounded up, so 1500 ms left gives 1500 / 1000 + 1 = 2.
                binding.countdownText.text = "${millisUntilFinished / 1000 + 1}"
            }

            override fun onFinish() {
                // A countdown that finishes after the state has moved on, for example to Manual or
                // Stop, starts no refresh.
                if (stateRef.get() == State.Auto) {
                    setState(State.Refreshing)
                    ContextUtils.findCoroutineScope(context)?.launch {
                        refreshEventCallback?.invoke(true)
                    }
                }
            }
        }
    }

    private val binding by lazy {
        // Inflates the layout straight into this LinearLayout as its children.
        ViewCountDownTimerRefreshBinding.inflate(LayoutInflater.from(context), this)
    }
    private val stateRef: AtomicReference<State> = AtomicReference(State.Auto)
    var enableAutoRefresh = true

    init {
        gravity = Gravity.CENTER_VERTICAL
        orientation = HORIZONTAL
        background = ResourcesCompat.getDrawable(context.resources, R.drawable.bg_sale_select_icon, context.theme);

        binding.root.setOnSafeClickListener {
            // Clicks are ignored while a refresh is already running.
            if (stateRef.get() == State.Refreshing) return@setOnSafeClickListener

            ContextUtils.findCoroutineScope(context)?.launch {
                // The view stays disabled for the whole suspending callback, which blocks repeat
                // clicks until it returns.
                it.isEnabled = false
                setState(State.Refreshing)
                refreshEventCallback?.invoke(false)
                it.isEnabled = true
            }
        }
    }

    /**
     * Applies the current state to the label, countdown text, timer and spinner. Auto restarts the
     * countdown from 3, while Stop resets the same visuals but starts no timer.
     */
    fun updateUi() {
        when (stateRef.get()) {
            State.Auto -> {
                binding.stateText.text = context.getString(R.string.collection_listing_refreshing)
                refreshAnimator.cancel()
                binding.countdownText.text = "3"
                round = 0
                timer.start()
            }
            State.Refreshing -> {
                if (enableAutoRefresh) {
                    binding.stateText.text = context.getString(R.string.collection_listing_refreshing)
                } else {
                    binding.stateText.text = context.getString(R.string.collection_listing_refresh)
                }
                timer.cancel()
                binding.countdownText.text = ""
                // Guards against restarting the spin, which would snap the icon back to 0 degrees.
                if (!refreshAnimator.isRunning) {
                    refreshAnimator.start()
                }
            }
            State.Manual -> {
                binding.stateText.text = context.getString(R.string.collection_listing_refresh)
                refreshAnimator.cancel()
                binding.countdownText.text = ""
                timer.cancel()
            }
            else -> {
                binding.stateText.text = context.getString(R.string.collection_listing_refreshing)
                timer.cancel()
                binding.countdownText.text = "3"
                refreshAnimator.cancel()
                round = 0
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Stops ticks and animation so that no callbacks run against a detached view.
        timer.cancel()
        refreshAnimator.cancel()
        super.onDetachedFromWindow()
    }

    fun setState(state: State) {
        if (enableAutoRefresh) {
            stateRef.set(state)
        } else if (state == State.Auto) {
            stateRef.set(State.Manual)
        } else {
            stateRef.set(state)
        }
        updateUi()
    }

    /**
     * ObjectAnimator finds this setter by reflection through the name "round", so it must stay
     * present under that name.
     */
    @set:Keep
    var round = 0
        set(value) {
            field = value
            binding.refreshIcon.rotation = value.toFloat()
        }

    // Animates the "round" property, which rotates the refresh icon
    @Keep
    private val refreshAnimator = run {
        // Turns the icon one full circle every 500 ms and repeats until cancelled.
        val animator = ObjectAnimator.ofInt(this, "round", 0, 360)
        animator.duration = 500L
        animator.interpolator = LinearInterpolator()
        animator.repeatCount = -1
        animator.repeatMode = ObjectAnimator.RESTART
        animator
    }
}
