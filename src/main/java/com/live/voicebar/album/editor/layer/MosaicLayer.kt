package com.live.voicebar.album.editor.layer

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.TypedValue
import android.view.MotionEvent
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_MOVE
import android.view.MotionEvent.ACTION_UP
import android.view.View
import androidx.core.content.ContextCompat
import com.norlavio.mojito.R
import com.live.voicebar.initializer.logger
import com.mitalin.image.support.ImageSupport
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Stack
import kotlin.math.abs
import unnamed.PaintedPath

private const val TOUCH_TOLERANCE = 4

private const val STROKE_WIDTH_DP = 16f

class MosaicLayer(parent: View) {
  private var strokeBitmap: Bitmap? = null
  private var compositeBitmap: Bitmap? = null
  private var mosaicBitmap: Bitmap? = null
  private var parentBitmap: Bitmap? = null
  private var gridBitmap: Bitmap? = null
  private var blurBitmap: Bitmap? = null

  private var lastX = 0f
  private var lastY = 0f

  private var enabled: Boolean = false
  private var multiTouch = false

  private val view: View = parent
  private var strokeCanvas = Canvas()
  private val mosaicCanvas = Canvas()
  private val bitmapPaint = Paint().apply {
    // Filtering stays off so the mosaic's block edges are not smoothed when it is stretched to the
    // view bounds.
    isFilterBitmap = false
    xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
  }
  private val undoStack = Stack<PaintedPath>()
  private val redoStack = Stack<PaintedPath>()
  private val bounds = RectF()

  private val strokePaint = Paint().apply {
    alpha = 0xFF
    color = ContextCompat.getColor(parent.context, R.color.editor_purple)
    style = Paint.Style.STROKE
    strokeJoin = Paint.Join.ROUND
    strokeCap = Paint.Cap.ROUND
    strokeWidth = TypedValue.applyDimension(
      TypedValue.COMPLEX_UNIT_DIP, STROKE_WIDTH_DP, Resources.getSystem().displayMetrics
    )
  }

  private val path = Path()
  private var type: MosaicType = MosaicType.Grid

  /** Mosaic types */
  enum class MosaicType {
    Grid,
    Blur
  }

  internal suspend fun getBlurMosaic(bitmap: Bitmap): Bitmap? {
    logger.log(TAG, "getBlurMosaic: start, width: ${bitmap.width}, height: ${bitmap.height}")
    // Blurring a 10% copy is cheaper, and scaling it back up widens the blur; each side of the
    // copy is kept at least 1 px.
    val inputBitmap = Bitmap.createScaledBitmap(
      bitmap,
      (bitmap.width * 0.1f).toInt().coerceAtLeast(1),
      (bitmap.height * 0.1f).toInt().coerceAtLeast(1),
      true
    )

    val blurBitmap = withContext(Dispatchers.Default) {
      ImageSupport.getBlurSupport().createBlurBitmap(inputBitmap, 16)
    }

    // A null blur result gives a null mosaic, not an exception.
    return blurBitmap?.let {
      logger.log(TAG, "getBlurMosaic: end")
      Bitmap.createScaledBitmap(it, bitmap.width, bitmap.height, true)
    }
  }

  /**
   * Gets the color of a block of the bitmap: the first pixel with an alpha above 10, premultiplied
   * by its alpha, or else the brightest faint pixel with an alpha of 10.
   *
   * @param bitmap the bitmap to search in
   * @param x the left position of the block
   * @param y the top position of the block
   * @param x2 the right position of the block
   * @param y2 the bottom position of the block
   * @return the color of the block, transparent if the block has no visible pixel
   */
  internal fun getDominantColor(bitmap: Bitmap, x: Int, y: Int, x2: Int, y2: Int): Int {
    var maxRed = 0
    var maxGreen = 0
    var maxBlue = 0

    for (i in x until x2) {
      for (j in y until y2) {
        val pixel = bitmap.getPixel(i, j)

        val alpha = pixel shr 24 and 0xFF

        // Fully transparent pixels are skipped so they never count toward the block colour.
        if (alpha == 0) {
          continue
        }

        val red = pixel shr 16 and 0xFF
        val green = pixel shr 8 and 0xFF
        val blue = pixel shr 0 and 0xFF
        val ratio: Float = alpha / 255f

        // The first pixel with alpha above 10 ends the scan, so the result depends on scan order
        // (column by column, from the top-left) and is premultiplied, e.g. alpha 128 gives red 200
        // * 0.502 ≈ 100.
        if (alpha > 10) {
          return Color.rgb((red * ratio).toInt(), (green * ratio).toInt(), (blue * ratio).toInt())
        }

        // Only pixels with alpha 1..10 reach here; the brightest by channel sum is kept, and ties
        // keep the earlier one.
        if (red + green + blue > maxRed + maxGreen + maxBlue) {
          maxRed = red
          maxGreen = green
          maxBlue = blue
        }
      }
    }

    // A block of only black faint pixels sums to 0 and falls back to transparent.
    return if (maxRed + maxGreen + maxBlue > 0) {
      Color.argb(10, maxRed, maxGreen, maxBlue)
    } else {
      Color.TRANSPARENT
    }
  }

