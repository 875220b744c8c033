/*
 * Paints freehand strokes for a parent view into an offscreen bitmap, which the parent draws
 * through drawGraffiti. resizeBitmap must run first, because graffitiBitmap is lateinit and
 * drawGraffiti throws until it is set. Each touch event extends one Path, redraws it into the
 * bitmap and invalidates the parent. Finished strokes go on undoStack, which is replayed whenever
 * the bitmap is rebuilt.
 */
package unnamed

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import com.live.voicebar.album.editor.widget.PictureEditorView.Mode
import java.util.Stack
import kotlin.math.abs

internal class GraffitiController(private val parent: View) {

    // 画笔
    private var paint = Paint()
    private var path = Path()
    private lateinit var graffitiBitmap: Bitmap

    private var lastX = 0F
    private var lastY = 0F
    // 是否可以启动涂鸦
    private var enabled = false
    // 最小滑动距离
    private val touchSlop = 4F
    /**
     * Set when a second pointer appears and cleared only on ACTION_UP, so the rest of a two-finger
     * gesture is ignored.
     */
    private var multiTouch = false
    private var bitmapCanvas = Canvas()

    /**
     * Each entry is one finished stroke with its paint; the bitmap is rebuilt by replaying the
     * entries in push order.
     */
    private val undoStack = Stack<PaintedPath>()
    private val redoStack = Stack<PaintedPath>()

    init {
        // 使用硬件图层
        parent.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        paint.isAntiAlias = true
        paint.isDither = true
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeJoin = Paint.Join.ROUND
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            16F,
            Resources.getSystem().displayMetrics
        )
        setMode(Mode.GRAFFITI)
    }

    fun canUndo(): Boolean {
        return undoStack.isNotEmpty()
    }

    fun isEnabled(): Boolean {
        return enabled
    }

    fun drawGraffiti(canvas: Canvas) {
        canvas.drawBitmap(graffitiBitmap, 0F, 0F, null)
    }

    fun resizeBitmap(
        canvasL: Int,
        canvasT: Int,
        bitmapWidth: Int,
        bitmapHeight: Int
    ) {
        graffitiBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
        bitmapCanvas.setBitmap(graffitiBitmap)
        // A new bitmap starts blank, so the existing strokes are replayed onto it; with no
        // strokes, nothing is redrawn.
        if (undoStack.isNotEmpty()) {
            bitmapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            for (graffitiPath: PaintedPath in undoStack) {
                bitmapCanvas.drawPath(graffitiPath.path, graffitiPath.paint)
            }
            parent.invalidate()
        }
    }

    fun handleTouchEvent(event: MotionEvent): Boolean {
        if (!enabled) return enabled
        if (multiTouch) {
            if (event.action == MotionEvent.ACTION_UP) {
                multiTouch = event.pointerCount > 1
            }
            return false
        }
        // A second finger mid-stroke pushes the partial stroke and undoes it at once, which moves
        // it to redoStack and redraws the bitmap without it.
        if (event.pointerCount > 1) {
            undoStack.push(PaintedPath(path, paint))
            bitmapCanvas.drawPath(path, paint)
            undo()
            multiTouch = true
            return false
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                path.reset()
                path.moveTo(event.x, event.y)
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                // A move smaller than touchSlop on both axes is skipped and lastX/lastY stay put,
                // so small moves add up until one reaches 4. The curve uses the previous point as
                // control and ends at the midpoint: from (0,0) to (10,0) it adds quadTo(0,0,5,0).
                if (abs(event.x - lastX) >= touchSlop || abs(event.y - lastY) >= touchSlop) {
                    path.quadTo(
                        lastX,
                        lastY,
                        (event.x + lastX) / 2,
                        (event.y + lastY) / 2
                    )
                    lastX = event.x
                    lastY = event.y
                }
            }
            MotionEvent.ACTION_UP -> {
                path.lineTo(event.x, event.y)
                // Only ACTION_UP commits the stroke to undoStack; the path was already drawn into
                // the bitmap on each event.
                undoStack.push(PaintedPath(path, paint))
            }
        }
        bitmapCanvas.drawPath(path, paint)
        parent.invalidate()
        return enabled
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun setColor(color: Int) {
        paint.color = color
    }


    fun setMode(mode: Mode) {
        if (mode == Mode.GRAFFITI) {
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
        } else if (mode == Mode.ERASER) {
            // CLEAR makes strokes erase bitmap pixels to transparent instead of painting the
            // color.
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }
    }

    fun setStrokeWidth(strokeWidth: Float) {
        paint.strokeWidth = strokeWidth
    }

    /**
     * Clears the bitmap, replays every remaining stroke, and returns whether anything is left to
     * undo.
     */
    fun undo(): Boolean {
        if (undoStack.isNotEmpty()) {
            path.reset()
            bitmapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            redoStack.push(undoStack.pop())
            for (graffitiPath: PaintedPath in undoStack) {
                bitmapCanvas.drawPath(graffitiPath.path, graffitiPath.paint)
            }
            parent.invalidate()
        }
        return !undoStack.empty()
    }

}
