/*
 * Binds one review notice row in a message list: the reviewer's avatar and nickname, the review
 * text with its time, and a preview of the post or reply that was reviewed. onBind runs the
 * member, review and preview steps in that order and then wires a row click. That click opens the
 * post detail screen from the holder's current data. The preview prefers the post over the reply,
 * and the first attached image over the text.
 */
package com.live.voicebar.ui.message.notice.viewholder

import android.annotation.SuppressLint
import android.content.res.Resources
import android.net.Uri
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.flow.adapter.FlowHolder
import com.live.voicebar.api.entity.Media
import com.live.voicebar.api.entity.Post
import com.live.voicebar.ui.detail.PostDetailActivity
import com.live.voicebar.ui.member.openMemberDetail
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.FormatUtils
import unnamed.ItemNoticeReviewBinding
import unnamed.MessageReview
import unnamed.getAvatarUri
import unnamed.MediaUri
import unnamed.PostExtensions
import unnamed.ReviewHelper
import unnamed.loadAvatar
import unnamed.loadImageWithScaleType

class NoticeReviewHolder(view: View) : FlowHolder<MessageReview>(view) {
    /**
     * Created on first access and bound to the item view once, so later binds reuse the same
     * views.
     */
    val binding by lazy {
        ItemNoticeReviewBinding.bind(view)
    }

    /**
     * The row listener reads the holder's data when it is clicked, not the parameter passed to
     * this call.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onBind(data: MessageReview) {
        with(binding) {
            setMember(data)
            bindReviewInfo(data)
            bindOriginalContent(data)
            binding.container.setOnSafeClickListener {
                openPostDetail()
            }
        }
    }

    /**
     * Rebinds the row with the given data as a side effect and reports a match for any input.
     */
    override fun matches(data: MessageReview): Boolean {
        onBind(data)
        return true
    }

    fun openPostDetail() {
        // Both branches pass the notice's review id, or 0L without one. The post branch passes 0L
        // where the reply branch passes the reply's review id.
        if (data.post != null) {
            PostDetailActivity.openByReview(
                context,
                data.post!!,
                false,
                0L,
                data.review?.reviewId ?: 0L
            )
        } else if (data.reply != null) {
            // only the post id is known here, open it scrolled to the original review
            PostDetailActivity.openByReview(
                context,
                Post(data.reply!!.postId),
                false,
                data.reply!!.reviewId,
                data.review?.reviewId ?: 0L
            )
        }
    }

    fun setMember(data: MessageReview) = with(binding) {
        // With no member the avatar loads Uri.EMPTY and the nickname is set to null.
        avatar.loadAvatar(data.member?.getAvatarUri() ?: Uri.EMPTY)
        binding.avatar.setOnSafeClickListener {
            // With a null member the tap does nothing.
            data.member?.let { context.openMemberDetail(it) }
        }
        tvNickname.text = data.member?.name
    }

    fun bindOriginalContent(data: MessageReview) {
        val text: CharSequence
        var image: Media? = null
        // The post is checked first, so when both are present the reply is not used.
        if (data.post != null) {
            text = data.post?.content ?: ""
            // Only index 0 is used; a null or empty list leaves image null and falls through to
            // the text branch.
            val medias = data.post?.let(PostExtensions::mediaList)
            if (medias != null && medias.isNotEmpty()) {
                image = medias[0]
            }
        } else if (data.reply != null) {
            text = data.reply?.let(ReviewHelper::getContent) ?: ""
            val medias = data.reply?.let(ReviewHelper::getMediaList)
            if (medias != null && medias.isNotEmpty()) {
                image = medias[0]
            }
        } else {
            text = ""
        }
        // the first image wins over the text
        if (image != null) {
            with(binding) {
                // INVISIBLE rather than GONE keeps each view's layout space, so the preview area
                // holds its size whichever view shows.
                oriImageTextBg.visibility = View.INVISIBLE
                oriText.visibility = View.INVISIBLE
                oriImage.visibility = View.VISIBLE
                oriImage.loadImageWithScaleType(
                    MediaUri.imageUri(image).toString(),
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        8f,
                        Resources.getSystem().displayMetrics
                    ).toInt(),
                )
            }
        } else if (text.isNotEmpty()) {
            with(binding) {
                oriImageTextBg.visibility = View.VISIBLE
                oriText.visibility = View.VISIBLE
                oriImage.visibility = View.INVISIBLE
                oriText.text = text
            }
        } else {
            // With neither image nor text, an empty text preview is shown and the image is hidden.
            with(binding) {
                oriImageTextBg.visibility = View.VISIBLE
                oriText.visibility = View.VISIBLE
                oriImage.visibility = View.INVISIBLE
                oriText.text = text
            }
        }
    }

    fun bindReviewInfo(data: MessageReview) {
        with(binding) {
            // When review is null, neither text view is assigned here.
            data.review?.let {
                tvReviewContent.text = ReviewHelper.getContent(it)
                tvReviewTime.text =
                    " · " + FormatUtils.formatTime(context, data.createTime * 1000)
            }
        }
    }
}
