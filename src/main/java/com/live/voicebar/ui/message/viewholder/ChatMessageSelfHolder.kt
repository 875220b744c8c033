/*
 * Renders a message sent by the current user. The avatar comes from the member stored in
 * TokenStore rather than from the message. The text is shown as plain content, with no link
 * handling, and a failure icon appears when the status is FAILED. Long-press handling is attached
 * without the extra flag passed for the other party.
 */
package com.live.voicebar.ui.message.viewholder

import android.view.View
import androidx.core.view.isVisible
import com.live.voicebar.message.entity.ChatMessageData
import com.live.voicebar.message.entity.Status
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.member.openMemberDetailById
import com.live.voicebar.ui.message.faceimage.AbsChatHolder
import com.live.voicebar.widget.glide.loadAvatarWithDefaults
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.SelfMessageBinding
import unnamed.avatarUri

/**
 * 自己发送消息
 */
class ChatMessageSelfHolder(view: View) : AbsChatHolder(view) {

    private val binding by lazy { SelfMessageBinding.bind(view) }

    override fun onBind(data: ChatMessageData) {
        // 展示自己头像
        binding.avatar.loadAvatarWithDefaults(TokenStore.getMember()?.avatarUri)
        binding.avatar.setOnSafeClickListener {
            // Opens the detail page for the message's sender ID, not the ID of the stored member.
            context.openMemberDetailById(data.sendUser.memberId)
        }
        // 展示消息内容
        binding.tvContent.text = data.content

        // 状态处理
        binding.icFailed.isVisible = data.status == Status.FAILED

        // 长按事件
        setContainerLongClick(binding.bubbleContainer, data)
    }

    /**
     * Binds as a side effect and always returns true.
     */
    override fun matches(data: ChatMessageData): Boolean {
        onBind(data)
        return true
    }


    /**
     * Exposes the failure icon to callers; calling this also forces the lazy binding.
     */
    fun getFailedIcon(): View = binding.icFailed
}
