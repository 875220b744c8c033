package unnamed

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The frame one seat of the room's seat list inflates its layout into. */
open class UserMicBaseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle)

typealias UserMicHorizontalBaseView = UserMicBaseView
