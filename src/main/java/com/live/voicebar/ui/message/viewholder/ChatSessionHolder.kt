/*
 * Binds one session row and wires its two gestures. A safe click opens ChatActivity with the other
 * member, the session id and type, and the source "message". A long click shows a confirm dialog.
 * Its positive button deletes the session through ChatHelper in the app-wide scope and then posts
 * a SessionStateEvent with the session id. matches rebinds the row and returns true, so each
 * refresh redraws it.
 */
package com.live.voicebar.ui.message.viewholder

import android.view.View
import androidx.core.view.isVisible
import androidx.framework.channel.postEvent
import androidx.recyclerview.flow.adapter.FlowHolder
import com.live.voicebar.message.entity.SessionData
import com.live.voicebar.message.entity.sessionShowMsgText
import com.live.voicebar.ui.dialog.FrodoDialog
import com.live.voicebar.ui.message.ChatActivity
import com.live.voicebar.ui.message.ChatHelper
import com.mitalin.ktx.setOnSafeClickListener
import kotlinx.coroutines.launch
import unnamed.AppScopes
import unnamed.DialogCallback
import unnamed.FormatUtils
import unnamed.LayoutChatSessionHolderBinding
import unnamed.SessionStateEvent
import unnamed.avatarUri
import unnamed.loadImage

/**
 * A member-to-member chat session in the message tab: the other member, the last message, its
 * time and the unread count. A tap opens the chat; a long press offers to delete the session.
 */
class ChatSessionHolder(view: View) : FlowHolder<SessionData>(view) {

    /**
     * Bound lazily on first use from the holder's root view.
     */
    private val binding by lazy { LayoutChatSessionHolderBinding.bind(view) }

    override fun onBind(data: SessionData) {
        val other = data.otherUser
        binding.avatar.loadImage(other.avatarUri.toString())
        binding.tvName.text = other.name
        binding.tvMessage.text = data.lastMsg?.sessionShowMsgText ?: ""
        // lastMsgUt is in seconds.
        binding.tvTime.text = FormatUtils.formatTime(context, 1000 * data.lastMsgUt)
        // A time of 0 or less means there is no last message, so the time is hidden.
        binding.tvTime.isVisible = data.lastMsgUt > 0
        binding.unreadNum.text = FormatUtils.formatCount(data.unreadCount)
        // The badge shows only for a positive count, and a count of 0 hides it.
        binding.unreadNum.isVisible = data.unreadCount > 0
        binding.sessionContainer.setOnSafeClickListener {
            ChatActivity.open(other, data.sessionId, data.sessionType, "message")
        }
        binding.sessionContainer.setOnLongClickListener {
            val dialog = FrodoDialog(context)
            dialog.setDialogListener(
                message = "删除后将清空该会话的聊天记录",
                negative = "取消",
                positive = "删除",
                dialogListener = object : DialogCallback {
                    override fun onPositive(dialog: android.content.DialogInterface) {
                        dialog.dismiss()
                        // The delete runs in the app-wide scope, so it still completes after the
                        // row or page is gone. The event is posted only after deleteSession
                        // returns.
                        AppScopes.scope.launch {
                            ChatHelper.getInstance().deleteSession(data.sessionId)
                            postEvent(SessionStateEvent(data.sessionId))
                        }
                    }

                    // Cancel only closes the dialog, and the session stays.
                    override fun onNegative(dialog: android.content.DialogInterface) {
                        dialog.dismiss()
                    }
                }
            ).show()
            // Returning true consumes the long press, so no click follows it.
            true
        }
    }

    override fun matches(data: SessionData): Boolean {
        onBind(data)
        return true
    }
}
