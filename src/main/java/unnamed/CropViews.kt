package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.Executors
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

/** Told how a crop ended: the saved file, its offset in the image and its size, or the failure. */
interface CropCallback {
    fun onCropped(resultUri: Uri, x: Int, y: Int, width: Int, height: Int)

    fun onCropFailed(t: Throwable)
}

/**
 * An image view that shows its bitmap through a matrix it moves, scales and rotates, and tells a
 * listener when the image is loaded and when its scale or angle change.
 */
open class TransformImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {

    interface TransformImageListener {
        fun onLoadComplete()

        fun onLoadFailed(e: Exception)

        fun onScaleChanged(scale: Float)

        fun onAngleChanged(angle: Float)
    }

    protected val currentMatrix = Matrix()
    private val matrixValues = FloatArray(9)
    protected var transformListener: TransformImageListener? = null
    protected var bitmap: Bitmap? = null
    private var laidOut = false

    init {
        scaleType = ScaleType.MATRIX
    }

    fun setTransformImageListener(listener: TransformImageListener?) {
        transformListener = listener
    }

    /** The image's scale on screen (1 is one bitmap pixel per view pixel). */
    val currentScale: Float
        get() {
            currentMatrix.getValues(matrixValues)
            val a = matrixValues[Matrix.MSCALE_X]
            val b = matrixValues[Matrix.MSKEW_Y]
            return sqrt(a * a + b * b)
        }

    /** The image's rotation in degrees, -180 to 180. */
    val currentAngle: Float
        get() {
            currentMatrix.getValues(matrixValues)
            return -Math.toDegrees(atan2(matrixValues[Matrix.MSKEW_X].toDouble(), matrixValues[Matrix.MSCALE_X].toDouble())).toFloat()
        }

    /** Loads the image at uri (a file or content uri), scaled down to at most twice the screen. */
    fun setImageUri(uri: Uri, outputUri: Uri?) {
        try {
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
            val maxSide = max(resources.displayMetrics.widthPixels, resources.displayMetrics.heightPixels).coerceAtLeast(1) * 2
            var sample = 1
            while (bounds.outWidth / sample > maxSide || bounds.outHeight / sample > maxSide) sample *= 2
            val decoded = context.contentResolver.openInputStream(uri)?.use {
                BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sample })
            } ?: throw IllegalArgumentException("can't decode $uri")
            setImageBitmap(decoded)
        } catch (e: Exception) {
            transformListener?.onLoadFailed(e)
        }
    }

    override fun setImageBitmap(bm: Bitmap?) {
        bitmap = bm
        super.setImageBitmap(bm)
        if (bm != null && laidOut) onImageLaidOut()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (changed || !laidOut) {
            laidOut = true
            if (bitmap != null) onImageLaidOut()
        }
    }

    /** Places a newly loaded image in the view; the crop view fits it to its crop frame. */
    protected open fun onImageLaidOut() {
        transformListener?.onLoadComplete()
    }

    protected fun applyMatrix() {
        imageMatrix = Matrix(currentMatrix)
        invalidate()
    }

    fun postTranslate(dx: Float, dy: Float) {
        if (dx == 0f && dy == 0f) return
        currentMatrix.postTranslate(dx, dy)
        applyMatrix()
    }

    fun postScale(delta: Float, px: Float, py: Float) {
        if (delta == 0f) return
        currentMatrix.postScale(delta, delta, px, py)
        applyMatrix()
        transformListener?.onScaleChanged(currentScale)
    }

    fun postRotate(degrees: Float, px: Float, py: Float) {
        if (degrees == 0f) return
        currentMatrix.postRotate(degrees, px, py)
        applyMatrix()
        transformListener?.onAngleChanged(currentAngle)
    }
}

/**
 * The crop image: keeps the image covering a crop frame of the target aspect ratio inside the view,
 * scales it between [minScale] and [maxScale], rotates it, and crops what the frame shows to a file.
 * Touch moves, pinches and two-finger rotates the image when [isScaleEnabled] / [isRotateEnabled].
 */
class GestureCropImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : TransformImageView(context, attrs, defStyleAttr) {

