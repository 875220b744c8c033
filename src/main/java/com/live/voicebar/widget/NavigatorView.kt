/*
 * Shows a title bar with a leading button, a trailing button and a title. Both buttons start
 * hidden, and each appears only once a listener is set for it. The back and close setters share
 * the leading button, so the later of the two calls decides its icon and its click action.
 */
package com.live.voicebar.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.norlavio.mojito.R
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.NavigatorViewBinding

class NavigatorView : FrameLayout {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        binding = NavigatorViewBinding.inflate(LayoutInflater.from(getContext()), this)
        binding.navigationBack.visibility = GONE
        binding.navigationMore.visibility = GONE
    }

    /**
     * Assigned in the constructor, before any setter can use it.
     */
    private val binding: NavigatorViewBinding

    fun setOnBackListener(onBack: () -> Unit) {
        binding.navigationBack.visibility = VISIBLE
        binding.navigationBack.setImageResource(R.drawable.ic_white_back)
        binding.navigationBack.setOnSafeClickListener {
            onBack.invoke()
        }
    }

    fun setOnCloseListener(onClose: () -> Unit) {
        binding.navigationBack.visibility = VISIBLE
        binding.navigationBack.setImageResource(R.drawable.ic_close_white_noskin)
        binding.navigationBack.setOnSafeClickListener {
            onClose.invoke()
        }
    }

    fun setOnMoreListener(onMore: () -> Unit) {
        binding.navigationMore.visibility = VISIBLE
        binding.navigationMore.setOnSafeClickListener {
            onMore.invoke()
        }
    }

    /**
     * Only the title text changes here; the visibility of either button is left as it was.
     */
    fun setTitle(title: String) {
        binding.navigationTitle.text = title
    }

}
