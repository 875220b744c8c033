/*
 * Binds a timestamp Long to the time label, formatted by TimeFormatter.formatToMessageTips with
 * the holder's context.
 */
package com.live.voicebar.ui.message.viewholder

import android.view.View
import androidx.recyclerview.flow.adapter.FlowHolder
import unnamed.TimeFormatter
import unnamed.TimeMessageBinding

/**
 * 时间展示消息
 */
class ChatMessageTimeHolder(view: View) : FlowHolder<Long>(view) {

    private val binding by lazy { TimeMessageBinding.bind(view) }

    override fun onBind(data: Long) {
        // 展示时间
        binding.tvTime.text = TimeFormatter.formatToMessageTips(context, data)
    }

    override fun matches(data: Long): Boolean {
        // Always false, unlike the chat bubble holders.
        return false
    }

}
