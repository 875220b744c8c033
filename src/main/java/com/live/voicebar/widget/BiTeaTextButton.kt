/*
 * Text button whose background is always a BiTeaRoundRectDrawable built from XML attributes: fill
 * colors, corner radius, alpha, style type and an optional shadow. Construction reads the
 * attributes, builds the background and then calls updateTextColor(true). The enabled and disabled
 * entries of the text and background color lists are chosen by the selected flag, not by
 * isEnabled. setSelected goes through updateTextColor, which sets the drawable state, the tint and
 * the text color together, and onMeasure keeps the drawable bounds equal to the measured size.
 */
package com.live.voicebar.widget

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.util.TypedValue.applyDimension
import android.view.Gravity
import androidx.core.content.res.ResourcesCompat
import com.norlavio.mojito.R
import com.live.voicebar.uikit.view.BiTeaTextView
import unnamed.applyShadow

/**
 * 文字按钮控件
 */
class BiTeaTextButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BiTeaTextView(context, attrs) {

    private var cornerRadius = applyDimension(TypedValue.COMPLEX_UNIT_DIP, 37f,
        Resources.getSystem().displayMetrics).toInt()
    /**
     * Default background colors are CM when enabled and CW_25 when disabled, with CT_1 and CT_4
     * for text; color lists given in XML replace these in init.
     */
    private var backgroundColor = ColorStateList(
        arrayOf(intArrayOf(android.R.attr.enabled), intArrayOf(-android.R.attr.enabled)),
        intArrayOf(ResourcesCompat.getColor(resources, R.color.CM, context.theme), ResourcesCompat.getColor(resources, R.color.CW_25, context.theme))
    )
    private val enabledTextColor = ResourcesCompat.getColor(resources, R.color.CT_1, context.theme)
    private val disabledTextColor = ResourcesCompat.getColor(resources, R.color.CT_4, context.theme)
    private var textColors = ColorStateList(
        arrayOf(intArrayOf(android.R.attr.enabled), intArrayOf(-android.R.attr.enabled)),
        intArrayOf(enabledTextColor, disabledTextColor)
    )
    private var backgroundAlpha = 1f

    private val roundRect = BiTeaRoundRectDrawable(context)

    private var shadowRadius = 0f
    private var shadowSpread = 0
    private var shadowEnabled: Boolean = false

    /**
     * 样式类型
     */
    private var styleType = 0

    init {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.BiTeaTextButton)
            // Attributes are read by index: 4 is the radius, 3 the shadow radius, 5 the spread, 6
            // the shadow flag, 1 the background colors, 7 the text colors, 2 the style type and 0
            // the alpha.
            cornerRadius = typedArray.getDimensionPixelSize(4,
                applyDimension(TypedValue.COMPLEX_UNIT_DIP, 37f,
                    Resources.getSystem().displayMetrics).toInt())
            shadowRadius = typedArray.getDimensionPixelSize(3,
                applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f,
                    Resources.getSystem().displayMetrics).toInt()).toFloat()
            shadowSpread = typedArray.getDimensionPixelSize(5,
                applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f,
                    Resources.getSystem().displayMetrics).toInt())
            shadowEnabled = typedArray.getBoolean(6, false)
            typedArray.getColorStateList(1)?.let {
                backgroundColor = it
            }
            typedArray.getColorStateList(7)?.let {
                textColors = it
            }
            styleType = typedArray.getInt(2, 0)
            backgroundAlpha = typedArray.getFloat(0, 1f)
            typedArray.recycle()
        }
        gravity = Gravity.CENTER
        updateBackground()
        if (shadowEnabled) {
            // Called only when the shadow flag is set, with the shadow alpha fixed at 0.8.
            applyShadow(shadowRadius.toInt(), cornerRadius, spread = shadowSpread, shadowAlpha = 0.8f)
        }
        // Starts with the enabled colors, whatever isSelected is.
        updateTextColor(true)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The bounds follow the measured size because the drawable paints exactly over its bounds.
        roundRect.setBounds(0, 0, measuredWidth, measuredHeight)
    }


    /**
     * 更新按钮背景
     */
    private fun updateBackground() {
        // Style 2 strokes, style 3 fills and strokes, and any other value fills.
        roundRect.setPaintStyle(when (styleType) {
            2 -> Paint.Style.STROKE
            3 -> Paint.Style.FILL_AND_STROKE
            else -> Paint.Style.FILL
        })
        roundRect.setCornerRadius(cornerRadius)
        // Resets the state to enabled before colors are resolved, which is why setStyleType saves
        // the state and restores it afterward.
        roundRect.state = intArrayOf(android.R.attr.enabled)
        roundRect.setColorStateList(backgroundColor)
        // The alpha fraction is scaled and clamped to 0..255: 0.5 gives 127, and 1.5 gives 382,
        // which clamps to 255.
        roundRect.alpha = (backgroundAlpha * 255).toInt().coerceAtMost(255).coerceAtLeast(0)
        background = roundRect
    }

    fun setStyleType(type: Int) {
        // Values outside 0..3 are ignored.
        if (type in 0..3) {
            styleType = type
            val state = roundRect.state
            updateBackground()
            roundRect.state = state
        }
    }

    override fun setBackground(background: Drawable?) {
        // The argument is ignored, so the rounded rectangle stays the background, including when
        // updateBackground assigns it.
        super.setBackground(roundRect)
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        updateTextColor(selected)
    }

    fun updateTextColor(selected: Boolean) {
        // Selected maps to the enabled state and unselected to the disabled one; this state drives
        // both the text color and the background tint.
        val state = intArrayOf(if (selected) android.R.attr.enabled else -android.R.attr.enabled)
        roundRect.state = state

        if (selected) {
            setTextColor(textColors.getColorForState(state, enabledTextColor))
            // The tint becomes a SRC_IN filter from backgroundColor at the state just set, so an
            // unselected button shows the disabled background color.
            roundRect.setTintList(backgroundColor)
        } else {
            setTextColor(textColors.getColorForState(state, disabledTextColor))
            roundRect.setTintList(backgroundColor)
        }
    }

}
