/*
 * Binds a review's header and body into a detail-page row. It shows the author's avatar with a
 * default placeholder, the nickname, the formatted creation time, the content text and an image
 * grid. Each value is read from the item's review through ReviewHelper and written into the view
 * binding.
 */
package com.live.voicebar.ui.detail.holder

import android.annotation.SuppressLint
import android.view.View
import androidx.recyclerview.flow.adapter.FlowHolder
import com.live.voicebar.widget.glide.loadAvatarWithDefaults
import unnamed.FormatUtils
import unnamed.ReviewDetailContentItem
import unnamed.ReviewDetailContentBinding
import unnamed.ReviewHelper
import unnamed.avatarUrl
import unnamed.bindReviewImages
import unnamed.defaultAvatar

class ReviewDetailContentViewHolder(view: View) : FlowHolder<ReviewDetailContentItem>(view) {

    private val binding = ReviewDetailContentBinding.bind(view)

    @SuppressLint("SetTextI18n")
    override fun onBind(data: ReviewDetailContentItem) {
        val member = ReviewHelper.getAuthor(data.review)
        val avatar = binding.avatar
        avatar.loadAvatarWithDefaults(member.avatarUrl(), placeholder = member.defaultAvatar())

        val name = binding.nickname
        name.text = ReviewHelper.getAuthor(data.review)?.name

        val time = binding.time
        // createTime is multiplied by 1000 before formatting, so a value of 60 reaches formatTime
        // as 60000.
        time.text = FormatUtils.formatTime(context, data.review.createTime * 1000)

        val content = binding.content
        content.text = ReviewHelper.getContentText(data.review)

        val gridImages = binding.gridImages
        gridImages.bindReviewImages(data.review)

    }

    /**
     * Returns false for every item.
     */
    override fun matches(data: ReviewDetailContentItem): Boolean {
        return false
    }
}
