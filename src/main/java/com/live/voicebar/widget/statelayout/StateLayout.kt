package com.live.voicebar.widget.statelayout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.StringRes
import com.live.voicebar.ktx.showErrorToast
import unnamed.StateViewConfig

/**
 * Shows its content (the children it is declared with) or one of the empty, error and loading
 * state views of StateViewConfig in place of it. A state view can be given a height, for a layout
 * inside a scrolling parent. With isDataEmpty, the empty and error states are shown only while
 * the list has no data; otherwise the content stays (an error is then only toasted).
 */
class StateLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    enum class Status { CONTENT, EMPTY, ERROR, LOADING }

    var status = Status.CONTENT
        private set

    private val stateViews = HashMap<Status, View>()

    private var onRefresh: (StateLayout.() -> Unit)? = null

    /** What a retry in the empty or error view does, after the layout shows loading again. */
    fun onRefresh(block: StateLayout.() -> Unit) {
        onRefresh = block
    }

    fun showContent() {
        status = Status.CONTENT
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.visibility = if (stateViews.containsValue(child)) View.GONE else View.VISIBLE
        }
    }

    fun showLoading(height: Int = 0) {
        show(Status.LOADING, StateViewConfig.loadingLayout, height, null, StateViewConfig.onLoading)
    }

    fun showEmpty(message: CharSequence? = null, height: Int = 0, isDataEmpty: (() -> Boolean)? = null) {
        if (isDataEmpty != null && !isDataEmpty()) {
            showContent()
            return
        }
        show(Status.EMPTY, StateViewConfig.emptyLayout, height, message?.toString(), StateViewConfig.onEmpty)
    }

    fun showEmpty(@StringRes message: Int, height: Int = 0, isDataEmpty: (() -> Boolean)? = null) {
        showEmpty(context.getString(message), height, isDataEmpty)
    }

    fun showError(
        message: CharSequence? = null, error: Throwable? = null, height: Int = 0,
        isDataEmpty: (() -> Boolean)? = null,
    ) {
        if (isDataEmpty != null && !isDataEmpty()) {
            showContent()
            error.showErrorToast()
            return
        }
        show(Status.ERROR, StateViewConfig.errorLayout, height, message?.toString() ?: error?.message, StateViewConfig.onError)
    }

    /** Back to the loading state, as before the first load. */
    fun reset() {
        showLoading()
    }

    private fun show(status: Status, layout: Int, height: Int, extra: Any?, bind: (View.(Any?) -> Unit)?) {
        this.status = status
        val view = stateViews[status] ?: createStateView(layout)?.also { stateViews[status] = it }
        for (i in 0 until childCount) getChildAt(i).visibility = View.GONE
        if (view == null) return
        view.layoutParams = view.layoutParams.apply {
            this.height = if (height > 0) height else ViewGroup.LayoutParams.MATCH_PARENT
        }
        view.visibility = View.VISIBLE
        bind?.invoke(view, extra)
    }

    private fun createStateView(layout: Int): View? {
        if (layout == 0) return null
        val view = LayoutInflater.from(context).inflate(layout, this, false)
        addView(view, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        for (id in StateViewConfig.retryIds) {
            view.findViewById<View>(id)?.setOnClickListener { reset(); onRefresh?.invoke(this) }
        }
        return view
    }
}
