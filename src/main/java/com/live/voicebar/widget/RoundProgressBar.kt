package com.live.voicebar.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/** The round spinner shown while a media item loads. */
open class RoundProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.progressBarStyle
) : ProgressBar(context, attrs, defStyleAttr)
