/*
 * Fills one review card from a Review: avatar and name, expandable text, single or grid media,
 * creation time, and a like button with its count. onBind does all the drawing, and
 * bindReviewReplyRouter is called separately to route taps on the content or the whole card.
 * Tapping like first requires login, then changes likeStatus and likeCount on the Review object
 * itself and redraws at once. It then sends the request on an IO coroutine and restores the old
 * values if the request returns false.
 */
package com.live.voicebar.ui.detail.holder

import android.util.TypedValue
import android.view.View
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.Member
import com.live.voicebar.api.entity.Review
import com.live.voicebar.app.AuthAction
import com.live.voicebar.app.BaseBiTeaViewHolder
import com.live.voicebar.ui.member.openMemberDetail
import com.live.voicebar.ui.tabs.home.model.PostReviewRepository
import com.live.voicebar.widget.expand.ExpandableTextView
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.AppScopes
import unnamed.CoroutineLauncher
import unnamed.GridMediaBinder
import unnamed.ItemReviewCardBinding
import unnamed.ReviewHelper
import unnamed.TimeFormatter
import unnamed.doByLogin
import unnamed.findAppCompatActivity

class ReviewCardViewHolder(
    view: View,
) : BaseBiTeaViewHolder<Review>(view) {

    val binding = ItemReviewCardBinding.bind(view)

    /**
     * Created lazily, so it is only built on the first like or unlike tap.
     */
    private val repository by lazy { PostReviewRepository() }

    private var member: Member? = null

    override fun onBind(data: Review) {
        // Kept in a field so the live-room callback below reads the member of the review bound
        // last, not one captured at setup.
        this.member = ReviewHelper.getReviewMember(data)
        binding.reviewAvatar.setAvatarUri(member)
        binding.reviewAvatar.showLivingFlagS()
        // A review without a member passes 0L as the id.
        binding.reviewAvatar.updateInLiveRooms(mid = member?.memberId ?: 0L) {
            member?.let { context.openMemberDetail(it) }
        }
        // 用户信息
        binding.reviewName.setMember(data.member)
        listOf(binding.reviewAvatar, binding.reviewName).forEach {
            // Each tap looks up the member again from this review rather than using the field.
            it.setOnSafeClickListener { ReviewHelper.getReviewMember(data)?.let { context.openMemberDetail(it) } }
        }
        matches(data)
        // 评论内容
        bindContent(data)
        // 评论媒体
        bindMedia()
        // 时间
        binding.reviewTime.text = if (data.createTime > 0) {
            TimeFormatter.formatTime(
                context,
                data.createTime * 1000
            )
        } else {
            null
        }
        matches(data)
        // 点赞
        bindLikeOperator(data)
        updateLikeState(data)
    }

    /**
     * 点击评论内容或整条评论时回调
     */
    fun bindReviewReplyRouter(function: (Review) -> Unit) {
        // The lambda reads data when the tap happens, so it passes whichever review the holder
        // shows at that moment.
        listOf(binding.reviewContent,binding.root).forEach {
            it.setOnSafeClickListener {
                function.invoke(data)
            }
        }
    }


    /**
     * 绘制文本内容
     */
    private fun bindContent(review: Review) {
        val content = ReviewHelper.getContentText(review)
        // Content that is empty or only whitespace hides the text view entirely.
        if (!content.isBlank()) {
            binding.reviewContent.visibility = View.VISIBLE
            binding.reviewContent.apply {
                setText(content)
                setMaxCollapsedLines(3)
                setTextColor(R.color.CT_1)
                setExpandable(true) //开启展开全文功能
                setAllTextSize(TypedValue.COMPLEX_UNIT_SP, 14f) //设置文字大小
                setExpandableAction(object : ExpandableTextView.ExpandListener {
                    /** 折叠与展开状态变化 */
                    override fun onExpandChanged(isExpanded: Boolean) {
                    }

                    override fun onNonExpandableTap() {

                    }

                    /** click event for content of expandable_text_view */
                    override fun onContentClick() {
                        // 点击转给父View
                        this@ReviewCardViewHolder.binding.root.callOnClick()
                    }

                    /** long click event for content of expandable_text_view */
                    override fun onContentLongClick() {
                        // 长按转给父View
                        this@ReviewCardViewHolder.binding.root.performLongClick()
                    }
                })
            }
        } else {
            binding.reviewContent.visibility = View.GONE
        }
    }

    /**
     * 绘制媒体
     */
    private fun bindMedia() {
        // One file goes to reviewMedia and two or more go to the grid.
        val files = ReviewHelper.getMediaList(data)
        // With no files, reviewMedia is hidden and the grid is still bound, but gridImages
        // visibility is not changed here.
        if (files.isNullOrEmpty()) {
            binding.reviewMedia.visibility = View.GONE
            GridMediaBinder.bind(binding.gridImages, data) //绘制多图
        } else {
            if (files.size > 1) {
                binding.reviewMedia.visibility = View.GONE
                binding.gridImages.visibility = View.VISIBLE
                GridMediaBinder.bind(binding.gridImages, data)//绘制多图
            } else {
                binding.reviewMedia.visibility = View.VISIBLE
                binding.reviewMedia.setReviewMedia(data) // 绘制单图 视频
                binding.gridImages.visibility = View.GONE
            }
        }
    }

    private fun bindLikeOperator(review: Review) {
        (binding.likeCount).setOnSafeClickListener {
            binding.reviewLike.callOnClick()
        }
        (binding.reviewLike).setOnSafeClickListener {
            // 登录后才能点赞
            context.findAppCompatActivity()?.doByLogin(AuthAction.Like) {
                // Example: status 1 with count 5 becomes status 0 with count 4 and sends
                // reviewLikeCancel. If that returns false, the review goes back to 1 and 5.
                when (review.likeStatus) {
                    1 -> {
                        review.likeStatus = 0
                        review.likeCount -= 1
                        CoroutineLauncher.launch(AppScopes.io()) {
                            val result =
                                repository.reviewLikeCancel(
                                    pid = review.postId,
                                    rid = review.reviewId
                                )
                            // A rollback restores the status and count from before the tap. It
                            // only runs when the request returns false, and then redraws the like
                            // state on the main thread if the holder still shows this review.
                            if (result.not()){
                                review.likeStatus = 1
                                review.likeCount += 1
                                binding.root.post { if (data === review) updateLikeState(review) }
                            }
                        }
                    }

                    // Status 2 becomes 1 and the count rises by two, so count 3 becomes 5. A
                    // failed reviewLike restores status 2 and count 3.
                    2 -> {
                        review.likeStatus = 1
                        review.likeCount += 2
                        CoroutineLauncher.launch(AppScopes.io()) {
                            val result =
                                repository.reviewLike(
                                    pid = review.postId,
                                    rid = review.reviewId
                                )
                            if (result.not()){
                                review.likeStatus = 2
                                review.likeCount -= 2
                                binding.root.post { if (data === review) updateLikeState(review) }
                            }
                        }
                    }

                    else -> {
                        // Any other status, such as 0, becomes 1 with one more like, and a failed
                        // request sets it back to 0.
                        review.likeStatus = 1
                        review.likeCount += 1
                        CoroutineLauncher.launch(AppScopes.io()) {
                            val result =
                                repository.reviewLike(
                                    pid = review.postId,
                                    rid = review.reviewId
                                )
                            if (result.not()){
                                review.likeStatus = 0
                                review.likeCount -= 1
                                binding.root.post { if (data === review) updateLikeState(review) }
                            }
                        }
                    }
                }
                // Redraws right after the local change, before the request finishes, so the tap
                // shows at once.
                updateLikeState(review)
            }
        }
    }


    private fun updateLikeState(review: Review) {
        // A count of 0 or below shows empty text rather than a number.
        binding.likeText.text = if (review.likeCount > 0) {
            TimeFormatter.formatCount(
                review.likeCount
            )
        } else ""
        // Only status 1 marks the button selected, so statuses 0 and 2 both look unselected.
        binding.reviewLike.isSelected = (review.likeStatus == 1)
    }

    /**
     * Accepts every review.
     */
    override fun matches(data: Review): Boolean = true
}
