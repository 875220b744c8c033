/*
 * Draws the storage bar as adjacent rectangles, each as wide as its share of the summed byte
 * counts. setSegments appends grey for other use and light grey for free space after the caller's
 * segments and redraws. onDraw spreads all segments across the full view width.
 */
package com.live.voicebar.ui.setting.storage

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** A horizontal bar of the phone's storage: the app's segments, then other use (grey), then free space (light). */
class StorageBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var parts: List<Pair<Long, Int>> = emptyList()

    fun setSegments(segments: List<Pair<Long, Int>>, otherSize: Long, freeSize: Long) {
        // Other use and free space always come last, after the caller's segments.
        parts = segments + listOf(otherSize to Color.parseColor("#FF9E9E9E"), freeSize to Color.parseColor("#FFE0E0E0"))
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val total = parts.sumOf { it.first }.toFloat()
        // With no segments set, or with all sizes at zero, nothing is drawn.
        if (total <= 0f) return
        var left = 0f
        for ((size, color) in parts) {
            // Example: a width of 300 px and sizes 1, 2 and 3 give widths 50, 100 and 150.
            val width = width * size / total
            paint.color = color
            canvas.drawRect(left, 0f, left + width, height.toFloat(), paint)
            left += width
        }
    }
}
