/*
 * Base view holder for chat message rows that adds delete, recall and resend behaviour. Each
 * action launches a coroutine on the lifecycle owner found in the item's view tree and calls
 * ChatHelper with the session stored in the adapter's extras. If no lifecycle owner is found,
 * nothing happens. Subclasses call setContainerLongClick to attach the options popup, and the
 * chosen option leads to deleteMessage or recallMessage.
 */
package com.live.voicebar.ui.message.faceimage

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.flow.adapter.FlowHolder
import com.live.voicebar.message.entity.ChatMessageData
import com.live.voicebar.message.entity.Session
import com.live.voicebar.ui.message.ChatActivity
import com.live.voicebar.ui.message.ChatHelper
import kotlinx.coroutines.launch
import unnamed.EventBusProvider
import unnamed.RecallEvent
import unnamed.findActivity
import com.live.voicebar.message.entity.Status
import unnamed.MessageTypeChecker

/**
 * 基类
 */
abstract class AbsChatHolder(v: View) : FlowHolder<ChatMessageData>(v) {

    //获取对话
    protected val session: Session
        get() {
            val session = Session(0L)
            // Falls back to a Session with id 0 when the extras hold no Session under KEY_SESSION,
            // so callers never get null.
            return parentAdapter.extras["KEY_SESSION"] as? Session ?: session
        }

    /**
     * 删除消息
     */
    protected fun deleteMessage(data: ChatMessageData) {
        // The row is removed from the adapter first, then hidden through ChatHelper using the
        // session's id and type.
        itemView.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
            // 删除
            parentAdapter.removeItem(data)
            // 逻辑隐藏
            ChatHelper.getInstance().hideMessage(
                session.sId, session.type,
                data.msgId
            )
        }
    }

    /**
     * 撤回消息
     */
    protected fun recallMessage(data: ChatMessageData) {
        itemView.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
            val recall = ChatHelper.getInstance().recallMessage(
                session.sId, session.type, data.msgId
            )
            // A null result means the recall did not happen, so the status stays unchanged and no
            // event is posted.
            if (recall == null) return@launch
            // The status is set on the shared data object before posting, so anything handling the
            // RecallEvent sees REVOKE.
            data.status = Status.REVOKE
            //消息撤回
            EventBusProvider.getDefault().post(RecallEvent(data))
        }
    }

    /**
     * 再次发送文本
     */
    protected fun onSelfTextClick(data: ChatMessageData) {
        if (!data.isSelfSay()) {
            return
        }
        // Resends only messages whose type is IMAGE and whose content is not empty. The content
        // goes to sendImage together with the original message.
        if (TextUtils.isEmpty(data.content) || data.mType != MessageTypeChecker.IMAGE) {
            return
        }
        (itemView.context.findActivity() as? ChatActivity)?.sendImage(
            data.content,
            data.mType, data
        )
    }

    /**
     * 消息操作
     *
     * @param longPressView 触发长按事件的视图
     * @param keyItem 原始数据
     * @param showSender 显示发送者
     */
    protected fun setContainerLongClick(
        longPressView: View, keyItem: ChatMessageData,
        showSender: Boolean = false
    ) {
        //长按消息操作
        longPressView.setOnLongClickListener {
            //弹窗选项
            ChatOptionPopup.show(it, session, keyItem, showSender) { option ->
                when (option) {
                    ChatItemOptEnum.MSG_DEL -> deleteMessage(keyItem)
                    ChatItemOptEnum.MSG_RECALL -> recallMessage(keyItem)
                    else -> Unit
                }
            }
            // Returning true consumes the long press, so no click follows it.
            true
        }
    }
}
