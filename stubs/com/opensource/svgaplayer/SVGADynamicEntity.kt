// Stand-in for SVGAPlayer (com.opensource.svgaplayer), which no registry here serves: the images and texts that replace an animation's keyed layers (this stand-in draws none of them).
package com.opensource.svgaplayer

import android.graphics.Bitmap
import android.text.TextPaint

class SVGADynamicEntity {
    val dynamicImage = HashMap<String, Bitmap>()
    val dynamicImageUrl = HashMap<String, String>()
    val dynamicText = HashMap<String, String>()
    val dynamicTextPaint = HashMap<String, TextPaint>()

    fun setDynamicImage(bitmap: Bitmap, forKey: String) {
        dynamicImage[forKey] = bitmap
    }

    fun setDynamicImage(url: String, forKey: String) {
        dynamicImageUrl[forKey] = url
    }

    fun setDynamicText(text: String, textPaint: TextPaint, forKey: String) {
        dynamicText[forKey] = text
        dynamicTextPaint[forKey] = textPaint
    }

    fun clearDynamicObjects() {
        dynamicImage.clear()
        dynamicImageUrl.clear()
        dynamicText.clear()
        dynamicTextPaint.clear()
    }
}
