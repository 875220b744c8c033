package unnamed

import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.widget.EditText
import com.live.voicebar.ktx.showDefaultToast

/** A TextWatcher whose three callbacks do nothing unless overridden. */
open class SimpleTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {}
}

/** Input filters of the room's text fields. */
object EditTextFilters {
    /** Drops emoji (and other pictographs) from typed or pasted text. */
    fun emojiFilter(editText: EditText): InputFilter = InputFilter { source, start, end, _, _, _ ->
        var found = false
        val kept = StringBuilder()
        var i = start
        while (i < end) {
            val cp = Character.codePointAt(source, i)
            val type = Character.getType(cp)
            val emoji = Character.charCount(cp) > 1 || type == Character.OTHER_SYMBOL.toInt() || type == Character.SURROGATE.toInt()
            if (emoji) found = true else kept.appendCodePoint(cp)
            i += Character.charCount(cp)
        }
        if (found) kept else null
    }

    /** Caps the text at [max] characters; going past it shows [toast]. */
    fun lengthFilter(editText: EditText, max: Int, toast: String?): InputFilter = object : InputFilter.LengthFilter(max) {
        override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
            val result = super.filter(source, start, end, dest, dstart, dend)
            if (result != null && !toast.isNullOrEmpty()) showDefaultToast(toast)
            return result
        }
    }
}

/** Replaces the text and puts the cursor at its end. */
fun EditText.replaceText(input: CharSequence) {
    setText(input)
    setSelection(text.length)
}

/** Inserts [input] at the cursor (at the end when there is none). */
fun EditText.appendText(input: CharSequence) {
    val at = selectionEnd.takeIf { it >= 0 } ?: text.length
    text.insert(at, input)
}

/** The left and right padding of a text, set together. */
var android.widget.TextView.horizontalPadding: Int
    get() = paddingLeft
    set(value) = setPadding(value, paddingTop, value, paddingBottom)

/** The top and bottom padding of a text, set together. */
var android.widget.TextView.verticalPadding: Int
    get() = paddingTop
    set(value) = setPadding(paddingLeft, value, paddingRight, value)

/** The face of the room's gift counts: the room's default (bold) font. */
object FontConfig {
    fun getTypeface(): android.graphics.Typeface? =
        androidx.core.content.res.ResourcesCompat.getFont(AppContextProvider.context(), VoiceLiveResources.getDefaultFontRes())
}

/** Start options of a screen opened from here: only an activity can animate the change. */
fun android.content.Context.getTransitionCompat(): android.os.Bundle? =
    (this as? android.app.Activity)?.let { androidx.core.app.ActivityOptionsCompat.makeBasic().toBundle() }

/** Starts the screen without an animation. */
fun android.content.Intent.putNoTransition() {
    addFlags(android.content.Intent.FLAG_ACTIVITY_NO_ANIMATION)
}

/** Shows the view, or makes it invisible (keeping its place). */
fun android.view.View.setVisibleState(visible: Boolean) {
    visibility = if (visible) android.view.View.VISIBLE else android.view.View.INVISIBLE
}

/** Text lengths as the user sees them: an emoji or other surrogate pair counts once. */
object TextLengthUtils {
    fun count(text: CharSequence?): Int = text?.let { Character.codePointCount(it, 0, it.length) } ?: 0
}

/** How a clickable part of a text looks and what a tap on it does. */
class SpanStyleBuilder {
    internal var colorRes: Int = 0
    internal var click: ((android.view.View) -> Unit)? = null

    fun color(colorRes: Int) = apply { this.colorRes = colorRes }

    fun onClick(block: (android.view.View) -> Unit) = apply { click = block }
}

/** Makes the first [target] in [span] clickable, styled by [style]. */
fun SpanUtils.setClickSpan(span: android.text.Spannable, target: String, style: SpanStyleBuilder) {
    val start = span.indexOf(target)
    if (start < 0) return
    span.setSpan(object : android.text.style.ClickableSpan() {
        override fun onClick(widget: android.view.View) {
            style.click?.invoke(widget)
        }

        override fun updateDrawState(ds: android.text.TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
            if (style.colorRes != 0) ds.color = androidx.core.content.ContextCompat.getColor(AppContextProvider.context(), style.colorRes)
        }
    }, start, start + target.length, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
}
