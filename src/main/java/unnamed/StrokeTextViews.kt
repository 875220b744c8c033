package unnamed

import com.live.voicebar.voicelive.ui.view.StrokeTextView

/** The outline colour as an ARGB colour int. */
fun StrokeTextView.setStrokeColor(color: Int) = setStrokeColor(String.format("#%08X", color))

/** The outline width as a factor of its normal width (1 is the normal outline). */
fun StrokeTextView.setTextStrokeWidth(factor: Float) {
    strokeWidth = StrokeTextView.DEFAULT_STROKE_WIDTH * factor
    invalidate()
}

fun StrokeTextView.setTextValue(value: CharSequence?) {
    text = value
}
