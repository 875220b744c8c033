/*
 * Shows text that can be folded to a fixed number of lines, with an icon after the last visible
 * line that switches between the full and the shortened text. setText lays the text out against
 * this view's content width, keeps the full text, and builds a collapsed copy. The collapsed copy
 * is cut to the first maxLines lines and ends in an ellipsis, trimmed further when needed to leave
 * room for the icon. onMeasure picks one of the two texts and sizes the view from it, and onLayout
 * places the icon using the stored last-line widths. Touches near the icon toggle expanded and
 * request a new layout, while taps on the text go to the user's click listener. setText does its
 * work in a posted coroutine that needs a measured width, and textVersion makes an older pending
 * run give up when a newer call arrives.
 */
package com.live.voicebar.widget.expandabletextview

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.StaticLayout
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.Px
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.PrecomputedTextCompat
import com.norlavio.mojito.R
import com.live.voicebar.uikit.view.BiTeaTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.max
import unnamed.ContextUtils

/**
 * Has two children: the text, laid out at the top left inside the padding, and the toggle icon,
 * placed from the widths that setText computes.
 */
class BiTeaExpandableTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr), View.OnClickListener {

    private val textView: BiTeaTextView = BiTeaTextView(context)
    /**
     * The toggle icon; it gets a zero-size layout and empty hit bounds whenever the text is not
     * collapsible.
     */
    private val toggleView = ImageView(context)

    /**
     * The max line that text is shown, default is 3.
     */
    private var maxLines = 3

    /**
     * Icon shown while collapsed; setText also measures this drawable's width to reserve room
     * after the ellipsis.
     */
    @DrawableRes
    private var expandIconRes = R.drawable.ic_nft_expand

    /**
     * Icon shown while expanded.
     */
    @DrawableRes
    private var foldIconRes = R.drawable.ic_nft_fold

