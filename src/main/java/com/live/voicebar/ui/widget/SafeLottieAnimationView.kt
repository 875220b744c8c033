package com.live.voicebar.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.util.Log
import com.airbnb.lottie.LottieAnimationView

/** A Lottie view that logs a failing frame instead of crashing the screen that shows it. */
open class SafeLottieAnimationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LottieAnimationView(context, attrs, defStyle) {

    override fun onDraw(canvas: Canvas) {
        try {
            super.onDraw(canvas)
        } catch (e: Exception) {
            Log.e("SafeLottieAnimationView", "draw failed", e)
        }
    }
}
