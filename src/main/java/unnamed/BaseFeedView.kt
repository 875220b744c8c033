package unnamed

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The base of the parts of a feed row (header, member, link, single image): a frame that inflates its own layout into itself. */
open class BaseFeedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr)
