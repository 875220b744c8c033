/*
 * Renders a chat message received from the other party. It shows the chosen member's avatar, fills
 * the bubble text, shows a failure icon and wires long-press handling. The avatar member comes
 * from the parent adapter's extras: the anonymous entry first, then the regular member entry, then
 * the message sender. Each later source is used only when the member chosen so far has no positive
 * ID. Link messages carry a JSON body: its "msg" is displayed and its "link" is opened as a deep
 * link when the text is tapped.
 */
package com.live.voicebar.ui.message.viewholder

import android.view.View
import androidx.core.view.isVisible
import com.live.voicebar.BiTeaDeepLink
import com.live.voicebar.api.entity.Member
import com.live.voicebar.message.entity.ChatMessageData
import com.live.voicebar.message.entity.Status
import com.live.voicebar.ui.member.openMemberDetailById
import com.live.voicebar.ui.message.faceimage.AbsChatHolder
import com.mitalin.ktx.setOnSafeClickListener
import org.json.JSONObject
import unnamed.OtherMessageBinding
import unnamed.avatarUri
import unnamed.MemberUtils
import unnamed.MessageTypeChecker
import unnamed.loadImage

/**
 * 对方消息Holder
 */
class ChatMessageOtherHolder(view: View) : AbsChatHolder(view) {

    companion object {
        /** 对方Member对象 Key */
        const val OTHER_MEMBER_KEY = "KEY_OTHER_MEMBER"

        /** 匿名对象 Key */
        const val OTHER_ANONYMOUS_MEMBER_KEY = "KEY_OTHER_ANONYMOUS_MEMBER"

        val otherAnonymousMemberKey: String
            get() {
                return OTHER_ANONYMOUS_MEMBER_KEY
            }

        val otherMemberKey: String
            get() {
                return OTHER_MEMBER_KEY
            }
    }

    /**
     * Bound to the item view on first access, so every bind after that reuses the same binding.
     */
    private val binding by lazy { OtherMessageBinding.bind(view) }

    override fun onBind(data: ChatMessageData) {
        // 对方用户Member对象 -> 如果是匿名用户,那么优先获取匿名用户对象
        // 没有有效ID时依次回退到对方Member对象、消息发送者
        var otherMember = parentAdapter.extras[OTHER_ANONYMOUS_MEMBER_KEY] as? Member ?: Member()
        // A missing extra, or one that is not a Member, becomes a fresh Member(). That value falls
        // through to the next source only when its memberId is zero or negative.
        if (otherMember.memberId <= 0L) {
            otherMember = parentAdapter.extras[OTHER_MEMBER_KEY] as? Member ?: Member()
        }
        if (otherMember.memberId <= 0L) {
            // This last fallback is kept without checking its ID.
            otherMember = data.sendUser
        }
        // 展示对方用户头像
        binding.avatar.loadImage(otherMember.avatarUri.toString())
        binding.avatar.setOnSafeClickListener {
            // The anonymity check reads the chosen member, but the detail page opened is the one
            // for data.sendUser's ID.
            if (!otherMember.isAnonymous) {
                // 只有非匿名用户,可点击打开成员详情
                context.openMemberDetailById(data.sendUser.memberId)
            }
        }
        // 消息内容展示
        if (data.mType == MessageTypeChecker.LINK) {
            // The JSONObject constructor throws JSONException when the content is not valid JSON.
            val msg = JSONObject(data.content)
            val text = msg.optString("msg")
            val link = msg.optString("link")
            binding.tvContent.text = text
            binding.tvContent.setOnSafeClickListener {
                // 打开链接
                BiTeaDeepLink.openDeepLink(link)
            }
        } else {
            binding.tvContent.text = data.content
        }
        // 状态处理
        binding.icFailed.isVisible = data.status == Status.FAILED
        // 长按事件
        setContainerLongClick(binding.bubbleContainer, data, MemberUtils.hasFeatOpt(otherMember))
    }

    /**
     * Binds the data during the check and always reports a match.
     */
    override fun matches(data: ChatMessageData): Boolean {
        onBind(data)
        return true
    }


}
