/*
 * An image cell for a grid. It clips itself to a rounded rectangle, tints the image with a
 * full-cell colour fill, and paints an overlay chosen by icon type and content context. Callers
 * build it with create, route clicks to the adapter with bindData, and set the overlay with
 * setContent or setIcon. setContent caches the text width and circle size that onDraw reads on
 * each pass. The badge bitmaps, paints and gradient are built lazily on first use and then reused.
 */
package com.live.voicebar.widget.grid

import android.content.Context
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.norlavio.mojito.R
import com.live.voicebar.api.entity.Media
import com.live.voicebar.uikit.view.BiTeaImageView
import com.mitalin.ktx.setOnSafeClickListener

import unnamed.GridImageAdapter

class GridItemView : BiTeaImageView {
    companion object {

        /**
         * Fills the cell with the image, cropping the overflow. Rounds the corners with the given
         * radius in pixels, and hides the cell from accessibility services.
         */
        fun create(
            context: Context,
            radius: Float,
            ): GridItemView {
            return GridItemView(context).apply {
                this.scaleType = ImageView.ScaleType.CENTER_CROP
                this.radius = radius
                importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            }
        }
    }
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Corner radius in pixels for the clip path; the default is 8dp.
     */
    internal var radius =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics)
    /**
     * Selects the overlay branch in onDraw; Image matches no branch, so only the tint is drawn.
     */
    private var iconType: GridIconType = GridIconType.Image

    private val imagePaint: Paint = Paint(Paint.FILTER_BITMAP_FLAG)
    /**
     * Decoded once per view on first access; decodeResource can return null, which the null checks
     * in onDraw allow for.
     */
    private val gifBitmap by lazy {
        BitmapFactory.decodeResource(context.resources, R.drawable.ic_gif)
    }
    private val longBitmap by lazy {
        BitmapFactory.decodeResource(context.resources, R.drawable.ic_long_image)
    }
    private val videoBitmap by lazy {
        BitmapFactory.decodeResource(context.resources, R.drawable.ic_post_type_video)
    }

    /**
     * Decodes the same drawable as videoBitmap into its own instance, for Publish and
     * ReviewPublish cells.
     */
    private val videoPublishBitmap by lazy {
        BitmapFactory.decodeResource(context.resources, R.drawable.ic_post_type_video)
    }

    /**
     * Label paint with a fixed 10dp font and a faint shadow 1px down; the textSize field below
     * never changes this font.
     */
    private val textPaint: TextPaint by lazy {
        TextPaint(TextPaint.ANTI_ALIAS_FLAG).apply {
            color = ContextCompat.getColor(context, R.color.CT_5)
            textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics
            )
            setShadowLayer(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, Resources.getSystem().displayMetrics),
                0f,
                1f,
                Color.parseColor("#1A000000")
            )
        }
    }

    private val circlePaint: TextPaint by lazy {
        TextPaint(TextPaint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#66000000")
        }
    }

    /**
     * Label width under textPaint, cached by setContent so onDraw needn't measure each frame.
     */
    private var textWidth: Float = 0f

    /**
     * Height of the bottom band behind the video label.
     */
    private val gradientHeight =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 26f, Resources.getSystem().displayMetrics)
    private val shaderPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Reads height on first use, so the band covers the bottom gradientHeight pixels of the view
     * as sized at that first draw.
     */
    private val linearGradient by lazy {
        LinearGradient(
            0f,
            height - gradientHeight,
            0f,
            height.toFloat(),
            Color.parseColor("#00000000"),
            Color.parseColor("#4D121213"),
            Shader.TileMode.CLAMP
        )
    }

    /**
     * Read once from textPaint; ascent and descent place the label baselines.
     */
    private val fontMetrics by lazy {
        Paint.FontMetrics().also {
            textPaint.getFontMetrics(it)
        }
    }

    private var text = "";

    /**
     * Public, so callers may change it directly; onDraw reads it each pass.
     */
    var contentType = GridContentType.Post

    /**
     * Not the font size: it is the Text badge circle's radius and the offset for its label.
     * setContent sets 12.5dp for Text and 10dp otherwise.
     */
    private var textSize =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics)

    /**
     * Inset of badges and labels from the right and bottom edges.
     */
    private var margin =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics)

    /**
     * Reused each draw to avoid allocating a path per frame.
     */
    private val clipPath = Path()

    /**
     * Both listeners are replaced on each bind, so a reused cell reports its new position. With a
     * null adapter, clicks do nothing and long-press returns false, leaving the event unconsumed.
     */
    fun bindData(adapter: GridImageAdapter?, position: Int, imgDataList: List<Media>) {

        setOnSafeClickListener {
            adapter?.onItemImageClick(this, position, imgDataList)
        }

        setOnLongClickListener {
            return@setOnLongClickListener (adapter?.onItemImageLongClick(this, position, imgDataList)) ?: false
        }

    }


    /**
     * 设置icon类型
     */
    fun setIcon(imageType: GridIconType, text: String) {
        // Always uses the Post context.
        setContent(imageType, text, GridContentType.Post)
    }

    fun setContent(imageType: GridIconType, text: String, contentType: GridContentType) {
        this.contentType = contentType
        this.iconType = imageType
        this.text = text
        // Measured with textPaint's 10dp font, whatever textSize becomes below.
        textWidth = textPaint.measureText(text)
        textSize = if (imageType == GridIconType.Text) {
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.5f, Resources.getSystem().displayMetrics)
        } else {
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics)
        }
        imagePaint.alpha = 255
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // isShown also checks ancestors, so hiding a parent pauses this cell.
        if (isShown) {
            resume()
        } else {
            pause()
        }
    }

    fun resume() {
    }

    fun pause() {
    }

    override fun onDetachedFromWindow() {
        pause()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        clipPath.reset()
        clipPath.addRoundRect(
            0f, 0f, width.toFloat(), height.toFloat(), radius, radius, Path.Direction.CCW
        )
        // Clipping before super.onDraw keeps the image and every overlay inside the rounded
        // corners.
        canvas.clipPath(clipPath)

        super.onDraw(canvas)

        // Clears a video gradient left on this shared paint by an earlier pass; otherwise the
        // full-cell tint would use the shader.
        shaderPaint.shader = null
        shaderPaint.color = ResourcesCompat.getColor(
            resources, R.color.TC_0A_4, context?.theme
        )
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), shaderPaint)
        when (iconType) {
            GridIconType.Text -> {
                // At density 2 the circle has radius 25px; on a 200px cell its centre is at
                // (167,167), spanning 142 to 192.
                canvas.drawCircle(
                    width - textSize - margin, height - textSize - margin, textSize, circlePaint
                )
                // With width 200, margin 8, textSize 25 and textWidth 20, x is 159.5, so the label
                // ends at 179.5, inside the circle.
                val x = width - textWidth - margin - textSize / 2f
                val y = height - margin - (textSize / 2f) - (fontMetrics.descent / 2)
                canvas.drawText(text, x, y, textPaint)
            }

            GridIconType.Gif -> {
                gifBitmap?.let {
                    if (!it.isRecycled) {
                        when (contentType) {
                            // ReviewPublish cells show no gif badge.
                            GridContentType.ReviewPublish -> {}
                            else -> {
                                // Puts the bitmap in the bottom-right corner, inset by margin on
                                // both axes.
                                val x: Float = (width - margin - gifBitmap!!.width).toFloat()
                                val y: Float = (height - margin - gifBitmap!!.height).toFloat()
                                canvas.drawBitmap(gifBitmap!!, x, y, imagePaint)
                                return@let
                            }
                        }
                    }
                }
            }

            GridIconType.LongImage -> {
                longBitmap?.let {
                    if (!it.isRecycled) {
                        when (contentType) {
                            // ReviewPublish cells show no long-image badge.
                            GridContentType.ReviewPublish -> {}
                            else -> {
                                val x: Float = (width - margin - longBitmap!!.width).toFloat()
                                val y: Float = (height - margin - longBitmap!!.height).toFloat()
                                canvas.drawBitmap(longBitmap!!, x, y, imagePaint)
                                return@let
                            }
                        }
                    }
                }
            }

            GridIconType.Video -> {
                // Post videos get a bottom gradient, a centred play icon and a bottom-right label.
                if (contentType == GridContentType.Post) {
                    videoBitmap?.let {
                        if (!it.isRecycled) {
                            shaderPaint.shader = linearGradient
                            // Opaque colour so only the gradient's own alpha shows; the shader is
                            // cleared again at the start of the next draw.
                            shaderPaint.color = Color.parseColor("#FF000000")
                            canvas.drawRect(
                                0f, height - gradientHeight, width.toFloat(), height.toFloat(), shaderPaint
                            )
                            val x = (width - videoBitmap!!.width) / 2f
                            val y = (height - videoBitmap!!.height) / 2f
                            canvas.drawBitmap(videoBitmap!!, x, y, imagePaint)
                            // The label's right edge lands margin pixels from the right side.
                            val startX = width.toFloat() - margin - textWidth - margin
                            // Centres the label's ascent-to-descent box in the band. Half of
                            // gradientHeight minus the text height is the gap below it, and
                            // subtracting descent turns that bottom into a baseline.
                            val startY = height - (gradientHeight - fontMetrics.descent + fontMetrics.ascent) / 2f - fontMetrics.descent
                            canvas.drawText(text, startX, startY, textPaint)
                        }
                    }
                }
                // Publish and ReviewPublish videos get only the centred play icon, with no
                // gradient or label.
                if (contentType == GridContentType.Publish || (contentType == GridContentType.ReviewPublish && videoPublishBitmap != null && !videoPublishBitmap!!.isRecycled)) {
                    val x = (width - videoPublishBitmap!!.width) / 2f
                    val y = (height - videoPublishBitmap!!.height) / 2f
                    canvas.drawBitmap(videoPublishBitmap!!, x, y, imagePaint)
                }
            }

            else -> {}
        }
    }
}
