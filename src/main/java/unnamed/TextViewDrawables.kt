package unnamed

import android.widget.TextView
import androidx.annotation.DrawableRes

/** Sets the text's start, top, end and bottom drawables by resource id; 0 removes one. */
fun TextView.setDrawables(
    @DrawableRes start: Int = 0,
    @DrawableRes top: Int = 0,
    @DrawableRes end: Int = 0,
    @DrawableRes bottom: Int = 0
) = setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom)
