/*
 * Open AppCompatImageView subclass adding no behaviour. Its shorter constructors chain to the
 * three-argument one with null attributes and style 0.
 */
package com.cynoza.skinsupport

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

open class SCImageView : AppCompatImageView {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

}
