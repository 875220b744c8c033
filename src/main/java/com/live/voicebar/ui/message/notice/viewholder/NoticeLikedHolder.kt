/*
 * Binds one like notice to a list row: the first member's avatar and name, the relative time, and
 * a preview of the liked post or review. onBind runs setMember, bindTime and bindOriginal in turn,
 * then makes the row open the liked post when there is one.
 */
package com.live.voicebar.ui.message.notice.viewholder

import android.annotation.SuppressLint
import android.content.res.Resources
import android.net.Uri
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.flow.adapter.FlowHolder
import com.garnenix.us.maga.storage.sqlite.MessageLike
import com.live.voicebar.api.entity.Media
import com.live.voicebar.ui.detail.PostDetailActivity
import com.live.voicebar.ui.member.openMemberDetail
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.FormatUtils
import unnamed.NoticeLikedBinding
import unnamed.MediaUri
import unnamed.PostExtensions
import unnamed.ReviewHelper
import unnamed.getAvatarUri
import unnamed.loadImageWithScaleType
import unnamed.loadAvatar

class NoticeLikedHolder(view: View) : FlowHolder<MessageLike>(view) {

    /**
     * Created from the row view on first access and reused for every later bind.
     */
    val binding by lazy { NoticeLikedBinding.bind(view) }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBind(data: MessageLike) {
        setMember(data)
        bindTime(data)
        bindOriginal(data)
        binding.container.setOnSafeClickListener {
            data.post?.let { post -> PostDetailActivity.openByPost(context, post) }
        }
    }

    /**
     * Rebinds the row as a side effect and accepts every MessageLike.
     */
    override fun matches(data: MessageLike): Boolean {
        onBind(data)
        return true
    }

    fun bindTime(data: MessageLike) {
        // createTime is multiplied by 1000 before formatting, so 1700000000 becomes 1700000000000.
        // The result is shown after a leading dot separator.
        binding.time.text = " · ${FormatUtils.formatTime(context, data.createTime * 1000)}"
    }

    /**
     * Only the first member is shown, and with a null or empty member list nothing here is set. A
     * missing avatar URI falls back to Uri.EMPTY.
     */
    fun setMember(data: MessageLike) {
        (data.members?.memberList?.takeIf { it.isNotEmpty() })?.get(0)?.let { member ->
            binding.avatar.apply {
                this.loadAvatar(member.getAvatarUri() ?: Uri.EMPTY)
                setOnSafeClickListener { this@NoticeLikedHolder.context.openMemberDetail(member) }
            }
            binding.name.text = member.name
        }
    }

    /**
     * A post takes precedence over a review as the source, and only the source's first media item
     * is used. Media, when present, replaces the text preview.
     */
    fun bindOriginal(data: MessageLike) {
        var text: CharSequence = ""
        var media: Media? = null

        if (data.post != null) {
            text = data.post?.content?.ifEmpty { "" } ?: ""
            media = data.post?.let(PostExtensions::mediaList)?.firstOrNull()
        } else if (data.review != null) {
            text = data.review?.let(ReviewHelper::getContent)?.ifEmpty { "" } ?: ""
            media = data.review?.let(ReviewHelper::getMediaList)?.firstOrNull()
        }

        if (media != null) {
            binding.oriImageTextBg.visibility = View.INVISIBLE
            binding.oriText.visibility = View.INVISIBLE
            binding.oriImage.visibility = View.VISIBLE
            // Corner radius is 8dp converted with the system display metrics, for example 16 px at
            // density 2.0.
            val radius = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics
            ).toInt()
            binding.oriImage.loadImageWithScaleType(MediaUri.imageUri(media).toString(), radius)
        } else if (text.isNotEmpty()) {
            binding.oriImageTextBg.visibility = View.VISIBLE
            binding.oriText.visibility = View.VISIBLE
            binding.oriImage.visibility = View.INVISIBLE
            binding.oriText.text = text
        } else {
            // With neither media nor text, the text box is still shown and holds an empty string.
            binding.oriImageTextBg.visibility = View.VISIBLE
            binding.oriText.visibility = View.VISIBLE
            binding.oriImage.visibility = View.INVISIBLE
            binding.oriText.text = text
        }
    }

}
