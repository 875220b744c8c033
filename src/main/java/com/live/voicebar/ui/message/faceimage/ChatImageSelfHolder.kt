/*
 * Binds an outgoing image message. The avatar comes from TokenStore's current member rather than
 * the message. Image fields, including the local "path", go to setImageContent. updateStatus then
 * reflects the send state, and it can be called on its own to refresh only the status views.
 */
package com.live.voicebar.ui.message.faceimage

import android.view.View
import androidx.core.view.isVisible
import com.live.voicebar.message.entity.ChatMessageData
import com.live.voicebar.message.entity.Status
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.member.openMemberDetailById
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.ChatContentParser
import unnamed.ChatImageSelfBinding
import unnamed.MemberUtils
import unnamed.loadAvatar

class ChatImageSelfHolder(v: View) : AbsChatHolder(v) {
    private val binding = ChatImageSelfBinding.bind(v)

    override fun onBind(data: ChatMessageData) {
        // A null parse result makes each image field below fall back to 0 or null.
        val jsonData = ChatContentParser.parse(data.content)
        loadAvatar(binding.avatar, MemberUtils.avatarUri(TokenStore.getMember()))
        binding.avatar.setOnSafeClickListener {
            context.openMemberDetailById(data.sendUser.memberId)
        }

        setImageContent(
            data.msgId,
            binding.image,
            jsonData?.optLong("id") ?: 0L,
            jsonData?.optString("url"),
            jsonData?.optJSONObject("urls"),
            jsonData?.optString("path"),
            w = jsonData?.optInt("w") ?: 0,
            h = jsonData?.optInt("h") ?: 0,
            rotate = jsonData?.optInt("rotate") ?: 0,
        )
        setContainerLongClick(binding.image, data)
        updateStatus(data)
    }

    override fun matches(data: ChatMessageData): Boolean {
        return false
    }

    fun updateStatus(data: ChatMessageData) {
        // FAILED shows only the resend view and SENDING shows only the progress view. Any other
        // status hides both.
        binding.resendView.isVisible = data.status == Status.FAILED
        binding.progressView.isVisible = data.status == Status.SENDING
        // The listener is replaced on every call, so a tap resends the data from the latest bind.
        binding.resendView.setOnClickListener {
            onSelfTextClick(data)
        }
    }
}
