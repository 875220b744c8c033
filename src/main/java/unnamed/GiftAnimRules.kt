package unnamed

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import com.solvevio.voice_live.base.bean.GiftJson

/*
 * How a gift's animation is shown. The gift JSON carries no flags of its own for this: special
 * gifts (type 2) play full screen and put the receiver's avatar into the animation; the others
 * play in a narrow box.
 */

val GiftJson.isFullScreen: Boolean
    get() = isSpecialType

fun GiftJson.needLimitWidth(): Boolean = !isFullScreen

fun GiftJson.needReplaceAvatar(): Boolean = isSpecialType

/** Cuts this text to max characters and appends suffix when it is longer. */
fun String.limitLongStringAppendSuffix(max: Int, suffix: String): CharSequence =
    if (length > max) take(max) + suffix else this

/** The gift cards' look: a translucent dark rounded background. */
private fun giftCardBackground(context: Context) = GradientDrawable().apply {
    setColor(0x99000000.toInt())
    cornerRadius = 20f * context.resources.displayMetrics.density
}

/** Styles the user-info card of a playing gift animation. */
fun View.render(context: Context) {
    background = giftCardBackground(context)
}

/** Styles a floating gift banner. */
fun View.applyFloatStyle(context: Context) {
    background = giftCardBackground(context)
}