    /**
     * The margin between text and icon, default is 8dp.
     */
    @Px
    private var iconMargin: Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics)

    /**
     * Indicate whether text is expanded,default is false.
     */
    private var expanded = false

    /**
     * Full text, shown by onMeasure when expanded.
     */
    private var expandedText: CharSequence? = null
    /**
     * Text shown when collapsed: the first maxLines lines, the last one possibly shortened, plus
     * the ellipsis.
     */
    private var collapsedText: CharSequence? = null
    /**
     * True only when the text needs more than maxLines lines; when false, measure and layout
     * ignore the two texts above and the icon.
     */
    private var collapsible = false

    /**
     * Height of one line from the font's ascent to descent; it is read once in init, after the
     * styled text size is applied, and is used both to reserve an extra row and to centre the icon
     * in a line.
     */
    private val lineHeight: Float
    /**
     * Copy of the icon's last layout rectangle, used only for hit testing in handleTouch.
     */
    private val iconBounds = Rect()

    private var userClickListener: OnClickListener? = null
    /**
     * Set by ignoreNextClick and cleared by the next onClick, so exactly one click is swallowed.
     */
    private var ignoreNextClick = false
    /**
     * Incremented on every setText; a posted run compares its captured value to this one and stops
     * when they differ.
     */
    private var textVersion = 0

    /**
     * Pixel width of the full text's last line, measured from the content's left edge.
     */
    private var expandedLastLineWidth = 0f
    /**
     * Width of the collapsed last line including the ellipsis; the icon is placed iconMargin to
     * its right.
     */
    private var collapsedLastLineWidth = 0f

    // icon touch
    private var downX = -1f
    /**
     * Set on ACTION_DOWN so that ACTION_UP can require that both the press and the release fell on
     * the icon.
     */
    private var downY = -1f

    private val ellipsis = "\u2026"

    init {
        textView.apply {
            textView.movementMethod = LinkMovementMethod.getInstance()
            // Text metrics use simple line breaking and no hyphenation on API 23 and above, so the
            // text view breaks lines the same way as the layouts built in layoutFor.
            val builder = PrecomputedTextCompat.Params.Builder(textView.paint)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                builder.setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE)
                builder.setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NONE)
            }
            textView.setTextMetricsParamsCompat(builder.build())
        }
        // Clicks on the text come back through onClick, where the ignore flag and the user
        // listener are applied.
        textView.setOnClickListener(this@BiTeaExpandableTextView)

        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.BiTeaExpandableTextView)
            with(a) {
                maxLines = getInt(R.styleable.BiTeaExpandableTextView_maxLines, maxLines)
                expandIconRes =
                    getResourceId(R.styleable.BiTeaExpandableTextView_expandIconRes, expandIconRes)
                foldIconRes =
                    getResourceId(R.styleable.BiTeaExpandableTextView_foldIconRes, foldIconRes)
                expanded = getBoolean(R.styleable.BiTeaExpandableTextView_expanded, false)
                val textColor = getColor(R.styleable.BiTeaExpandableTextView_textColor, Color.BLACK)
                // The 12dp default is converted to pixels here and then applied with
                // COMPLEX_UNIT_PX, so it is not scaled twice.
                val textSize =
                    getDimension(
                        R.styleable.BiTeaExpandableTextView_textSize,
                        12f.with(Resources.getSystem().displayMetrics)
                    )
                iconMargin =
                    getDimension(
                        R.styleable.BiTeaExpandableTextView_iconMargin,
                        8f.with(Resources.getSystem().displayMetrics)
                    )
                val spacingExtra = getDimension(R.styleable.BiTeaExpandableTextView_spacingExtra, 0f)
                val spacingMultiplier =
                    getFloat(R.styleable.BiTeaExpandableTextView_spacingMultiplier, 1f)
                // Recycled only after every attribute has been read; the values are applied to the
                // text view afterwards.
                recycle()
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                textView.setTextColor(textColor)
                textView.setLineSpacing(spacingExtra, spacingMultiplier)
            }
        }

        // Both children use MarginLayoutParams because measureChildWithMargins requires that type.
        addView(textView, MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        addView(toggleView, MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        // Read after the text size has been set, so lineHeight matches the styled font rather than
        // the default.
        val metrics = textView.paint.fontMetrics
        lineHeight = metrics.descent - metrics.ascent
    }

    /**
     * XML children also get MarginLayoutParams, for the same reason.
     */
    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
        return MarginLayoutParams(context, attrs)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Touches on the icon are consumed here, before any child sees them, so a tap on the icon
        // neither follows a link nor clicks the text.
        if (ev != null && handleTouch(ev)) {
            return true
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onClick(v: View) {
        if (ignoreNextClick) {
            ignoreNextClick = false
            return
        }
        userClickListener?.onClick(v)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // The icon is measured first, even when it is hidden, because the expanded branch compares
        // against its measured width.
        measureChildWithMargins(toggleView, widthMeasureSpec, 0, heightMeasureSpec, 0)

        if (!collapsible) {
            measureChildWithMargins(textView, widthMeasureSpec, 0, heightMeasureSpec, 0)
            setMeasuredDimension(width, textView.measuredHeight + paddingTop + paddingBottom)
            return
        }

        // The text view's content is swapped here on every measure, so a toggle only needs
        // requestLayout to show the other text.
        if (expanded) {
            textView.setText(expandedText, TextView.BufferType.SPANNABLE)
            measureChildWithMargins(textView, widthMeasureSpec, 0, heightMeasureSpec, 0)

            val enoughWidth =
                width - paddingLeft - paddingRight - expandedLastLineWidth > toggleView.measuredWidth + iconMargin
            val height = if (enoughWidth) {
                textView.measuredHeight
            } else {
                // The extra row is as tall as a text line or the icon, whichever is larger.
                textView.measuredHeight + max(lineHeight, toggleView.measuredHeight.toFloat()).toInt()
            }
            setMeasuredDimension(width, height + paddingTop + paddingBottom)
        } else {
            // No extra row is reserved here, because setText already shortened collapsedText to
            // leave room for the icon on its last line.
            textView.setText(collapsedText, TextView.BufferType.SPANNABLE)
            measureChildWithMargins(textView, widthMeasureSpec, 0, heightMeasureSpec, 0)
            setMeasuredDimension(width, textView.measuredHeight + paddingTop + paddingBottom)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        textView.layout(
            paddingLeft,
            paddingTop,
            paddingLeft + textView.measuredWidth,
            paddingTop + textView.measuredHeight
        )

        if (!collapsible) {
            // Emptying iconBounds makes isPointInBounds reject every touch until the text
            // becomes collapsible.
            iconBounds.setEmpty()
            toggleView.layout(0, 0, 0, 0)
            return
        }

        // Offset that centres the icon inside a line of lineHeight; it becomes negative when the
        // icon is taller than a line, and the icon then spills above and below that line.
        val sidePadding = (lineHeight - toggleView.measuredHeight) / 2f
        var left = 0
        var top = 0
        var right = 0
        var bottom = 0

        if (expanded) {
            // This must use the same test as onMeasure; otherwise the icon could be placed in a
            // row that was never measured, or overlap the text.
            if (!(width - paddingLeft - paddingRight - expandedLastLineWidth > toggleView.measuredWidth + iconMargin)) {
                left = paddingLeft
                // Icon goes in the extra row below the text, at the left edge.
                top = (paddingTop + textView.measuredHeight + sidePadding).toInt()
                right = paddingLeft + toggleView.measuredWidth
                bottom = (paddingTop + textView.measuredHeight + lineHeight - sidePadding).toInt()
            } else {
                // Icon sits on the last text line, iconMargin after the end of the text.
                left = (paddingLeft + expandedLastLineWidth + iconMargin).toInt()
                top = (paddingTop + textView.measuredHeight - lineHeight + sidePadding).toInt()
                right =
                    (paddingLeft + expandedLastLineWidth + iconMargin + toggleView.measuredWidth).toInt()
                bottom = (paddingTop + textView.measuredHeight - sidePadding).toInt()
            }
        } else {
            // Collapsed: the icon follows the ellipsis on the last visible line.
            left = (paddingLeft + collapsedLastLineWidth + iconMargin).toInt()
            top = (paddingTop + textView.measuredHeight - lineHeight + sidePadding).toInt()
            right =
                (paddingLeft + collapsedLastLineWidth + iconMargin + toggleView.measuredWidth).toInt()
            bottom = (paddingTop + textView.measuredHeight - sidePadding).toInt()
        }
        // Hit bounds always match where the icon was laid out.
        iconBounds.set(left, top, right, bottom)
        toggleView.layout(left, top, right, bottom)
    }


    /**
     * Sets the click listener for this view.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        // The listener is only stored, not registered on this view; it runs from onClick when the
        // text child is clicked.
        userClickListener = listener
    }

    /**
     * Long presses go to the text child; a tap released on the icon cancels any pending long
     * press.
     */
    override fun setOnLongClickListener(l: OnLongClickListener?) {
        textView.setOnLongClickListener(l)
    }

    /**
     * Keeps the next click on the text from reaching the click listener.
     */
    fun ignoreNextClick() {
        ignoreNextClick = true
    }

    /**
     * Sets the text; text longer than [maxLines] lines gets a toggle icon to expand or collapse it.
     */
    fun setText(text: CharSequence, isExpanded: Boolean = false) {
        // Taken before the empty check, so clearing the text also cancels any earlier posted run.
        val version = ++textVersion
        // Empty text is applied at once, without posting, and turns off collapsing.
        if (text.isEmpty()) {
            expandedText = null
            collapsedText = null
            collapsible = false
            toggleView.visibility = GONE
            expanded = false
            textView.text = ""
            requestLayout()
            return
        }

        // Posted so that it runs after a pending layout pass; layoutFor and the overflow check
        // read measuredWidth.
        post {
            // If no lifecycle scope is found, nothing is launched and the previous text stays
            // shown.
            ContextUtils.findLifecycleScope(context)?.launch {
                if (version != textVersion) return@launch
                expanded = isExpanded
                // Lays out the full text at the content width to count its lines.
                val lineLayout = layoutFor(text)
                // the text fits within maxLines, so there is nothing to collapse
                if (lineLayout.lineCount <= maxLines) {
                    this@BiTeaExpandableTextView.expandedText = text
                    this@BiTeaExpandableTextView.collapsedText = text
                    collapsible = false

                    toggleView.visibility = GONE
                    textView.setText(text, TextView.BufferType.SPANNABLE)
                    requestLayout()
                    return@launch
                }

                // The icon shows the action that a tap will perform: fold when expanded, expand
                // when collapsed.
                if (isExpanded) {
                    toggleView.setImageResource(foldIconRes)
                } else {
                    toggleView.setImageResource(expandIconRes)
                }

                collapsible = true
                toggleView.visibility = VISIBLE
                expandedText = text
                textView.setText(text, TextView.BufferType.SPANNABLE)

                // find the last line text
                val expandedLastLineStartIndex =
                    lineLayout.getLineStart(lineLayout.lineCount - 1).coerceAtMost(text.length)
                val expandedLastLineEndIndex =
                    lineLayout.getLineEnd(lineLayout.lineCount - 1).coerceAtMost(text.length)
                val expandedLastLineText = text.subSequence(
                    expandedLastLineStartIndex, expandedLastLineEndIndex
                ).removeSuffix("\r\n").removeSuffix("\n")
                val expandedLastLineWidth = layoutFor(expandedLastLineText).getLineWidth(0)
                this@BiTeaExpandableTextView.expandedLastLineWidth = expandedLastLineWidth

                // Line maxLines - 1 is the last line shown when collapsed; it exists here because
                // lineCount is larger than maxLines.
                val collapsedLastLineStart = lineLayout.getLineStart(maxLines - 1).coerceAtMost(text.length)
                val collapsedLastLineEnd = lineLayout.getLineEnd(maxLines - 1).coerceAtMost(text.length)
                val lastLineText = text.subSequence(
                    collapsedLastLineStart, collapsedLastLineEnd
                ).removeSuffix("\r\n").removeSuffix("\n")
                val collapsedLastLineWidth = layoutFor(lastLineText).getLineWidth(0)

                val textViewPaint = textView.paint
                val ellipsisWidth = textViewPaint.measureText(ellipsis)
                val toggleIcon = ResourcesCompat.getDrawable(
                    context.resources, expandIconRes, context.theme
                )
                // Room needed after the text is the ellipsis plus the icon's intrinsic width, or
                // just the ellipsis if the drawable cannot be loaded.
                val totalWidth = toggleIcon?.let {
                    ellipsisWidth + it.intrinsicWidth
                } ?: ellipsisWidth

                val overflow =
                    paddingLeft + collapsedLastLineWidth + totalWidth + iconMargin > measuredWidth

                val spannableStringBuilder = SpannableStringBuilder()
                // Collapsed text is the earlier lines kept as they are, then the last line, then
                // the ellipsis.
                if (!overflow) {
                    this@BiTeaExpandableTextView.collapsedLastLineWidth =
                        collapsedLastLineWidth + ellipsisWidth
                    spannableStringBuilder.append(
                        text.subSequence(
                            0, collapsedLastLineStart.coerceAtMost(text.length)
                        )
                    ).append(lastLineText).append(ellipsis)
                    collapsedText = spannableStringBuilder
                    requestLayout()
                    return@launch
                }

                // Finds how much of the end of the last line must be dropped to make room for the
                // ellipsis, icon and margin.
                val endTextIndex = getEndTextIndex(lastLineText, totalWidth + iconMargin)
                // The search suspends, so setText may have been called again meanwhile; a newer
                // call wins.
                if (version != textVersion) return@launch
                this@BiTeaExpandableTextView.collapsedLastLineWidth =
                    layoutFor(
                        lastLineText.subSequence(
                            0, endTextIndex.coerceAtMost(lastLineText.length)
                        )
                    ).getLineWidth(0) + ellipsisWidth

                // Same shape as the fitting case, but the last line is cut at endTextIndex before
                // the ellipsis is added.
                spannableStringBuilder.append(
                    text.subSequence(
                        0, collapsedLastLineStart.coerceAtMost(text.length)
                    )
                ).append(
                    lastLineText.subSequence(
                        0, endTextIndex.coerceAtMost(lastLineText.length)
                    )
                ).append(ellipsis)
                collapsedText = spannableStringBuilder
                requestLayout()
            }
        }
    }

    /**
     * Returns true only for a press that lands on the icon and for a release that completes an
     * icon tap; everything else falls through to the normal dispatch.
     */
    private fun handleTouch(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.getX(0)
                downY = event.getY(0)
                // Consuming the press keeps the children from receiving this gesture.
                if (isPointInBounds(iconBounds, downX, downY)) {
                    return true
                }
            }

            MotionEvent.ACTION_UP -> {
                if (isPointInBounds(iconBounds, downX, downY) && isPointInBounds(
                        iconBounds,
                        event.getX(0),
                        event.getY(0)
                    )
                ) {
                    // If the icon is tapped while the text is not collapsible, the tap is still
                    // consumed but nothing toggles.
                    if (collapsible) {
                        if (expanded) {
                            expanded = false
                            toggleView.setImageResource(expandIconRes)
                        } else {
                            expanded = true
                            toggleView.setImageResource(foldIconRes)
                        }
                        requestLayout()
                    }
                    cancelLongPress()
                    return true
                }
            }
        }
        return false
    }

    private fun isPointInBounds(bounds: Rect, x: Float, y: Float): Boolean {
        // Empty bounds, as set when the text is not collapsible, reject every point.
        if (bounds.left >= bounds.right || bounds.top >= bounds.bottom) return false

        // Extends the icon's hit area by 10dp on each side.
        val padding = 10f.with(Resources.getSystem().displayMetrics).toInt()
        val actualLeft = bounds.left - padding
        val actualRight = bounds.right + padding
        val actualTop = bounds.top - padding
        val actualBottom = bounds.bottom + padding

        // Left and top edges are inclusive, right and bottom edges exclusive.
        if (x < actualLeft || x >= actualRight || y < actualTop || y >= actualBottom) {
            return false
        }

        return true
    }

    /**
     * Converts dp values to pixels.
     */
    private fun Float.with(metrics: DisplayMetrics): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, metrics)
    }

    /**
     * Builds a layout with the text view's paint, spacing and line-break settings at the current
     * content width, so its results depend on a measure having already run; the alignment does not
     * change getLineWidth.
     */
    private fun layoutFor(text: CharSequence): StaticLayout {
        val availableWidth = this.measuredWidth - this.paddingLeft - this.paddingRight
        val layout = if (SDK_INT >= Build.VERSION_CODES.M) {
            val builder = StaticLayout
                .Builder.obtain(text, 0, text.length, textView.paint, availableWidth)
            if (SDK_INT >= Build.VERSION_CODES.P) {
                builder.setUseLineSpacingFromFallbacks(textView.isFallbackLineSpacing)
            }
            builder.setBreakStrategy(textView.breakStrategy)
                .setHyphenationFrequency(textView.hyphenationFrequency)
                .setAlignment(Layout.Alignment.ALIGN_CENTER)
                .setLineSpacing(textView.lineSpacingExtra, textView.lineSpacingMultiplier)
                .build()
        } else {
            @Suppress("DEPRECATION") StaticLayout(
                text,
                textView.paint,
                availableWidth,
                Layout.Alignment.ALIGN_CENTER,
                textView.lineSpacingMultiplier,
                textView.lineSpacingExtra,
                true
            )
        }
        return layout
    }

    /**
     * Scans from the end of the line, growing a suffix until its width reaches usedWidth, and
     * returns that suffix's start as the cut point. For example, with "abcdef" at 10px per
     * character and usedWidth 25, the suffix "def" (30px) is the first that is wide enough, so 3
     * is returned and "abc" is kept. When the cut would split a surrogate pair, the index moves
     * back one so the whole pair is dropped. If no suffix is wide enough, length - 1 is returned.
     */
    private suspend fun getEndTextIndex(lineText: CharSequence, usedWidth: Float): Int {
        return withContext(Dispatchers.Default) {
            return@withContext (lineText.length - 1 downTo 0).firstNotNullOfOrNull { index ->
                val remainText = lineText.subSequence(index, lineText.length)
                val layout = layoutFor(remainText)
                if (layout.getLineWidth(0) >= usedWidth) {
                    if (index > 1 && Character.isSurrogatePair(lineText[index - 1], lineText[index])) {
                        index - 1
                    } else {
                        index
                    }
                } else {
                    null
                }
            } ?: (lineText.length - 1)
        }
    }
}
