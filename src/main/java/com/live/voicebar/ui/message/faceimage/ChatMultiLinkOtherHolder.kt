/*
 * Binds an incoming message that holds an optional text and a list of link rows. Each bind first
 * clears the old rows. It shows or hides the text block, then inflates one row per "link_list"
 * entry through getLinkView. Each row has its own deep link click handler. The avatar choice and
 * avatar click follow the same rules as the single-link holder.
 */
package com.live.voicebar.ui.message.faceimage

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.core.view.isVisible
import com.norlavio.mojito.R
import com.live.voicebar.BiTeaDeepLink
import com.live.voicebar.api.entity.Member
import com.live.voicebar.message.entity.ChatMessageData
import com.live.voicebar.ui.member.openMemberDetailById
import com.live.voicebar.ui.message.viewholder.ChatMessageOtherHolder
import com.live.voicebar.widget.glide.loadImageSourceWithDefaults
import com.mitalin.ktx.setOnSafeClickListener
import org.json.JSONObject
import unnamed.ChatMultiLinkBinding
import unnamed.MemberUtils
import unnamed.loadAvatar

class ChatMultiLinkOtherHolder(view: View) : AbsChatHolder(view) {
    private val binding: ChatMultiLinkBinding by lazy { ChatMultiLinkBinding.bind(view) }

    /**
     * Builds a single row view; the caller must add it to a container.
     */
    fun getLinkView(title: String, img: String, link: String): View {
        // The view is inflated against linkRoot with attachToRoot false, which gives it that
        // parent's layout params without attaching it. The caller adds it to linkList.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_link_view, binding.linkRoot, false)
        view.findViewById<ImageFilterView>(R.id.image).loadImageSourceWithDefaults(Uri.parse(img))
        view.findViewById<TextView>(R.id.tvTitle).text = title

        view.setOnSafeClickListener {
            BiTeaDeepLink.openDeepLink(link)
        }
        return view
    }

    override fun onBind(data: ChatMessageData) {
        val user = (parentAdapter.extras[ChatMessageOtherHolder.otherMemberKey] as? Member ?: Member()).takeIf {
            it.memberId > 0L
        } ?: data.sendUser
        loadAvatar(binding.avatar, MemberUtils.avatarUri(user))
        binding.avatar.setOnSafeClickListener {
            if (!user.isAnonymous) {
                context.openMemberDetailById(data.sendUser.memberId)
            }
        }
        // Holders are reused across messages, so without this clear the rows from an earlier
        // message would remain and new ones would be appended after them.
        binding.linkList.removeAllViews()

        val json = JSONObject(data.content)
        val msg = json.optString("msg")
        // optString gives an empty string for a missing "msg", so the content block is hidden in
        // that case.
        if (msg.isNullOrEmpty()) {
            binding.content.isVisible = false
        } else {
            binding.content.isVisible = true
            binding.msg.text = msg
        }
        // With no "link_list" array the bind ends here and leaves the list empty after the clear
        // above.
        val linkListJson = json.optJSONArray("link_list") ?: return
        // Rows are added in array order. For example, three entries give three rows, top to
        // bottom.
        for (i in 0 until linkListJson.length()) {
            linkListJson.optJSONObject(i).apply {
                val title = optString("title")
                val link = optString("link")
                val img = optString("img")
                binding.linkList.addView(getLinkView(title, img, link))
            }
        }
    }

    override fun matches(data: ChatMessageData): Boolean {
        // matches binds the data as it checks and always returns true.
        onBind(data)
        return true
    }
}
