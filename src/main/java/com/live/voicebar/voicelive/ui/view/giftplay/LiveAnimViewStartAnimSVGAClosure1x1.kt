/*
 * Applies a parsed SVGA animation to the view, but only if the view is still showing the same url.
 * A null parse result ends the animation. Otherwise each replace item becomes a dynamic image or a
 * dynamic text on one SVGADynamicEntity. That entity and the video go to the image view, and then
 * playback starts and the view is told.
 */
package com.live.voicebar.voicelive.ui.view.giftplay

import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextPaint
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAVideoEntity
import kotlinx.coroutines.CoroutineScope
import unnamed.DisplayUtil

internal class LiveAnimViewStartAnimSVGAClosure1x1(
    private val animUrl: String,
    private val view: LiveAnimView,
    private val videoItem: SVGAVideoEntity?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A newer url may have been set while parsing ran, so a stale result is dropped without
        // touching the view.
        if (animUrl != view.curUrl) return
        if (videoItem == null) {
            view.finishAnim()
            return
        }

        view.svgaImageView.loops = view.animPlayCnt
        view.pauseAnim()
        val dynamicEntity = SVGADynamicEntity()
        view.animReplaceItems?.forEach {
            // 内容是图片
            if (it.isImg()) {
                val bitmap: Bitmap? = it.takeImgBitmap()
                if (null != bitmap) {
                    dynamicEntity.setDynamicImage(bitmap, it.replaceKey!!)
                } else if (!it.content.isNullOrEmpty()) {
                    dynamicEntity.setDynamicImage(it.content!!, it.replaceKey!!)
                }
            } else if (it.isText()) {//内容是文字
                // Copies the shared paint so that one item's color and size do not carry over to
                // later items.
                val textPaint = TextPaint(view.textReplacePaint)
                if (!it.textColor.isNullOrEmpty()) {
                    textPaint.color = Color.parseColor(it.textColor)
                }
                if (it.textSizeSp > 0) {
                    textPaint.textSize = DisplayUtil.spToPx(it.textSizeSp)
                }
                dynamicEntity.setDynamicText(it.content!!, textPaint, it.replaceKey!!)
            }
        }
        view.svgaImageView.scaleType = view.scaleType
        view.svgaImageView.setVideoItem(videoItem, dynamicEntity)
        view.svgaImageView.startAnimation()
        view.onSvgaAnimStarted()
    }
}
