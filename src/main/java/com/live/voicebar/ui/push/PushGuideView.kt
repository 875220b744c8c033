/*
 * Custom RelativeLayout that inflates its own layout on construction and passes taps on its open
 * and close views to callbacks that setClick supplies.
 */
package com.live.voicebar.ui.push

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import com.mitalin.ktx.setOnSafeClickListener

import unnamed.PushGuideViewBinding

class PushGuideView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    /**
     * Passing true attaches the inflated views to this layout directly.
     */
    val binding: PushGuideViewBinding = PushGuideViewBinding.inflate(LayoutInflater.from(context), this, true)

    fun setClick(openFun: () -> Unit, closeFun: () -> Unit) {
        binding.open.setOnSafeClickListener {
            openFun.invoke()
        }
        binding.close.setOnSafeClickListener {
            closeFun.invoke()
        }
    }
}
