/*
 * Binds an incoming single-link card. It shows the avatar of the chat member extra, or the sender,
 * and the session preview text. The title and image come from the JSON content. The image, title
 * and arrow all open the same deep link.
 */
package com.live.voicebar.ui.message.faceimage

import android.net.Uri
import android.view.View
import com.live.voicebar.BiTeaDeepLink
import com.live.voicebar.api.entity.Member
import com.live.voicebar.message.entity.ChatMessageData
import com.live.voicebar.message.entity.sessionShowMsgText
import com.live.voicebar.ui.member.openMemberDetailById
import com.live.voicebar.ui.message.viewholder.ChatMessageOtherHolder
import com.live.voicebar.widget.glide.loadImageSourceWithDefaults
import com.mitalin.ktx.setOnSafeClickListener
import org.json.JSONObject
import unnamed.ChatLinkBinding
import unnamed.MemberUtils
import unnamed.loadAvatar

class ChatLinkOtherHolder(view: View) : AbsChatHolder(view) {
    /**
     * The binding is created on first access in onBind.
     */
    private val binding: ChatLinkBinding by lazy { ChatLinkBinding.bind(view) }
    override fun onBind(data: ChatMessageData) {
        // Unlike the image holder, only otherMemberKey is checked here. An absent member, or one
        // whose id is not above 0, falls back to the sender.
        val user = (parentAdapter.extras[ChatMessageOtherHolder.otherMemberKey] as? Member ?: Member()).takeIf {
            it.memberId > 0L
        } ?: data.sendUser
        loadAvatar(binding.avatar, MemberUtils.avatarUri(user))
        binding.avatar.setOnSafeClickListener {
            if (!user.isAnonymous) {
                context.openMemberDetailById(data.sendUser.memberId)
            }
        }

        binding.msgText.text = data.sessionShowMsgText

        // The JSONObject constructor throws JSONException when content is not a JSON object, and
        // nothing here catches it.
        val json = JSONObject(data.content)
        // optString returns an empty string for a missing key, so the title and link may be empty.
        val link = json.optString("link")
        val title = json.optString("title")
        val img = json.optString("img") ?: ""
        binding.tvTitle.text = title
        binding.image.loadImageSourceWithDefaults(Uri.parse(img))
        // All three views get the same click handler, so any of them opens the link.
        arrayOf(binding.image, binding.tvTitle, binding.arrow)
            .asList()
            .forEach {
                it.setOnSafeClickListener {
                    BiTeaDeepLink.openDeepLink(link)
                }
            }
    }

    override fun matches(data: ChatMessageData): Boolean {
        // matches binds the data as it checks and always returns true.
        onBind(data)
        return true
    }
}
