package unnamed

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

/**
 * The state shown over a list: nothing (hidden) or "empty", with a tap that retries when a retry
 * action is set.
 */
class StatusView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    private val textView = TextView(context).apply { gravity = Gravity.CENTER }
    private var retry: (() -> Unit)? = null

    init {
        addView(textView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        visibility = GONE
    }

    fun showEmpty() {
        textView.text = "暂无结果"
        visibility = VISIBLE
    }

    fun hide() {
        visibility = GONE
    }

    /** [action] runs on a tap when [clickable]. */
    fun setOnRetryClickListener(action: () -> Unit, clickable: Boolean) {
        retry = action
        if (clickable) setOnClickListener { retry?.invoke() } else setOnClickListener(null)
    }
}
