/*
 * Builds the default paint for SVGA text replacements: dithered, anti-aliased, colored from the
 * live_text_white resource, and 7.5sp converted to pixels.
 */
package com.live.voicebar.voicelive.ui.view.giftplay

import android.graphics.Paint
import android.text.TextPaint
import com.norlavio.mojito.R
import unnamed.ColorResolver
import unnamed.DisplayUtil

internal object LiveAnimViewTextReplacePaintClosure2 : () -> TextPaint {
    override fun invoke(): TextPaint {
        return TextPaint(Paint.DITHER_FLAG or Paint.ANTI_ALIAS_FLAG).apply {
            color = ColorResolver.getColor(R.color.live_text_white)
            textSize = DisplayUtil.spToPx(7.5f)
        }
    }
}