    val cropRect = RectF()
    /** Width over height of the crop frame; 0 takes the image's own ratio. */
    var targetAspectRatio = 0f
        private set
    var maxScale = 1f
        private set
    var minScale = 1f
        private set
    var isScaleEnabled = true
    var isRotateEnabled = true
    /** Told when the crop frame changes, so the overlay draws the same frame. */
    var onCropRectChanged: ((RectF) -> Unit)? = null

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            if (isScaleEnabled) postScale(min(detector.scaleFactor, maxScale / currentScale), detector.focusX, detector.focusY)
            return true
        }
    })
    private val moveDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            postTranslate(-distanceX, -distanceY)
            return true
        }
    })
    private var lastFingerAngle: Float? = null

    fun setTargetAspectRatio(ratio: Float) {
        targetAspectRatio = ratio
        if (bitmap != null && width > 0) {
            updateCropRect()
            updateScaleLimits()
            wrapCropBounds()
        }
    }

    /** Sets the crop frame (from the overlay's free crop) and refits the image to it. */
    fun setCropRect(rect: RectF) {
        cropRect.set(rect)
        updateScaleLimits()
        wrapCropBounds()
    }

    override fun onImageLaidOut() {
        val bm = bitmap ?: return
        updateCropRect()
        // The image starts centred, just covering the crop frame.
        val scale = max(cropRect.width() / bm.width, cropRect.height() / bm.height)
        currentMatrix.reset()
        currentMatrix.postScale(scale, scale)
        currentMatrix.postTranslate(cropRect.centerX() - bm.width * scale / 2, cropRect.centerY() - bm.height * scale / 2)
        applyMatrix()
        updateScaleLimits()
        super.onImageLaidOut()
        transformListener?.onScaleChanged(currentScale)
        transformListener?.onAngleChanged(currentAngle)
    }

    /** Puts the image back as it was loaded. */
    fun resetImage() {
        if (bitmap != null && width > 0) onImageLaidOut()
    }

    private fun updateCropRect() {
        val bm = bitmap ?: return
        val availW = (width - paddingLeft - paddingRight).toFloat()
        val availH = (height - paddingTop - paddingBottom).toFloat()
        if (availW <= 0 || availH <= 0) return
        val ratio = if (targetAspectRatio > 0) targetAspectRatio else bm.width.toFloat() / bm.height
        val w: Float
        val h: Float
        if (availW / availH > ratio) {
            h = availH
            w = h * ratio
        } else {
            w = availW
            h = w / ratio
        }
        val left = paddingLeft + (availW - w) / 2
        val top = paddingTop + (availH - h) / 2
        cropRect.set(left, top, left + w, top + h)
        onCropRectChanged?.invoke(cropRect)
    }

    private fun updateScaleLimits() {
        val bm = bitmap ?: return
        minScale = max(cropRect.width() / bm.width, cropRect.height() / bm.height)
        maxScale = minScale * 10
    }

    fun zoomIn(scale: Float) = zoomTo(min(scale, maxScale))

    fun zoomOut(scale: Float) = zoomTo(max(scale, minScale))

    private fun zoomTo(scale: Float) {
        val current = currentScale
        if (current <= 0f) return
        postScale(scale / current, cropRect.centerX(), cropRect.centerY())
    }

    fun rotate(angle: Float) = postRotate(angle, cropRect.centerX(), cropRect.centerY())

    fun rotate90() {
        rotate(90f)
        wrapCropBounds()
    }

    /** Scales and moves the image so that it covers the whole crop frame again. */
    fun wrapCropBounds() {
        val bm = bitmap ?: return
        if (cropRect.isEmpty) return
        val inverse = Matrix()
        if (!currentMatrix.invert(inverse)) return
        // The crop frame's corners in bitmap coordinates must all lie inside the bitmap.
        val corners = floatArrayOf(cropRect.left, cropRect.top, cropRect.right, cropRect.top,
            cropRect.right, cropRect.bottom, cropRect.left, cropRect.bottom)
        inverse.mapPoints(corners)
        val bounds = RectF(corners[0], corners[1], corners[0], corners[1])
        for (i in 2 until 8 step 2) bounds.union(corners[i], corners[i + 1])
        val needScale = max(bounds.width() / bm.width, bounds.height() / bm.height)
        if (needScale > 1f) {
            currentMatrix.preScale(needScale, needScale, bounds.centerX(), bounds.centerY())
            applyMatrix()
            transformListener?.onScaleChanged(currentScale)
            wrapCropBounds()
            return
        }
        var dx = 0f
        var dy = 0f
        if (bounds.left < 0) dx = bounds.left else if (bounds.right > bm.width) dx = bounds.right - bm.width
        if (bounds.top < 0) dy = bounds.top else if (bounds.bottom > bm.height) dy = bounds.bottom - bm.height
        if (abs(dx) > 0f || abs(dy) > 0f) {
            currentMatrix.preTranslate(dx, dy)
            applyMatrix()
        }
    }

    /**
     * Draws what the crop frame shows at the bitmap's resolution and writes it to outputPath on a
     * worker thread; the callback runs on the main thread.
     */
    fun cropAndSave(
        format: Bitmap.CompressFormat, quality: Int, inputPath: String?, outputPath: String, callback: CropCallback,
    ) {
        val bm = bitmap
        if (bm == null || cropRect.isEmpty) {
            callback.onCropFailed(IllegalStateException("no image to crop"))
            return
        }
        val scale = currentScale
        val matrix = Matrix(currentMatrix)
        val rect = RectF(cropRect)
        val inverse = Matrix().also { matrix.invert(it) }
        val origin = floatArrayOf(rect.left, rect.top).also { inverse.mapPoints(it) }
        cropExecutor.execute {
            try {
                val outW = (rect.width() / scale).toInt().coerceAtLeast(1)
                val outH = (rect.height() / scale).toInt().coerceAtLeast(1)
                val out = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888)
                Canvas(out).apply {
                    if (format == Bitmap.CompressFormat.JPEG) drawColor(Color.WHITE)
                    scale(1f / scale, 1f / scale)
                    translate(-rect.left, -rect.top)
                    drawBitmap(bm, matrix, Paint(Paint.FILTER_BITMAP_FLAG or Paint.ANTI_ALIAS_FLAG))
                }
                val file = File(outputPath)
                file.parentFile?.mkdirs()
                FileOutputStream(file).use { out.compress(format, quality, it) }
                out.recycle()
                mainHandler.post {
                    callback.onCropped(Uri.fromFile(file), origin[0].toInt(), origin[1].toInt(), outW, outH)
                }
            } catch (t: Throwable) {
                mainHandler.post { callback.onCropFailed(t) }
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (bitmap == null) return false
        scaleDetector.onTouchEvent(event)
        if (event.pointerCount == 1) moveDetector.onTouchEvent(event)
        if (isRotateEnabled && event.pointerCount == 2) {
            val angle = Math.toDegrees(atan2((event.getY(1) - event.getY(0)).toDouble(), (event.getX(1) - event.getX(0)).toDouble())).toFloat()
            lastFingerAngle?.let { rotate(angle - it) }
            lastFingerAngle = angle
        } else {
            lastFingerAngle = null
        }
        if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
            wrapCropBounds()
        }
        return true
    }

    companion object {
        private val cropExecutor = Executors.newSingleThreadExecutor()
        private val mainHandler = Handler(Looper.getMainLooper())
    }
}

