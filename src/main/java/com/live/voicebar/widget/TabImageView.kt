/*
 * Builds a tab item from two stacked images and an optional label. It reads a normal drawable, a
 * selected drawable and a text from XML attributes and applies them through bind. Selection set on
 * the tab is pushed down to the normal image and the label, so their selected state follows the
 * tab.
 */
package com.live.voicebar.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import unnamed.Styleable
import unnamed.TabImageViewBinding

class TabImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val binding: TabImageViewBinding

    init {
        binding = TabImageViewBinding.inflate(LayoutInflater.from(context), this, true)
        val typedArray = context.obtainStyledAttributes(attrs, Styleable.TabImageView)
        // styleable indices: 2 normal drawable, 1 selected drawable, 3 text
        val dNormal = typedArray.getDrawable(2)
        val dSelected = typedArray.getDrawable(1)
        val text = typedArray.getString(3)
        typedArray.recycle()
        bind(dNormal, text, dSelected)
    }

    fun bind(dNormal: Drawable?, text: String?, dSelected: Drawable?) {
        binding.imageSelected.setImageDrawable(dSelected)
        // The normal image copies its drawable state from this parent, so pressed or selected
        // states on the tab reach it.
        binding.imageNormal.setDuplicateParentStateEnabled(true)
        binding.imageNormal.setImageDrawable(dNormal)
        setText(text)
    }

    override fun callOnClick(): Boolean {
        return super.callOnClick()
    }

    override fun dispatchSetSelected(selected: Boolean) {
        super.dispatchSetSelected(selected)
        binding.imageNormal.isSelected = selected
        binding.textTab.isSelected = selected
    }

    override fun setSelected(selected: Boolean) {
        // The label is updated before super, which in turn passes the state to the children
        // through dispatchSetSelected.
        binding.textTab.isSelected = selected
        super.setSelected(selected)
    }

    fun setText(text: String?) {
        if (text == null || text.isEmpty()) {
            binding.textTab.visibility = GONE
        } else {
            binding.textTab.visibility = VISIBLE
            binding.textTab.text = text
        }
    }
}
