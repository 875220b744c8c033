/*
 * A text view that adds emoji support only once the emoji font is known to be loaded, along with
 * the same visibility reporting and readable click listener as the other views.
 * getEmojiTextViewHelper creates the EmojiTextViewHelper lazily, the first time it is asked after
 * EmojiFontLoader.isLoaded turns true. setAllCaps and setFilters go through the helper when it
 * exists and fall back to plain TextView behaviour when it does not.
 */
package com.live.voicebar.uikit.view

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import unnamed.EmojiFontLoader
import unnamed.OnViewVisibilityChangedListener
import androidx.emoji2.viewsintegration.EmojiTextViewHelper

open class BiTeaTextView : AppCompatTextView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Stays null until the font is loaded; once created, it is kept for the life of the view.
     */
    private var emojiTextViewHelper: EmojiTextViewHelper? = null

    private var visibilityListener: OnViewVisibilityChangedListener? = null
    var onClickListener: OnClickListener? = null
        private set

    private fun getEmojiTextViewHelper(): EmojiTextViewHelper? {

        // Checked on every call, so a view created before the font loads picks up emoji handling
        // on its next setAllCaps or setFilters call; earlier calls are not replayed.
        if (EmojiFontLoader.isLoaded.get() && emojiTextViewHelper == null){
            val helper = EmojiTextViewHelper(this)
            // Installs the helper's transformation method on this view right away.
            helper.updateTransformationMethod()
            emojiTextViewHelper = helper
        }

        return emojiTextViewHelper
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        val isShowValue = isShown
        visibilityListener?.onChanged(if (isShowValue) VISIBLE else GONE)
    }

    fun setOnViewVisibilityChangedListener(listener: OnViewVisibilityChangedListener?) {
        visibilityListener = listener
    }

    override fun setAllCaps(allCaps: Boolean) {
        super.setAllCaps(allCaps)
        // Passes the caps setting to the helper so its transformation matches; skipped while no
        // helper exists.
        getEmojiTextViewHelper()?.setAllCaps(allCaps)
    }

    /**
     * With a helper present the filters pass through helper.getFilters before being applied; otherwise they
     * are applied unchanged.
     */
    override fun setFilters(filters: Array<out InputFilter>) {
        val helper = getEmojiTextViewHelper()
        if (helper != null) {
            super.setFilters(helper.getFilters(filters))
        } else {
            super.setFilters(filters)
        }
    }

    override fun setOnClickListener(l: OnClickListener?) {
        onClickListener = l
        super.setOnClickListener(l)
    }

}
