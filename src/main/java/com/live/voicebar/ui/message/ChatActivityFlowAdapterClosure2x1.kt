/*
 * Hooks into the binding of the chat's own-message holders so that tapping a message's failure
 * icon sends and saves that message again through the activity.
 */
package com.live.voicebar.ui.message

import androidx.recyclerview.flow.adapter.FlowAdapter
import com.live.voicebar.ui.message.viewholder.ChatMessageSelfHolder
import com.mitalin.ktx.setOnSafeClickListener

/**
 * 聊天界面 ViewHolder 的绑定时机
 *
 * */
class ChatActivityFlowAdapterClosure2x1(private val activity: ChatActivity) :
	FlowAdapter.HolderCallback<ChatMessageSelfHolder>() {

	override fun onHolderBindData(holder: ChatMessageSelfHolder) {
		super.onHolderBindData(holder)
		// The listener is set again on every bind, so a recycled holder resends the data it shows
		// now.
		holder.getFailedIcon().setOnSafeClickListener {
			activity.sendAndSaveMessage(holder.data)
		}
	}

	override fun onHolderCreated(holder: ChatMessageSelfHolder) {
		super.onHolderCreated(holder)
	}

}
