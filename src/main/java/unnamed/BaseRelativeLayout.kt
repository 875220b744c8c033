package unnamed

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/** The app's base RelativeLayout, like the other base view groups of BaseLayouts.kt. */
open class BaseRelativeLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr)
