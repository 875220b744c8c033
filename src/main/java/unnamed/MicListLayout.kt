package unnamed

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** The linear layout the fixed-seat layout inflates its rows of seats into. */
open class MicListLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle)
