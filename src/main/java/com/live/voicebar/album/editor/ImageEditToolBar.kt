/*
 * Builds the editor's tool bar from an inflated layout and wires every control in init. Tool taps
 * go through setEditorState, which writes editorStateFlow and then shows only the panels of that
 * tool. Seek bars, colour swatches and mosaic options write the other state flows, while the crop
 * controls call the CropListener set from outside. The listener is called with the change since
 * the last position, not the absolute one. A MainScope owned by the view runs the background work
 * for the mosaic preview and is cancelled when the view leaves the window.
 */
package com.live.voicebar.album.editor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import com.norlavio.mojito.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import unnamed.AspectRatioTextView
import unnamed.MosaicView
import unnamed.StickerAttrs
import unnamed.ViewImageEditToolBarBinding

/**
 * The image editor's bottom bar: the tool menu (draw, mosaic, image, text, crop) and the options of
 * the current tool. Its choices are published as state flows that the editor page collects.
 */
class ImageEditToolBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /** The crop tools' actions. */
    interface CropListener {
        /** Zoom by radio steps; positive zooms in. */
        fun onZoom(radio: Float)

        fun onRotateReset()

        /** Turn by angle degrees more. */
        fun onRotate(angle: Float)

        fun onRotate90()

        fun onCropReset()

        /** mode is the overlay's free crop mode; a negative ratio keeps the current ratio. */
        fun onAspectRatio(mode: Int, ratio: Float)
    }

    /**
     * Assigned in init once the layout is inflated into this view, so it is only usable after
     * inflation.
     */
    internal val binding: ViewImageEditToolBarBinding

    /**
     * Each flow holds the latest choice, so a collector that starts late still sees the current
     * tool, crop mode, colour and size.
     */
    val editorStateFlow = MutableStateFlow(ImageEditState.Idle)
    val cropStateFlow = MutableStateFlow(ImageCropState.AspectRatio)
    val graffitiColorStateFlow = MutableStateFlow(Color.WHITE)
    /**
     * Starts at DEFAULT_PAINT_SIZE as a raw number. Later values come from the seek bar already
     * converted to pixels.
     */
    val paintSizeStateFlow = MutableStateFlow(DEFAULT_PAINT_SIZE)
    /** 0 is the grid mosaic, 1 the blurred one. */
    val mosaicTypeStateFlow = MutableStateFlow(0)

    /**
     * Set only through setCropToolBarCallback. While it is null, the crop controls update their
     * own state but notify nobody.
     */
    var cropToolBarCallback: CropListener? = null
        private set
    private var undoCallback: () -> Unit = ImageEditToolBarUndoCallbackClosure
    /**
     * Tied to the main thread. It is cancelled in onDetachedFromWindow, which also stops the
     * mosaic preview job if it is still running.
     */
    private val scope = MainScope()
    /**
     * The last seek bar positions, kept so each move can be reported as a difference from them.
     */
    private var lastRotateProgress = ROTATE_CENTER
    private var lastScaleProgress = SCALE_CENTER

    /** The sticker last changed on the editor. */
    var lastSticker: StickerAttrs? = null
        private set

    /**
     * The tool bar sets up the panels before calling updatePanels. That way the starting
     * visibility and selection match editorStateFlow's Idle value.
     */
    init {
        orientation = VERTICAL
        setBackgroundColor(0xCC000000.toInt())
        View.inflate(context, R.layout.view_image_edit_tool_bar, this)
        binding = ViewImageEditToolBarBinding.bind(this)
        initMenu()
        initGraffiti()
        initMosaicView()
        initCropTools()
        initAspectRatioWidget()
        updatePanels(ImageEditState.Idle)
    }

    private fun initMenu() {
        val items = mapOf(
            binding.menuGraffiti to ImageEditState.Graffiti,
            binding.menuMosaic to ImageEditState.Mosaic,
            binding.menuImage to ImageEditState.ImageSticker,
            binding.menuText to ImageEditState.TextSticker,
            binding.menuCrop to ImageEditState.Crop,
        )
        items.forEach { (view, state) ->
            // Tapping the current tool again puts it down.
            view.setOnClickListener {
                setEditorState(if (editorStateFlow.value == state) ImageEditState.Idle else state)
            }
        }
    }

    private fun initGraffiti() {
        binding.graffitiUndo.setOnClickListener { undoCallback() }
        binding.mosaicUndo.setOnClickListener { undoCallback() }
        binding.paintSizeSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // The progress is clamped to at least 1 and read as dp. For example, progress 0
                // becomes 1 dp, which is 3 px at a density of 3. This keeps the stroke from
                // becoming zero width.
                paintSizeStateFlow.value = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, progress.coerceAtLeast(1).toFloat(), resources.displayMetrics
                )
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    private fun initMosaicView() {
        val gridView = binding.gridMosaic
        val blurView = binding.blurMosaic
        gridView.setType(MosaicView.GridType)
        gridView.isSelected = true
        // One listener instance serves both mosaic options, so they share one place that decides
        // what a tap on either does.
        val listener = ImageEditToolBarInitMosaicViewClosure1x1(gridView, blurView, this)
        gridView.setOnClickListener(listener)
        blurView.setOnClickListener(listener)
        // The sample bitmap is drawn on the calling thread, and only the work handed to the block
        // runs on Dispatchers.Default.
        scope.launch(Dispatchers.Default, block = ImageEditToolBarInitMosaicViewBlurClosure1x1(sampleImage(), blurView))
    }

    /** A small colourful picture that the blurred mosaic option shows blurred. */
    private fun sampleImage(): Bitmap {
        // The bitmap is 64 by 64 pixels, with a diagonal gradient through four colours that fills
        // it corner to corner.
        val bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)
        val paint = Paint().apply {
            shader = LinearGradient(0f, 0f, 64f, 64f, intArrayOf(Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE), null, Shader.TileMode.CLAMP)
        }
        Canvas(bitmap).drawRect(0f, 0f, 64f, 64f, paint)
        return bitmap
    }

    private fun initCropTools() {
        val crop = binding.cropToolBar
        crop.ratioTool.setOnClickListener { setCropState(ImageCropState.AspectRatio) }
        crop.rotateTool.setOnClickListener { setCropState(ImageCropState.Rotate) }
        crop.scaleTool.setOnClickListener { setCropState(ImageCropState.Scale) }
        crop.rotate90.setOnClickListener { cropToolBarCallback?.onRotate90() }
        // Resetting moves both bars back to their centres. It also resets the remembered positions
        // first, because the programmatic progress changes that follow are ignored by the
        // listeners (fromUser is false). Without that, the next drag would report a jump.
        crop.cropReset.setOnClickListener {
            lastRotateProgress = ROTATE_CENTER
            lastScaleProgress = SCALE_CENTER
            crop.rotateSeekBar.progress = ROTATE_CENTER
            crop.scaleSeekBar.progress = SCALE_CENTER
            cropToolBarCallback?.onRotateReset()
            cropToolBarCallback?.onCropReset()
        }
        crop.rotateSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (!fromUser) return
                // Only the change since the last position is reported. For example, moving from 45
                // to 50 calls onRotate(5f), and moving back to 45 calls onRotate(-5f).
                cropToolBarCallback?.onRotate((progress - lastRotateProgress).toFloat())
                lastRotateProgress = progress
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Each time a finger lifts off either crop bar, onCropReset is called on the
                // listener.
                cropToolBarCallback?.onCropReset()
            }
        })
        crop.scaleSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (!fromUser) return
                // The whole bar spans the scale range: 3000 steps of 5 radio each.
                cropToolBarCallback?.onZoom((progress - lastScaleProgress) * 5f)
                lastScaleProgress = progress
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                cropToolBarCallback?.onCropReset()
            }
        })
    }

    private fun initAspectRatioWidget() {
        val layout = binding.cropToolBar.aspectRatioLayout
        // There are six ratio options as width to height pairs. The first one, 0 to 0, starts
        // selected.
        val ratios = listOf(0f to 0f, 1f to 1f, 3f to 4f, 4f to 3f, 9f to 16f, 16f to 9f)
        ratios.forEachIndexed { index, (x, y) ->
            val view = AspectRatioTextView(context).apply {
                setAspectRatio(x, y)
                gravity = android.view.Gravity.CENTER
                setTextColor(Color.WHITE)
                setBackgroundResource(R.drawable.bg_editor_tool)
                isSelected = index == 0
            }
            view.setOnClickListener(ImageEditToolBarInitAspectRatioWidgetAspectRatioTextViewClosure1x1(view, this))
            // Each option is 40 dp high and takes an equal share of the row's width, with a margin
            // of a tenth of that height on every side.
            val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, resources.displayMetrics).toInt()
            layout.addView(view, LayoutParams(0, size, 1f).apply { setMargins(size / 10, size / 10, size / 10, size / 10) })
        }
    }

    /**
     * The flow is written before the panels change, so collectors and the visible panels always
     * get the same state.
     */
    fun setEditorState(state: ImageEditState) {
        editorStateFlow.value = state
        updatePanels(state)
    }

    private fun updatePanels(state: ImageEditState) {
        binding.graffitiBar.visibility = if (state == ImageEditState.Graffiti) VISIBLE else GONE
        binding.mosaicBar.visibility = if (state == ImageEditState.Mosaic) VISIBLE else GONE
        binding.textInput.visibility = if (state == ImageEditState.TextSticker) VISIBLE else GONE
        binding.cropToolBar.root.visibility = if (state == ImageEditState.Crop) VISIBLE else GONE
        // The tool menu stays visible except in crop and text mode, where their own panels replace
        // it.
        binding.menuBar.visibility = if (state == ImageEditState.Crop || state == ImageEditState.TextSticker) GONE else VISIBLE
        binding.menuGraffiti.isSelected = state == ImageEditState.Graffiti
        binding.menuMosaic.isSelected = state == ImageEditState.Mosaic
        binding.menuImage.isSelected = state == ImageEditState.ImageSticker
        binding.menuText.isSelected = state == ImageEditState.TextSticker
        binding.menuCrop.isSelected = state == ImageEditState.Crop
        // Each time text mode is entered, the input starts empty and takes focus.
        if (state == ImageEditState.TextSticker) {
            binding.textInput.setText("")
            binding.textInput.requestFocus()
        }
    }

    /** The text typed in text mode as a sticker in the drawing colour, or null when none is typed. */
    val textSticker: StickerAttrs?
        get() {
            // A blank or whitespace-only input gives null rather than an empty sticker.
            val text = binding.textInput.text?.toString()?.trim().orEmpty()
            if (text.isEmpty()) return null
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = graffitiColorStateFlow.value
                textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 28f, resources.displayMetrics)
            }
            val lines = text.lines()
            val lineHeight = paint.fontSpacing
            // The bitmap is as wide as the widest line and one font spacing high per line. Both
            // sizes are clamped to at least 1 because a bitmap cannot have a zero size.
            val width = lines.maxOf { paint.measureText(it) }.toInt().coerceAtLeast(1)
            val bitmap = Bitmap.createBitmap(width, (lineHeight * lines.size).toInt().coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // Line i's baseline sits i line heights down, moved by the negated ascent so the first
            // line's top touches the bitmap's top. For example, with ascent -26 and spacing 33,
            // the baselines are 26 and 59.
            lines.forEachIndexed { i, line -> canvas.drawText(line, 0f, lineHeight * i - paint.ascent(), paint) }
            return StickerAttrs(bitmap)
        }

    fun onStickerUpdated(attrs: StickerAttrs) {
        lastSticker = attrs
    }

    /** Shows the drawing colours (colour resources), the first one chosen. */
    fun setColorResLists(colorRes: List<Int>) {
        val layout = binding.colorLayout
        // Old swatches are removed first, so repeated calls replace the palette instead of adding
        // to it.
        layout.removeAllViews()
        val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, resources.displayMetrics).toInt()
        colorRes.forEachIndexed { index, res ->
            val color = ContextCompat.getColor(context, res)
            val view = View(context).apply {
                background = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setColor(color)
                    setStroke(size / 8, Color.GRAY)
                }
                setOnClickListener {
                    // Selection is exclusive: the tapped swatch is selected and every other child
                    // is unselected before the colour is published.
                    for (i in 0 until layout.childCount) layout.getChildAt(i).isSelected = layout.getChildAt(i) === this
                    updateSwatches(layout)
                    graffitiColorStateFlow.value = color
                }
            }
            layout.addView(view, LayoutParams(size, size).apply { setMargins(size / 3, 0, size / 3, 0) })
            // The first colour is selected and published right away. If the list is empty, no
            // swatch is added and graffitiColorStateFlow keeps its previous value.
            if (index == 0) {
                view.isSelected = true
                graffitiColorStateFlow.value = color
            }
        }
        updateSwatches(layout)
    }

    private fun updateSwatches(layout: LinearLayout) {
        for (i in 0 until layout.childCount) {
            val view = layout.getChildAt(i)
            // The selected swatch is drawn 1.25 times larger, and all the others go back to normal
            // size.
            val scale = if (view.isSelected) 1.25f else 1f
            view.scaleX = scale
            view.scaleY = scale
        }
    }

    fun setUndoCallback(callback: () -> Unit) {
        undoCallback = callback
    }

    fun setCropToolBarCallback(callback: CropListener?) {
        cropToolBarCallback = callback
    }

    /** A fixed-ratio crop: only rotating and scaling are offered. */
    fun showRotateTools() {
        // Only the ratio tab is hidden. If the crop state is already AspectRatio, its panel stays
        // until setCropState changes it.
        binding.cropToolBar.ratioTool.visibility = GONE
    }

    fun showAspectRatioTools() {
        binding.cropToolBar.ratioTool.visibility = VISIBLE
    }

    fun setCropState(state: ImageCropState) {
        cropStateFlow.value = state
        val crop = binding.cropToolBar
        crop.aspectRatioLayout.visibility = if (state == ImageCropState.AspectRatio) VISIBLE else GONE
        crop.rotateLayout.visibility = if (state == ImageCropState.Rotate) VISIBLE else GONE
        crop.scaleLayout.visibility = if (state == ImageCropState.Scale) VISIBLE else GONE
        crop.ratioTool.isSelected = state == ImageCropState.AspectRatio
        crop.rotateTool.isSelected = state == ImageCropState.Rotate
        crop.scaleTool.isSelected = state == ImageCropState.Scale
    }

    fun onScaleChanged(scale: Float) {
        // The scale is shown with two decimals. For example, 1.5 becomes "1.50x".
        binding.cropToolBar.scaleText.text = String.format("%.2fx", scale)
    }

    fun onAngleChanged(angle: Float) {
        // The angle is shown with one decimal. For example, 12.34 becomes "12.3°".
        binding.cropToolBar.angleText.text = String.format("%.1f°", angle)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        scope.cancel()
    }

    companion object {
        const val DEFAULT_PAINT_SIZE = 16f
        /**
         * These are the starting positions of the rotate and scale bars, and also where the crop
         * reset puts them back.
         */
        private const val ROTATE_CENTER = 45
        private const val SCALE_CENTER = 1500
    }
}
