/*
 * A rounded card that can pass its measure specs through ViewScaler.scale by sizeRatio and, after
 * measuring, sets its corner radius from the measured size.
 */
package com.live.voicebar.voicelive.ui.view.emotionpic

import android.content.Context
import android.util.AttributeSet
import unnamed.MathUtils
import unnamed.RoundedCardView
import unnamed.ViewScaler

class VLEmotionPicCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RoundedCardView(context, attrs, defStyle) {

    var roundAsCircle: Boolean = false
    var disableRoundAsCircle = false
    var sizeRatio = 1f

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var aw = widthMeasureSpec
        var ah = heightMeasureSpec
        sizeRatio.let {
            if (it != 1f) {
                aw = ViewScaler.scale(this, aw, it)
                ah = ViewScaler.scale(this, ah, it)
            }
        }
        super.onMeasure(aw, ah)
        // For a 80×60 measurement the radius is 30f, which makes the card a circle on its shorter
        // side; disableRoundAsCircle overrides roundAsCircle and gives square corners.
        radius = if (roundAsCircle && !disableRoundAsCircle) MathUtils.min(measuredWidth, measuredHeight) / 2f else 0f
    }

}