  /**
   * Gets a bitmap representing the original with a grid mosaic applied for the specified [bitmap].
   * A [bitmap] larger than 640 pixels in both dimensions is scaled down to 30% first.
   *
   * @param bitmap the original bitmap
   * @return the bitmap with mosaic applied
   */
  internal suspend fun getGridMosaic(bitmap: Bitmap): Bitmap {
    logger.log(TAG, "getGridMosaic: start")
    var width = bitmap.width
    var height = bitmap.height

    // Only images over 640 px on both sides are shrunk to 30%; e.g. 1000x800 becomes 300x240
    // before the grid is built.
    if (bitmap.height > 640 && bitmap.width > 640) {
      width = (bitmap.width * 0.3).toInt()
      height = (bitmap.height * 0.3).toInt()
    }

    val scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true)
    val scaledWidth = scaledBitmap.width
    val scaledHeight = scaledBitmap.height
    val mosaicBitmap = withContext(
      Dispatchers.Default,
      MosaicLayerGetGridMosaicBitmapClosure(scaledWidth, scaledHeight, this, scaledBitmap)
    )

    logger.log(TAG, "getGridMosaic: end")
    // Scaling back up without filtering keeps the grid blocks hard-edged at the original size.
    return Bitmap.createScaledBitmap(mosaicBitmap, bitmap.width, bitmap.height, false)
  }

  fun canUndo() = !undoStack.isEmpty()

  fun isEnabled() = enabled

  /**
   * Draws mosaic.
   * @param canvas the canvas to draw on
   */
  fun draw(canvas: Canvas) {
    with(mosaicCanvas) {
      // The composite is rebuilt from scratch each frame: strokes are drawn first as a mask, then
      // the mosaic is drawn with SRC_IN so it shows only where stroke pixels exist; the stroke
      // colour itself never reaches the screen.
      drawColor(0x00000000, PorterDuff.Mode.CLEAR)
      strokeBitmap?.let { drawBitmap(it, 0f, 0f, null) }
      mosaicBitmap?.let { drawBitmap(it, null, bounds, bitmapPaint) }
    }
    compositeBitmap?.let { canvas.drawBitmap(it, 0f, 0f, null) }
  }

  /**
   * Recreates the layer bitmaps when the size changes
   * @param oldW old view width
   * @param oldH old view height
   * @param w new view width
   * @param h new view height
   */
  fun onSizeChanged(oldW: Int, oldH: Int, w: Int, h: Int) {
    bounds.set(0f, 0f, w.toFloat(), h.toFloat())
    strokeBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
    strokeCanvas.setBitmap(strokeBitmap)
    compositeBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
    mosaicCanvas.setBitmap(compositeBitmap)

    if (undoStack.isNotEmpty()) {
      // This draws the new, still empty stroke bitmap onto itself, so it adds nothing; the old
      // strokes come back only from replaying undoStack at the new size.
      strokeBitmap?.let { strokeCanvas.drawBitmap(it, null, bounds, null) }
      undoStack.forEach { strokeCanvas.drawPath(it.path, it.paint) }
      view.invalidate()
    }
  }

  /**
   * Captures touch events and draws the stroke path on the layer's bitmap. When a second pointer
   * is detected (e.g. zoom), the current stroke is discarded and events are ignored until the
   * gesture ends.
   *
   * @param event the motion event
   * @return whether the layer is enabled, false while a multi-touch gesture is ignored
   */
  fun onTouchEvent(event: MotionEvent): Boolean {
    if (enabled) {
      if (multiTouch) {
        if (event.action == ACTION_UP) {
          // Pointer count still includes the lifting pointer on ACTION_UP, so this clears the flag
          // only when the last finger lifts.
          multiTouch = event.pointerCount > 1
        }
        return false
      }

      if (event.pointerCount > 1) {
        // The partial stroke is pushed and drawn only so that undo() can pop it and redraw the
        // older strokes, which discards the stroke cleanly.
        undoStack.push(PaintedPath(path, strokePaint))
        strokeCanvas.drawPath(path, strokePaint)
        undo()

        multiTouch = true
        return false
      }

      when (event.action) {
        ACTION_DOWN -> {
          path.reset()
          path.moveTo(event.x, event.y)
          lastX = event.x
          lastY = event.y
        }
        ACTION_MOVE -> {
          val dx = abs(event.x - lastX)
          val dy = abs(event.y - lastY)

          // Moves under 4 px on both axes are dropped, and lastX/lastY stay put so small moves add
          // up until one passes the tolerance.
          if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            // The curve ends at the midpoint of the last and current points, with the last point
            // as control, so strokes are smoothed between samples.
            val cx = (event.x + lastX) / 2
            val cy = (event.y + lastY) / 2
            path.quadTo(lastX, lastY, cx, cy)
            lastX = event.x
            lastY = event.y
          }
        }
        ACTION_UP -> {
          path.lineTo(event.x, event.y)
          undoStack.push(PaintedPath(path, strokePaint))
        }
      }

      strokeCanvas.drawPath(path, strokePaint)
      view.invalidate()
    }

    return enabled
  }

  /**
   * Recycles the mosaic bitmaps.
   */
  fun recycleBitmaps() {
    // mosaicBitmap is one of gridBitmap, blurBitmap or a bitmap made in setMosaicType, so the same
    // bitmap may be recycled twice here.
    mosaicBitmap?.recycle()
    gridBitmap?.recycle()
    blurBitmap?.recycle()
    mosaicBitmap = null
    gridBitmap = null
    blurBitmap = null
  }

  /**
   * Sets whether the mosaic is enabled.
   * @param enabled true mosaic is enabled, false otherwise
   */
  fun setEnabled(enabled: Boolean) {
    this.enabled = enabled
  }

  /**
   * Sets the mosaic type
   * @param type the mosaic type
   * @see MosaicType
   */
  suspend fun setMosaicType(type: MosaicType) {
    this.type = type
    if (type != MosaicType.Grid) {
      // The cached bitmap from setParentBitmap is used first; the mosaic is built again here only
      // when no cache exists, and that result is not cached.
      mosaicBitmap = blurBitmap ?: parentBitmap?.let { getBlurMosaic(parentBitmap!!) }
      view.invalidate()
    } else {
      mosaicBitmap = gridBitmap ?: (parentBitmap?.let { getGridMosaic(parentBitmap!!) })
      view.invalidate()
    }
  }

  /**
   * Sets the parent bitmap on which the mosaic will be applied.
   * @param parentBitmap the source bitmap of the mosaic
   */
  suspend fun setParentBitmap(parentBitmap: Bitmap?) {
    this.parentBitmap = parentBitmap

    if (parentBitmap == null) {
      gridBitmap = null
      blurBitmap = null
    } else {
      gridBitmap = getGridMosaic(parentBitmap)
      blurBitmap = getBlurMosaic(parentBitmap)
    }
    // A new parent always resets the shown mosaic to grid, whatever type was selected before.
    mosaicBitmap = gridBitmap
  }

  fun setStrokeWidth(width: Float) {
    strokePaint.strokeWidth = width
  }

  /**
   * Undo's the last mosaic path.
   *
   * @return true if paths remain that can be undone, false otherwise
   */
  fun undo(): Boolean {
    if (undoStack.isNotEmpty()) {
      path.reset()
      // The stroke bitmap is cleared and every remaining path is replayed, because drawn pixels
      // cannot be removed one stroke at a time.
      strokeCanvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR)
      redoStack.push(undoStack.pop())
      undoStack.forEach {
        strokeCanvas.drawPath(it.path, it.paint)
      }
      view.invalidate()
    }
    return !undoStack.empty()
  }

  companion object {
    private const val TAG = "MosaicLayer"
  }
}
