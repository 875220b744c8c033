package androidx.compat.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * One item of the main tab bar; its selected state passes down to the TabImageView inside it.
 */
class TabItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
