/*
 * Binds an incoming image chat message. It picks whose avatar to show from the adapter extras or
 * the sender, and a tap on the avatar opens the sender's detail page. The image fields parsed from
 * the message content go to the base holder's setImageContent. The long-press setup gets a
 * showSender flag computed for the chosen user.
 */
package com.live.voicebar.ui.message.faceimage

import android.view.View
import com.live.voicebar.api.entity.Member
import com.live.voicebar.message.entity.ChatMessageData
import com.live.voicebar.ui.member.openMemberDetailById
import com.live.voicebar.ui.message.viewholder.ChatMessageOtherHolder
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.ChatContentParser
import unnamed.ChatImageOtherBinding
import unnamed.MemberUtils
import unnamed.loadAvatar

class ChatImageOtherHolder(v: View) : AbsChatHolder(v) {
    private val binding = ChatImageOtherBinding.bind(v)

    override fun onBind(data: ChatMessageData) {
        // Prefer the anonymous member, then the chat member, then the sender
        val user = (parentAdapter.extras[ChatMessageOtherHolder.otherAnonymousMemberKey] as? Member ?: Member()).takeIf {
            it.memberId > 0L
        } ?: (parentAdapter.extras[ChatMessageOtherHolder.otherMemberKey] as? Member ?: Member()).takeIf {
            it.memberId > 0L
        } ?: data.sendUser
        loadAvatar(binding.avatar, MemberUtils.avatarUri(user))
        binding.avatar.setOnSafeClickListener {
            // Navigation uses data.sendUser's id, not the chosen user's id, and is skipped
            // entirely when the chosen user is anonymous.
            if (!user.isAnonymous) {
                context.openMemberDetailById(data.sendUser.memberId)
            }
        }
        // jsonData can be null, so every field below falls back to 0 or null through the safe
        // calls.
        val jsonData = ChatContentParser.parse(data.content)
        setImageContent(
            data.msgId,
            binding.image,
            jsonData?.optLong("id") ?: 0L,
            jsonData?.optString("url"),
            jsonData?.optJSONObject("urls"),
            null,
            w = jsonData?.optInt("w") ?: 0,
            h = jsonData?.optInt("h") ?: 0,
            rotate = jsonData?.optInt("rotate") ?:0,
        )
        setContainerLongClick(binding.image, data, showSender = MemberUtils.hasFeatOpt(user))
    }

    /**
     * This holder always reports no match.
     */
    override fun matches(data: ChatMessageData): Boolean {
        return false
    }
}
