/*
 * Open AppCompatTextView subclass whose shorter constructors pass null attributes and style 0 to
 * the three-argument one.
 */
package com.cynoza.skinsupport

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatTextView
import unnamed.setTextColorRes

open class SCTextView : AppCompatTextView {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    /**
     * Overridable hook that delegates to the setTextColorRes extension, so subclasses can change
     * how a color resource is applied.
     */
    open fun setTextColorResource(@ColorRes res: Int) = setTextColorRes(res)

}
