/*
 * Binds the end-of-list footer, showing the item's own text or, when that is null, the app's
 * no-more string. matches always returns false.
 */
package com.live.voicebar.ui.detail.holder

import android.view.View
import androidx.recyclerview.flow.adapter.FlowHolder
import com.norlavio.mojito.R
import unnamed.ColorResolver
import unnamed.NoMoreDataBinding
import unnamed.NoMoreDataItem

class NoMoreDataViewHolder(view: View) : FlowHolder<NoMoreDataItem>(view) {
    var binding: NoMoreDataBinding = NoMoreDataBinding.bind(view)
    override fun matches(data: NoMoreDataItem): Boolean {
        return false
    }

    override fun onBind(data: NoMoreDataItem) {
        binding.textView.text = data.text ?: ColorResolver.loadString(R.string.app_no_more)
    }
}
