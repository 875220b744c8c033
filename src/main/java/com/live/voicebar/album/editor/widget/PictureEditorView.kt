/*
 * Draws the loaded picture, then the mosaic layer, the graffiti layer and the stickers, in that
 * order, into a view sized to the picture's aspect ratio. setMode decides which of them gets
 * touches. The sticker path handles drag, pinch-to-scale, two-finger rotation and deletion by
 * dropping a sticker on a bin drawn near the bottom. saveBitmap draws the same content again,
 * scaled up to the decoded picture's size, so the exported image matches the screen without the
 * bin. The picture is decoded off the main thread in a MainScope that is cancelled, and the mosaic
 * bitmaps recycled, when the view is detached.
 */
package com.live.voicebar.album.editor.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.live.voicebar.album.editor.layer.MosaicLayer
import com.live.voicebar.album.editor.layer.Vector2D
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.GraffitiController
import unnamed.StickerAttrs
import unnamed.StickerListener

/**
 * The image editor's canvas: the picture, sized to fit the space the layout gives it, with a
 * mosaic layer, a graffiti layer and stickers on top. The mode picks which of them touches go to;
 * a sticker dragged onto the bin at the bottom is removed.
 */
class PictureEditorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    enum class Mode { NONE, STICKER, GRAFFITI, ERASER, MOSAIC }

    /**
     * Runs on the main thread. Decoding moves itself to the IO dispatcher.
     */
    private val scope: CoroutineScope = MainScope()
    private val graffiti = GraffitiController(this)
    private val mosaic = MosaicLayer(this)
    private val stickers = ArrayList<StickerAttrs>()
    /**
     * Keyed by the sticker object itself. The listener is told of every move, scale or turn of
     * that sticker.
     */
    private val stickerListeners = HashMap<StickerAttrs, StickerListener?>()
    private val bitmapPaint = Paint(Paint.FILTER_BITMAP_FLAG or Paint.ANTI_ALIAS_FLAG)
    private val binPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
    }
    private val binIcon: Bitmap? by lazy(PictureEditorViewBinIconClosure2(this))
    private val defaultBinTextSize: Float by lazy(PictureEditorViewDefaultBinTextSizeClosure2)
    private val binRect = RectF()

    private var bitmap: Bitmap? = null
    private var mode = Mode.NONE
    private var activeSticker: StickerAttrs? = null
    private var lastX = 0f
    private var lastY = 0f
    private var lastSpan = 0f
    /**
     * The vector between the first two fingers at the last step. It is null when no two-finger
     * gesture is in progress, so the first step after a second finger goes down does not turn the
     * sticker.
     */
    private var lastVector: Vector2D? = null
    /**
     * Set while a one-finger drag is over the bin's rectangle. It decides both the bin's look and
     * whether release deletes the sticker.
     */
    private var overBin = false

    private val _operateStateFlow = MutableStateFlow(false)

    /** True while a finger is drawing or moving a sticker; the screen hides its bars meanwhile. */
    val operateStateFlow: StateFlow<Boolean> = _operateStateFlow

    /** Loads the picture to edit from a file. */
    fun setBitmapPath(path: String?) {
        // A null or empty path is ignored, and the current picture stays.
        if (path.isNullOrEmpty()) return
        scope.launch {
            val decoded = withContext(Dispatchers.IO) { decode(path) } ?: return@launch
            bitmap = decoded
            mosaic.setParentBitmap(decoded)
            // A layout pass is requested because onMeasure sizes the view from the picture.
            requestLayout()
            invalidate()
        }
    }

    private fun decode(path: String): Bitmap? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        val metrics = resources.displayMetrics
        // The sample size doubles until both sides fit within twice the larger screen side. For
        // example, a 1080×2400 screen gives a limit of 4800, so a 12000×9000 image goes from
        // sample 2 (6000 wide is still too big) to sample 4, decoding at 3000×2250.
        val maxSide = maxOf(metrics.widthPixels, metrics.heightPixels, 1) * 2
        var sample = 1
        while (bounds.outWidth / sample > maxSide || bounds.outHeight / sample > maxSide) sample *= 2
        return BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
    }

    fun setMode(mode: Mode) {
        this.mode = mode
        // The graffiti layer is enabled for both drawing and erasing, and only gets the mode in
        // those two cases.
        graffiti.setEnabled(mode == Mode.GRAFFITI || mode == Mode.ERASER)
        if (mode == Mode.GRAFFITI || mode == Mode.ERASER) graffiti.setMode(mode)
        mosaic.setEnabled(mode == Mode.MOSAIC)
    }

    /** 0 a grid mosaic, 1 a blurred one. */
    suspend fun setMosaicType(type: Int) {
        // Any type other than 1 falls back to the grid mosaic.
        mosaic.setMosaicType(if (type == 1) MosaicLayer.MosaicType.Blur else MosaicLayer.MosaicType.Grid)
    }

    fun setGraffitiColor(color: Int) {
        graffiti.setColor(color)
    }

    /** The stroke width, in pixels, of graffiti and mosaic. */
    fun setPaintSize(size: Float) {
        graffiti.setStrokeWidth(size)
        mosaic.setStrokeWidth(size)
    }

    fun graffitiUndo(): Boolean = graffiti.undo()

    fun mosaicUndo(): Boolean = mosaic.undo()

    /** Adds a sticker in the middle of the picture. */
    fun setSticker(sticker: StickerAttrs, listener: StickerListener? = null) {
        // A NaN centre marks a sticker that was never placed. A sticker that is added again keeps
        // its position and only moves to the top.
        if (sticker.centerX.isNaN() || sticker.centerY.isNaN()) {
            sticker.centerX = width / 2f
            sticker.centerY = height / 2f
            // A sticker starts at most half as wide or high as the picture.
            if (width > 0 && height > 0) {
                // For example, in a 1000×800 view a 600×200 sticker gets min(1, 500/600, 400/200)
                // = 0.83. The limit is only applied when the view already has a size.
                sticker.scale = minOf(1f, width / 2f / sticker.bitmap.width, height / 2f / sticker.bitmap.height)
            }
        }
        // Removing before adding keeps each sticker in the list once and puts it on top, since
        // later stickers are drawn last.
        stickers.remove(sticker)
        stickers.add(sticker)
        stickerListeners[sticker] = listener
        invalidate()
    }

    /** Whether anything was drawn or placed on the picture. */
    fun isEdit(): Boolean = graffiti.canUndo() || mosaic.canUndo() || stickers.isNotEmpty()

    /** The edited picture, at the size of the loaded picture. */
    fun saveBitmap(): Bitmap {
        val source = bitmap
        // The output takes the decoded picture's size, or the view's own size (at least 1 pixel)
        // when no picture is loaded.
        val outW = source?.width ?: width.coerceAtLeast(1)
        val outH = source?.height ?: height.coerceAtLeast(1)
        val output = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        // The view's content is scaled up to the output size. For example, a 1000×750 view with a
        // 4000×3000 picture draws at 4×. The bin is not drawn because only drawContent is used.
        if (width > 0 && height > 0) canvas.scale(outW.toFloat() / width, outH.toFloat() / height)
        drawContent(canvas)
        return output
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val source = bitmap
        val maxW = MeasureSpec.getSize(widthMeasureSpec)
        val maxH = MeasureSpec.getSize(heightMeasureSpec)
        if (source == null || maxW == 0 || maxH == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        // The picture keeps its aspect ratio inside the space given.
        val ratio = minOf(maxW.toFloat() / source.width, maxH.toFloat() / source.height)
        setMeasuredDimension((source.width * ratio).toInt().coerceAtLeast(1), (source.height * ratio).toInt().coerceAtLeast(1))
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Zero sizes are skipped, so the layers are never resized to an empty area.
        if (w <= 0 || h <= 0) return
        graffiti.resizeBitmap(0, 0, w, h)
        mosaic.onSizeChanged(oldw, oldh, w, h)
        for (sticker in stickers) {
            // Stickers keep their relative position when the view resizes. The first layout (old
            // size 0) leaves them where setSticker put them.
            if (oldw > 0 && oldh > 0) {
                sticker.centerX = sticker.centerX * w / oldw
                sticker.centerY = sticker.centerY * h / oldh
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawContent(canvas)
        // The bin only shows while a sticker is held in sticker mode, so it never appears in
        // saveBitmap's output.
        if (activeSticker != null && mode == Mode.STICKER) drawBin(canvas)
    }

    private fun drawContent(canvas: Canvas) {
        // The picture is stretched to the view's bounds, which onMeasure has already matched to
        // the picture's aspect ratio.
        bitmap?.let { canvas.drawBitmap(it, null, Rect(0, 0, width, height), bitmapPaint) }
        mosaic.draw(canvas)
        if (width > 0 && height > 0) graffiti.drawGraffiti(canvas)
        for (sticker in stickers) {
            canvas.save()
            canvas.translate(sticker.centerX, sticker.centerY)
            canvas.rotate(sticker.rotation)
            canvas.scale(sticker.scale, sticker.scale)
            canvas.drawBitmap(sticker.bitmap, -sticker.bitmap.width / 2f, -sticker.bitmap.height / 2f, bitmapPaint)
            canvas.restore()
        }
    }

    private fun drawBin(canvas: Canvas) {
        val icon = binIcon
        // The bin's half size is the icon's width, or three times the text size when there is no
        // icon.
        val size = icon?.width?.toFloat() ?: (defaultBinTextSize * 3)
        val centerX = width / 2f
        val bottom = height - defaultBinTextSize * 2
        // The bin's hit area is twice the half size on each side and ends two text sizes above the
        // view's bottom, with its label drawn one text size below that edge. moveTouch tests
        // against this rectangle as it was set by the last draw.
        binRect.set(centerX - size, bottom - size * 2, centerX + size, bottom)
        // One label and full opacity are used while the finger is over the bin. Otherwise the
        // other label is shown, partly transparent.
        binPaint.alpha = if (overBin) 255 else 180
        icon?.let { canvas.drawBitmap(it, centerX - it.width / 2f, binRect.centerY() - it.height / 2f, binPaint) }
        binPaint.textSize = defaultBinTextSize
        canvas.drawText(if (overBin) "松手即可删除" else "拖到此处删除", centerX, bottom + defaultBinTextSize, binPaint)
    }

    /**
     * The search starts from the top of the list, so the topmost sticker under the point wins. The
     * hit box is the scaled bitmap's bounds, not rotated.
     */
    private fun findSticker(x: Float, y: Float): StickerAttrs? = stickers.lastOrNull {
        val halfW = it.bitmap.width * it.scale / 2
        val halfH = it.bitmap.height * it.scale / 2
        x in (it.centerX - halfW)..(it.centerX + halfW) && y in (it.centerY - halfH)..(it.centerY + halfH)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            // A press marks the view as busy in every mode except NONE. Lifting or cancelling
            // always clears it.
            MotionEvent.ACTION_DOWN -> _operateStateFlow.value = mode != Mode.NONE
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> _operateStateFlow.value = false
        }
        return when (mode) {
            Mode.GRAFFITI, Mode.ERASER -> graffiti.handleTouchEvent(event)
            Mode.MOSAIC -> mosaic.onTouchEvent(event)
            Mode.STICKER -> handleStickerTouch(event)
            Mode.NONE -> super.onTouchEvent(event)
        }
    }

    private fun handleStickerTouch(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // A press that misses every sticker clears the busy flag and returns false, so the
                // rest of that gesture does not come here.
                activeSticker = findSticker(event.x, event.y) ?: return false.also { _operateStateFlow.value = false }
                lastX = event.x
                lastY = event.y
                // The touched sticker comes to the top.
                stickers.remove(activeSticker!!)
                stickers.add(activeSticker!!)
            }
            // The pinch baseline is taken only when the second finger lands, and any further
            // fingers are ignored.
            MotionEvent.ACTION_POINTER_DOWN -> if (event.pointerCount == 2) {
                lastSpan = span(event)
                lastVector = Vector2D(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0))
            }
            MotionEvent.ACTION_MOVE -> {
                val sticker = activeSticker ?: return false
                if (event.pointerCount >= 2) {
                    val newSpan = span(event)
                    // The scale follows the ratio of the finger spans. For example, going from 200
                    // to 300 px takes scale 1 to 1.5, clamped to between 0.1 and 10.
                    if (lastSpan > 0f) sticker.scale = (sticker.scale * newSpan / lastSpan).coerceIn(0.1f, 10f)
                    lastSpan = newSpan
                    val vector = Vector2D(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0))
                    // The sticker turns by whatever angle Vector2D.angleBetween reports between
                    // the previous and current finger vectors.
                    lastVector?.let { sticker.rotation += Vector2D.angleBetween(it, vector) }
                    lastVector = vector
                } else {
                    sticker.centerX += event.x - lastX
                    sticker.centerY += event.y - lastY
                    lastX = event.x
                    lastY = event.y
                    // The bin test is only updated during one-finger drags, so pinching keeps the
                    // last result.
                    overBin = binRect.contains(event.x, event.y)
                }
                // The sticker's listener is notified after every move step.
                stickerListeners[sticker]?.onStickerChanged(sticker)
                invalidate()
            }
            MotionEvent.ACTION_POINTER_UP -> {
                // The finger left on the screen keeps dragging from where it is.
                val index = if (event.actionIndex == 0) 1 else 0
                lastX = event.getX(index)
                lastY = event.getY(index)
                lastVector = null
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val sticker = activeSticker
                // A sticker is deleted only if the finger was over the bin when it lifted, and its
                // listener entry is dropped with it.
                if (sticker != null && overBin) {
                    stickers.remove(sticker)
                    stickerListeners.remove(sticker)
                }
                activeSticker = null
                overBin = false
                lastVector = null
                invalidate()
            }
        }
        return true
    }

    private fun span(event: MotionEvent): Float {
        val dx = event.getX(1) - event.getX(0)
        val dy = event.getY(1) - event.getY(0)
        // The straight-line distance between the first two pointers.
        return Math.sqrt((dx * dx + dy * dy).toDouble()).toFloat()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The mosaic bitmaps are recycled after the scope is cancelled, so a pending decode can no
        // longer hand them a new picture.
        scope.cancel()
        mosaic.recycleBitmaps()
    }
}
