/*
 * A LinearLayout with the same visibility reporting and readable click listener as the image view.
 * Each visibility change of the layout or an ancestor reaches the optional listener as VISIBLE or
 * GONE, based on isShown.
 */
package com.live.voicebar.uikit.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import unnamed.OnViewVisibilityChangedListener

open class BiTeaLinearLayout : LinearLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    private var visibilityListener: OnViewVisibilityChangedListener? = null
    var onClickListener: OnClickListener? = null
        private set

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Uses isShown rather than the visibility argument, because changedView may be an ancestor
        // whose change also hides this layout.
        val isShowValue = isShown
        visibilityListener?.onChanged(if (isShowValue) View.VISIBLE else View.GONE)
    }

    fun setOnViewVisibilityChangedListener(listener: OnViewVisibilityChangedListener?) {
        visibilityListener = listener
    }

    override fun setOnClickListener(l: OnClickListener?) {
        // Stored before delegating so the public getter and the listener the view actually uses
        // stay in step.
        onClickListener = l
        super.setOnClickListener(l)
    }

}
