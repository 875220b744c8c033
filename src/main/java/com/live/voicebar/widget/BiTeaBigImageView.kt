/*
 * Thin subclass of BigImageView that adds only the two standard view constructors, for creating it
 * in code or from XML.
 */
package com.live.voicebar.widget

import android.content.Context
import android.util.AttributeSet
import com.live.voicebar.widget.image.view.BigImageView

class BiTeaBigImageView: BigImageView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}