/**
 * Dims everything outside the crop frame and draws the frame with a 3x3 grid. In a free crop mode
 * the frame's corners can be dragged.
 */
class OverlayView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    val cropViewRect = RectF()
    /** 0: fixed frame; 1: corners can be dragged; 2: the same, and other touches reach the image. */
    var freestyleCropMode = FREESTYLE_CROP_MODE_DISABLE
        private set
    /** Told when the user has dragged the frame to a new size. */
    var onCropRectUpdated: ((RectF) -> Unit)? = null

    private val dimPaint = Paint().apply { color = 0x99000000.toInt() }
    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 2 * resources.displayMetrics.density
    }
    private val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = 0x80FFFFFF.toInt()
        strokeWidth = resources.displayMetrics.density
    }
    private val touchSlop = 24 * resources.displayMetrics.density
    private var dragCorner = -1

    fun setFreestyleCropMode(mode: Int) {
        freestyleCropMode = mode
        invalidate()
    }

    fun setCropViewRect(rect: RectF) {
        cropViewRect.set(rect)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (cropViewRect.isEmpty) return
        // The dim covers the four bands around the frame.
        val w0 = width.toFloat()
        val h0 = height.toFloat()
        canvas.drawRect(0f, 0f, w0, cropViewRect.top, dimPaint)
        canvas.drawRect(0f, cropViewRect.bottom, w0, h0, dimPaint)
        canvas.drawRect(0f, cropViewRect.top, cropViewRect.left, cropViewRect.bottom, dimPaint)
        canvas.drawRect(cropViewRect.right, cropViewRect.top, w0, cropViewRect.bottom, dimPaint)
        val w = cropViewRect.width() / 3
        val h = cropViewRect.height() / 3
        for (i in 1..2) {
            canvas.drawLine(cropViewRect.left + w * i, cropViewRect.top, cropViewRect.left + w * i, cropViewRect.bottom, gridPaint)
            canvas.drawLine(cropViewRect.left, cropViewRect.top + h * i, cropViewRect.right, cropViewRect.top + h * i, gridPaint)
        }
        canvas.drawRect(cropViewRect, framePaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (freestyleCropMode == FREESTYLE_CROP_MODE_DISABLE || cropViewRect.isEmpty) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                dragCorner = cornerAt(event.x, event.y)
                return dragCorner >= 0
            }
            MotionEvent.ACTION_MOVE -> {
                if (dragCorner < 0) return false
                val minSize = touchSlop * 2
                val x = event.x.coerceIn(0f, width.toFloat())
                val y = event.y.coerceIn(0f, height.toFloat())
                when (dragCorner) {
                    0 -> { cropViewRect.left = min(x, cropViewRect.right - minSize); cropViewRect.top = min(y, cropViewRect.bottom - minSize) }
                    1 -> { cropViewRect.right = max(x, cropViewRect.left + minSize); cropViewRect.top = min(y, cropViewRect.bottom - minSize) }
                    2 -> { cropViewRect.right = max(x, cropViewRect.left + minSize); cropViewRect.bottom = max(y, cropViewRect.top + minSize) }
                    3 -> { cropViewRect.left = min(x, cropViewRect.right - minSize); cropViewRect.bottom = max(y, cropViewRect.top + minSize) }
                }
                invalidate()
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (dragCorner >= 0) onCropRectUpdated?.invoke(RectF(cropViewRect))
                val handled = dragCorner >= 0
                dragCorner = -1
                return handled
            }
        }
        return false
    }

    private fun cornerAt(x: Float, y: Float): Int {
        val corners = arrayOf(
            cropViewRect.left to cropViewRect.top, cropViewRect.right to cropViewRect.top,
            cropViewRect.right to cropViewRect.bottom, cropViewRect.left to cropViewRect.bottom,
        )
        return corners.indexOfFirst { (cx, cy) -> abs(cx - x) < touchSlop && abs(cy - y) < touchSlop }
    }

    companion object {
        const val FREESTYLE_CROP_MODE_DISABLE = 0
        const val FREESTYLE_CROP_MODE_ENABLE = 1
        const val FREESTYLE_CROP_MODE_ENABLE_WITH_PASS_THROUGH = 2
    }
}

/** The crop screen's view: the crop image under its overlay, both sharing one crop frame. */
class UCropView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    val cropImageView = GestureCropImageView(context)
    val overlayView = OverlayView(context)

    init {
        val padding = (16 * resources.displayMetrics.density).toInt()
        cropImageView.setPadding(padding, padding, padding, padding)
        addView(cropImageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(overlayView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        cropImageView.onCropRectChanged = { overlayView.setCropViewRect(it) }
        overlayView.onCropRectUpdated = { cropImageView.setCropRect(it) }
    }

    /** Drops the pending crop: the image goes back to how it was loaded. */
    fun cancelCrop() {
        cropImageView.resetImage()
    }
}
