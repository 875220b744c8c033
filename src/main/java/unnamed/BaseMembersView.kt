package unnamed

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The frame a room's seat list inflates its layout into. */
open class BaseMembersView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle)

typealias BaseMemberView = BaseMembersView
