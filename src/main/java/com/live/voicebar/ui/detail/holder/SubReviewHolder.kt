/*
 * Binds one sub-review row: author name, circular avatar, expandable content, media, like count
 * and state, and creation time. For replies, the content is prefixed with the replied member's
 * name, and that name is clickable. onBind does the full bind and ends by calling matches, which
 * redraws the name, like state and time. A tap on the avatar or the name opens the author's member
 * page.
 */
package com.live.voicebar.ui.detail.holder

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.TypedValue
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.recyclerview.flow.adapter.FlowHolder
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.Review
import com.live.voicebar.ui.member.openMemberDetail
import com.live.voicebar.widget.expand.ExpandableTextView
import com.live.voicebar.widget.image.AvatarView
import com.mitalin.ktx.setOnSafeClickListener
import androidx.core.content.res.ResourcesCompat
import unnamed.FormatUtils
import unnamed.SubReviewBinding
import unnamed.ReviewHelper
import unnamed.avatarUrl
import unnamed.bindReviewImages
import unnamed.isReply
import unnamed.loadAvatar

class SubReviewHolder(view: View) : FlowHolder<Review>(view) {

    internal val binding by lazy { SubReviewBinding.bind(view) }

    override fun onBind(data: Review) {
        val member = ReviewHelper.getAuthor(data)

        binding.reviewName.setMember(member)
        binding.reviewAvatar.avatarShape = AvatarView.CircleShape()
        binding.reviewAvatar.loadAvatar(member.avatarUrl())

        bindContent(data)
        bindMedia()

        // The author is looked up again at click time, so a null author makes the tap do nothing.
        listOf<View>(binding.reviewAvatar, binding.reviewName).forEach { target ->
            target.setOnSafeClickListener {
                ReviewHelper.getAuthor(data)?.run { context.openMemberDetail(this) }
            }
        }

        matches(data)
    }

    /**
     * Redraws the name, like state and time, and returns false for every review.
     */
    override fun matches(data: Review): Boolean {
        binding.reviewName.setMember(ReviewHelper.getAuthor(data))
        bindLikeState(data)
        // A createTime of 0 or less clears the time text.
        binding.reviewTime.text =
            if (data.createTime > 0) FormatUtils.formatTime(context, data.createTime * 1000) else null
        return false
    }

    fun bindMedia() {
        // Works on the holder's data property, not on a parameter.
        val media = ReviewHelper.getMediaList(data)
        if (media.isNullOrEmpty()) {
            binding.subReviewMedia.visibility = GONE
            binding.gridImages.bindReviewImages(data)
        } else {
            // Two or more items go to the image grid; exactly one goes to the single media view,
            // and the grid is hidden.
            if (media.size > 1) {
                binding.subReviewMedia.visibility = GONE
                binding.gridImages.visibility = VISIBLE
                binding.gridImages.bindReviewImages(data)
            } else {
                binding.subReviewMedia.visibility = VISIBLE
                binding.subReviewMedia.setSubReviewMedia(data)
                binding.gridImages.visibility = GONE
            }
        }
    }

    fun bindLikeState(review: Review) {
        // A count of 0 or less shows empty text; the icon is selected only for likeStatus 1.
        binding.likeCount.text = if (review.likeCount > 0) FormatUtils.formatCount(review.likeCount) else ""
        val selected = review.likeStatus == 1
        binding.likeIcon.isSelected = selected
    }

    fun bindContent(review: Review) {

        val content = ReviewHelper.getContentText(review)
        binding.reviewContent.maxCollapsedLines = 3
        binding.reviewContent.setTextColor(R.color.CT_1)

        binding.reviewContent.expandable = true

        binding.reviewContent.setAllTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)

        // Content taps and long presses are passed on to the row's root view, so they act like
        // taps on the row itself.
        binding.reviewContent.setExpandableAction(object :
            ExpandableTextView.ExpandListener {
            override fun onExpandChanged(isExpanded: Boolean) = Unit

            override fun onContentClick() {
                binding.root.callOnClick()
            }

            override fun onContentLongClick() {
                binding.root.performLongClick()
            }

            override fun onNonExpandableTap() = Unit

        })

        // Reply text is the prefix, then sname, then ": ", then preComputedText, or content when
        // that is null. This branch shows the view even when the content is blank.
        if (review.isReply()) {
            val builder = SpannableStringBuilder()
            binding.reviewContent.visibility = VISIBLE
            val replyString = context.getString(R.string.review_reply_comment)
            // The span covers only sname: with a 5-character prefix and sname "Ann", it spans
            // indices 5 to 8, drawn bold, not underlined, in CT_M.
            val append = builder.append(replyString)
                .append(review.sname)
                .append(": ")
                .append(review.preComputedText ?: content)

            // Make the replied member's name clickable
            append.setSpan(
                StyledClickSpan(
                    ResourcesCompat.getColor(
                        context.resources, R.color.CT_M, context.theme
                    ), true, false, this, review
                ),
                replyString.length,
                replyString.length + review.sname.length,
                Spanned.SPAN_COMPOSING
            )
            binding.reviewContent.setText(builder)
        } else {
            // Blank includes whitespace-only text, so a review of only spaces hides the content
            // view.
            if (!content.isBlank()) {
                binding.reviewContent.visibility = VISIBLE
                binding.reviewContent.setText(content)
            } else {
                binding.reviewContent.visibility = GONE
            }
        }

    }
}
