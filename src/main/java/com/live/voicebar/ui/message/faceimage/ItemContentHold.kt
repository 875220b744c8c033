/*
 * Shows one chat option as text, with the option's icon drawn above it when iconResId is non-zero.
 * On click, it fetches a callback stored under click_callback in the parent adapter's extras and
 * passes the item to it.
 */
package com.live.voicebar.ui.message.faceimage

import android.view.View
import androidx.recyclerview.flow.adapter.FlowHolder
import unnamed.ItemContentBinding
import unnamed.ListUtils

/**
 * 聊天操作选项的item
 **/
class ItemContentHold(view: View) : FlowHolder<ChatItemOptEnum>(view) {

    private val binding = ItemContentBinding.bind(view)

    override fun matches(data: ChatItemOptEnum): Boolean {
        return false
    }

    override fun onBind(item: ChatItemOptEnum) {
        binding.contentText.text = item.content
        if (item.iconResId != 0) {
            binding.contentText.setCompoundDrawablesWithIntrinsicBounds(0, item.iconResId, 0, 0)
        }
        binding.root.setOnClickListener {
            // If no callback is stored, the cast gives null and the click does nothing.
            val callback = ListUtils.get(parentAdapter.extras, "click_callback") as ((ChatItemOptEnum) -> Unit)?
            callback?.invoke(item)
        }
    }
}
