/*
 * A single-line text view that scrolls overflowing text as a marquee.
 */
package com.common.tools.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import com.cynoza.skinsupport.SCTextView

class MarqueeTextView : SCTextView {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        setSingleLine(true)
        ellipsize = TextUtils.TruncateAt.MARQUEE
        // A value of -1 repeats the marquee without limit.
        marqueeRepeatLimit = -1
    }

    /**
     * The marquee only scrolls while the view reports focus, so this view always claims focus.
     */
    override fun isFocused(): Boolean {
        return true
    }


}
