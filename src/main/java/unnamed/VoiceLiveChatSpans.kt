package unnamed

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.SparseArray
import android.view.View
import androidx.core.content.ContextCompat

/**
 * An @mention in the room chat text: clickable, drawn in [colorRes] without underline, and
 * carrying tagged data (the mentioned user) that the text can be searched for later.
 */
class AtSpan : ClickableSpan() {
    var onClick: ((View) -> Unit)? = null

    /** The colour resource of the mention; 0 keeps the text's link colour. */
    var colorRes: Int = 0

    private val tags = SparseArray<Any>()

    fun setTag(key: Int, value: Any?) {
        tags.put(key, value)
    }

    fun getTag(key: Int): Any? = tags.get(key)

    override fun onClick(widget: View) {
        onClick?.invoke(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
        if (colorRes != 0) ds.color = ContextCompat.getColor(AppContextProvider.context(), colorRes)
    }
}

/** A link token in the room chat text: clickable, drawn in [color] without underline. */
class ChatLinkSpan : ClickableSpan() {
    private var onClickAction: ((View) -> Unit)? = null

    /** The colour of the link; 0 keeps the text's link colour. */
    var color: Int = 0

    fun setOnClick(action: (View) -> Unit) {
        onClickAction = action
    }

    override fun onClick(widget: View) {
        onClickAction?.invoke(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
        if (color != 0) ds.color = color
    }
}
