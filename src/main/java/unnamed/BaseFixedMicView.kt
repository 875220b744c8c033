package unnamed

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The frame one seat of the fixed-seat layout inflates its layout into. */
open class BaseFixedMicView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle)

typealias MicSlotLayout = BaseFixedMicView
