package com.live.voicebar.album.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView

/**
 * A square thumbnail of the album grid: the image, a label of its kind at the bottom left ("GIF",
 * a video's length) and, when [showCheckBox], a round check box at the top right that shows the
 * file's place in the selection ([clickBoxCount], 0 when unselected). A tap on the box goes to the
 * [ClickCallback]; a tap elsewhere is an ordinary click.
 */
class AlbumImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatImageView(context, attrs) {

    interface ClickCallback {
        fun onClick()
    }

    private val density = resources.displayMetrics.density

    private var imageId = 0L

    private var clickCallback: ClickCallback? = null

    var showCheckBox = true
        set(value) {
            field = value
            invalidate()
        }

    var mediumType: String = ""
        set(value) {
            field = value
            invalidate()
        }

    var clickBoxCount = 0
        set(value) {
            field = value
            invalidate()
        }

    private val boxPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 1.5f * density
        color = Color.WHITE
    }

    private val checkedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FF6B5BFF") }

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textSize = 12 * density
        setShadowLayer(2 * density, 0f, 0f, Color.BLACK)
    }

    private val boxRadius get() = 10 * density

    private val boxCenterX get() = width - boxRadius - 6 * density

    private val boxCenterY get() = boxRadius + 6 * density

    fun setImageId(id: Long) {
        imageId = id
    }

    fun getImageId(): Long = imageId

    fun setAlbumImageViewClickCallback(callback: ClickCallback?) {
        clickCallback = callback
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Square cells: the height follows the width the grid gives.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val callback = clickCallback
        if (showCheckBox && callback != null && isEnabled && inCheckBox(event.x, event.y)) {
            if (event.action == MotionEvent.ACTION_UP) {
                callback.onClick()
            }
            return true
        }
        return super.onTouchEvent(event)
    }

    /** The box takes touches a little around itself, so it is easy to hit. */
    private fun inCheckBox(x: Float, y: Float): Boolean {
        val reach = boxRadius * 2
        return x >= boxCenterX - reach && y <= boxCenterY + reach
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (mediumType.isNotEmpty()) {
            canvas.drawText(mediumType, 6 * density, height - 6 * density, textPaint)
        }
        if (showCheckBox) {
            if (clickBoxCount > 0) {
                canvas.drawCircle(boxCenterX, boxCenterY, boxRadius, checkedPaint)
                val label = clickBoxCount.toString()
                canvas.drawText(label, boxCenterX - textPaint.measureText(label) / 2,
                    boxCenterY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint)
            } else {
                canvas.drawCircle(boxCenterX, boxCenterY, boxRadius, boxPaint)
            }
        }
    }
}
