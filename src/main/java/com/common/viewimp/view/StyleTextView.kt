/*
 * Text view that can outline its text. onDraw paints the text twice: first a stroke pass using a
 * color resource or a horizontal gradient, then a normal fill pass that restores the saved color
 * and shader. Color fields hold resource ids that are resolved at draw time. The gradient shader
 * is rebuilt after each measure and whenever an end color is set. Extra wrap sizes enlarge any
 * dimension not measured exactly, through a second measure pass.
 */
package com.common.viewimp.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorRes
import com.cynoza.skinsupport.SCTextView
import unnamed.R
import unnamed.ColorResolver2

class StyleTextView : SCTextView {

    /**
     * Built only by updateGradient. It stays in place if a later rebuild is skipped.
     */
    private var strokeShader: Shader? = null

    /**
     * While true, invalidate is ignored, so the color and shader changes made during onDraw do not
     * schedule another draw.
     */
    private var drawingStroke = false

    var strokeWidth = 0f

    /**
     * A color resource id, not a color int. The value 0 means no solid stroke color.
     */
    var strokeColor: Int = 0

    /**
     * Resource id of the gradient's left color. The gradient needs both end ids non-zero. Setters
     * called during construction do nothing until the view has been measured.
     */
    var strokeGradientStart: Int = 0
        set(value) {
            field = value
            updateGradient()
        }

    var strokeGradientEnd: Int = 0
        set(value) {
            field = value
            updateGradient()
        }


    var extraWrapWidth: Int = 0 //额外wrap content的宽度
    var extraWrapHeight: Int = 0 //额外wrap content的高度

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.StyleTextView)
        strokeWidth = ta.getDimensionPixelSize(R.styleable.StyleTextView_strokeWidth, 0).toFloat()
        strokeColor = ta.getResourceId(R.styleable.StyleTextView_strokeColor, 0)
        strokeGradientStart =
            ta.getResourceId(R.styleable.StyleTextView_strokeGradientStart, 0)
        strokeGradientEnd = ta.getResourceId(R.styleable.StyleTextView_strokeGradientEnd, 0)
        extraWrapWidth = ta.getDimensionPixelSize(R.styleable.StyleTextView_extraWrapWidth, 0)
        extraWrapHeight = ta.getDimensionPixelSize(R.styleable.StyleTextView_extraWrapHeight, 0)
        ta.recycle()
    }

    override fun invalidate() {
        if (drawingStroke) {
            return
        }
        super.invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val textColor = textColors
        val fillShader = paint?.shader
        paint?.apply {
            // The stroke pass runs only with a non-zero width and either a color or a shader.
            // Inside apply, strokeWidth refers to the Paint, hence the qualified view field.
            if (this@StyleTextView.strokeWidth != 0f && (strokeColor != 0 || strokeShader != null)) {
                drawingStroke = true
                style = Paint.Style.STROKE
                strokeWidth = this@StyleTextView.strokeWidth
                strokeJoin = Paint.Join.ROUND
                if (strokeColor != 0) setTextColor(resolveColor(strokeColor))
                // When both are present, the shader overrides the solid color for the stroke.
                strokeShader?.let { this.shader = it }
                drawingStroke = false
                super.onDraw(canvas)
            }
        }
        drawingStroke = true
        paint?.apply {
            style = Paint.Style.FILL
            // Restores the color state list saved before the stroke pass changed it.
            setTextColor(textColor)
            shader = fillShader
        }
        drawingStroke = false
        super.onDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Extra size is added only for AT_MOST or UNSPECIFIED specs. For example, a wrapped width
        // measured at 120 with extraWrapWidth 16 is remeasured as exactly 136.
        val changeWidth =
            (extraWrapWidth != 0 && View.MeasureSpec.getMode(widthMeasureSpec) != View.MeasureSpec.EXACTLY)
        val changeHeight =
            (extraWrapHeight != 0 && View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.EXACTLY)

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (changeWidth || changeHeight) {
            super.onMeasure(
                if (changeWidth) View.MeasureSpec.makeMeasureSpec(
                    measuredWidth + extraWrapWidth,
                    View.MeasureSpec.EXACTLY
                ) else widthMeasureSpec,
                if (changeHeight) {
                    View.MeasureSpec.makeMeasureSpec(
                        measuredHeight + extraWrapHeight,
                        View.MeasureSpec.EXACTLY
                    )
                } else {
                    heightMeasureSpec
                }
            )
        }
        updateGradient()
    }

    fun resolveColor(@ColorRes colorResId: Int): Int {
        return ColorResolver2.resolveColor(context, colorResId)
    }

    private fun updateGradient() {
        if (strokeGradientStart != 0 && strokeGradientEnd != 0 && measuredWidth != 0 && measuredHeight != 0) {
            // Vertical center of the padded area. For example, a height of 100 with top padding 10
            // and bottom padding 30 gives (100+10-30)/2 = 40. CLAMP keeps the end colors beyond
            // the padding edges.
            val centerY = (measuredHeight.toFloat() + paddingTop - paddingBottom) / 2f
            strokeShader = LinearGradient(
                paddingLeft.toFloat(),
                centerY,
                measuredWidth.toFloat() - paddingRight,
                centerY,
                resolveColor(strokeGradientStart),
                resolveColor(strokeGradientEnd),
                Shader.TileMode.CLAMP
            )
        }
    }

}
