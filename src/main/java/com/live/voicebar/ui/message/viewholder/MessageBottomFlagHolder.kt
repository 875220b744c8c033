package com.live.voicebar.ui.message.viewholder

import android.view.View
import androidx.recyclerview.flow.adapter.FlowHolder
import unnamed.MessageBottomFlagItem

/** The bottom mark of a list of received messages: its layout is the whole of it. */
class MessageBottomFlagHolder(view: View) : FlowHolder<MessageBottomFlagItem>(view) {
    override fun onBind(data: MessageBottomFlagItem) {
    }

    override fun matches(data: MessageBottomFlagItem): Boolean = true
}
