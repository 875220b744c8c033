/*
 * An image view that tells an optional listener, on each visibility change of itself or an
 * ancestor, whether it is actually shown. It also keeps the last click listener readable through
 * onClickListener. The image and background setters only forward to the superclass.
 */
package com.live.voicebar.uikit.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import unnamed.OnViewVisibilityChangedListener

open class BiTeaImageView : AppCompatImageView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * While this is null, visibility changes are reported to no one.
     */
    private var visibilityListener: OnViewVisibilityChangedListener? = null
    /**
     * Read-only outside the class and updated only in setOnClickListener, so it mirrors whatever
     * was last passed there, including null.
     */
    var onClickListener: View.OnClickListener? = null
        private set

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // isShown also requires every ancestor to be visible and the view to be attached, so
        // hiding a parent reports GONE. INVISIBLE is never passed on, because it is folded into
        // GONE.
        val isShowValue = isShown
        visibilityListener?.onChanged(if (isShowValue) View.VISIBLE else View.GONE)
    }

    fun setOnViewVisibilityChangedListener(listener: OnViewVisibilityChangedListener?) {
        visibilityListener = listener
    }

    override fun setImageBitmap(bitmap: Bitmap?) {
        super.setImageBitmap(bitmap)
    }

    override fun setImageResource(resId: Int) {
        super.setImageResource(resId)
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
    }

    override fun setBackgroundResource(resid: Int) {
        super.setBackgroundResource(resid)
    }

    override fun setBackgroundDrawable(background: Drawable?) {
        super.setBackgroundDrawable(background)
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        onClickListener = listener
        super.setOnClickListener(listener)
    }

}
