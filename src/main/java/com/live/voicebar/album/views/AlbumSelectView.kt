package com.live.voicebar.album.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mitalin.ktx.setOnSafeClickListener
import com.norlavio.mojito.R

/**
 * The album's selection bar: the checked files as thumbnails, an edit button for the current
 * image, and the apply button with the count checked out of the limit.
 */
class AlbumSelectView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    val thumbList = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    }
    private val editButton = TextView(context).apply { setText(R.string.album_edit) }
    private val applyButton = TextView(context)

    var limitCount: Int = Int.MAX_VALUE
        @JvmName("assignLimitCount") set(value) {
            field = value
            refreshCount()
        }

    var applySelectListener: (() -> Unit)? = null
        @JvmName("assignApplySelectListener") set

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(thumbList, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(editButton)
        addView(applyButton)
        applyButton.setOnSafeClickListener { applySelectListener?.invoke() }
        refreshCount()
    }

    fun setLimitCount(count: Int) {
        limitCount = count
    }

    fun setApplySelectListener(listener: () -> Unit) {
        applySelectListener = listener
    }

    fun setEditButtonClickListener(listener: () -> Unit) {
        editButton.setOnSafeClickListener { listener() }
    }

    /** The edit button shows only for a file the editor can take. */
    fun updateButtons(editEnabled: Boolean) {
        editButton.visibility = if (editEnabled) View.VISIBLE else View.GONE
    }

    fun scrollToItem(position: Int) {
        if (position >= 0) thumbList.smoothScrollToPosition(position)
    }

    /** Shows the checked count on the apply button, which works once something is checked. */
    fun refreshCount() {
        val count = thumbList.adapter?.itemCount ?: 0
        applyButton.text = context.getString(R.string.album_apply_count, count, limitCount)
        applyButton.isEnabled = count > 0
    }

    fun show() {
        visibility = View.VISIBLE
    }

    fun hide() {
        visibility = View.GONE
    }
}
