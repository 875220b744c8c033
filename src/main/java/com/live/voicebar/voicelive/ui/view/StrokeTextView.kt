/*
 * StrokeTextView draws text with an outline. onDraw first draws the text with a stroke-style
 * paint, centred horizontally at the view's baseline, and then lets the superclass draw the normal
 * fill over it. Each draw, the stroke paint copies text size, flags and alpha from the view's own
 * paint and uses an asset font, which onMeasure also applies to the view. innerView is a second
 * text view that is kept in step with this one's text, typeface, layout params, measure and
 * layout.
 */
package com.live.voicebar.voicelive.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView

class StrokeTextView : AppCompatTextView {

  /**
   * An empty value means no outline is drawn.
   */
  private var strokeColor: String = ""
  var strokeWidth = DEFAULT_STROKE_WIDTH
  private var strokePaint: TextPaint? = null
  private var innerView: AppCompatTextView? = null

  constructor(context: Context) : super(context) {
    innerView = AppCompatTextView(context)
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    innerView = AppCompatTextView(context, attrs)
  }

  override fun onDraw(canvas: Canvas) {
    // The font is loaded from assets again on every draw, and again on every measure.
    val typeface = Typeface.createFromAsset(context.assets, "fonts/YingGuang.ttf")
    if (strokePaint == null) {
      strokePaint = TextPaint()
    }

    val textPaint = getPaint()
    strokePaint!!.textSize = textPaint.getTextSize()
    strokePaint!!.typeface = typeface
    strokePaint!!.flags = textPaint.flags
    strokePaint!!.alpha = textPaint.alpha
    strokePaint!!.style = Paint.Style.STROKE
    strokePaint!!.strokeWidth = strokeWidth

    // Without a stroke color the width drops to 0 and the stroke is transparent. An unparsable
    // color is printed and the paint keeps its previous color.
    if (!TextUtils.isEmpty(strokeColor)) {
      try {
        strokePaint!!.color = Color.parseColor(strokeColor)
      } catch (e: Exception) {
        e.printStackTrace()
      }
    } else {
      strokePaint!!.strokeWidth = 0f
      strokePaint!!.color = Color.TRANSPARENT
    }

    // 先居中绘制描边文字，再绘制正常文字
    val drawText = getText().toString()
    // The width is measured with the stroke paint's asset font, so centring matches the outline
    // glyphs. For example, a view 200 wide and text 80 wide gives x = 60, whatever the gravity.
    val textWidth = strokePaint?.measureText(drawText)!!

    val xs = (width - textWidth) / 2
    val ys = baseline

    canvas.drawText(drawText, xs, ys.toFloat(), strokePaint!!)
    super.onDraw(canvas)
  }

  override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
    super.onLayout(changed, left, top, right, bottom)
    // 用于控制阴影层，同步状态
    innerView!!.layout(left, top, right, bottom)
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)

    // 使用字库
    val typeface = Typeface.createFromAsset(context.assets, "fonts/YingGuang.ttf")

    // 文本变化时同步到阴影层并刷新
    if (innerView!!.text == null || innerView!!.text != text) {
      innerView!!.text = text
      innerView!!.typeface = typeface
      this.typeface = typeface
      postInvalidate()
    }
    innerView!!.measure(widthMeasureSpec, heightMeasureSpec)
  }

  override fun setLayoutParams(params: ViewGroup.LayoutParams) {
    super.setLayoutParams(params)
    // 阴影层控件同步状态
    innerView!!.layoutParams = params
  }

  /**
   * Nothing is invalidated here, so a new color shows at the next draw. The string must be one
   * that Color.parseColor accepts.
   */
  fun setStrokeColor(color: String) {
    this.strokeColor = color
  }

  companion object {
    const val DEFAULT_STROKE_WIDTH = 3f
  }
}
