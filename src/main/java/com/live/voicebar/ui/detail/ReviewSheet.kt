/*
 * Shows a bottom sheet of actions for one review on a post, built from the Post and Review that
 * newInstance puts in its arguments. When the view is created, it shows or hides each action
 * depending on whether the current member wrote the review or the post. It wires each action to a
 * handler that closes the sheet. Pinning and deleting go through PostDetailViewModel. Replying and
 * deleting are then handed to the onReplayReview and onDeleteReview callbacks.
 */
package com.live.voicebar.ui.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.norlavio.mojito.R
import com.live.voicebar.BiTea
import com.live.voicebar.api.entity.Post
import com.live.voicebar.api.entity.Review
import com.live.voicebar.widget.SDProgressHUD
import com.live.voicebar.widget.progress.ProgressHUB
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.member.report.ReportH5Helper
import com.live.voicebar.ktx.showToastMessage
import com.mitalin.ktx.setOnSafeClickListener
import kotlinx.coroutines.launch
import unnamed.BaseSheetDialogFragment
import unnamed.authorUid
import unnamed.ReviewHelper
import unnamed.ReviewSheetBinding
import unnamed.StringUtils

class ReviewSheet : BaseSheetDialogFragment() {

    /**
     * Read on first access. A missing argument, or one of the wrong type, throws
     * IllegalArgumentException with the key as its message, so the sheet must be built through
     * newInstance.
     */
    private val postLazy by lazy {
        arguments?.get(REVIEW_SHEET_POST) as? Post
            ?: throw IllegalArgumentException(REVIEW_SHEET_POST)
    }

    private val reviewLazy by lazy {
        arguments?.get(REVIEW_SHEET_REVIEW) as? Review
            ?: throw IllegalArgumentException(REVIEW_SHEET_REVIEW)
    }

    companion object {
        private const val REVIEW_SHEET_POST = "review_sheet_post"
        private const val REVIEW_SHEET_REVIEW = "review_sheet_review"

        /**
         * Both objects are stored as Parcelables in the fragment arguments, which are kept when
         * the fragment is recreated.
         */
        fun newInstance(post: Post, review: Review) = ReviewSheet().apply {
            this.arguments = Bundle().also {
                it.putParcelable(REVIEW_SHEET_POST, post)
                it.putParcelable(REVIEW_SHEET_REVIEW, review)
            }
        }
    }

    val post: Post
        get() = postLazy

    internal val review: Review
        get() = reviewLazy

    private val _binding by lazy { ReviewSheetBinding.inflate(layoutInflater) }

    val binding get() = _binding

    /**
     * The ViewModel is still stored for this fragment; only the factory that creates it comes from
     * the activity.
     */
    private val viewModelLazy by viewModels<PostDetailViewModel>(factoryProducer = { requireActivity().defaultViewModelProviderFactory })

    internal val viewModel: PostDetailViewModel get() = viewModelLazy

    /**
     * Both callbacks do nothing by default. resultCallback stays null unless it is set, and then
     * pin results are not reported to anyone.
     */
    var onDeleteReview: () -> Unit = {}
    var resultCallback: ((Boolean) -> Unit)? = null
    var onReplayReview: () -> Unit = {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = binding.root

    override fun onViewCreated(view: View, bundle: Bundle?) {

        val rev = review
        val revId = ReviewHelper.getAuthor(rev)?.memberId
        // If the review has no author and no member is signed in, both sides are null, so isSelf
        // is true.
        val isSelf = revId == TokenStore.getMember()?.memberId

        // The author may delete the review; everyone else may report it
        binding.deleteLayout.visibility = if (isSelf) View.VISIBLE else View.GONE
        binding.reportLayout.visibility = if (isSelf) View.GONE else View.VISIBLE
        // Replying is offered only on other members' reviews that allow replies.
        binding.replayLayout.visibility =
            if (isSelf || ReviewHelper.isReplyDisabled(rev)) View.GONE else View.VISIBLE

        binding.deleteLayout.setOnSafeClickListener { deleteReview() }
        binding.reportLayout.setOnSafeClickListener {
            ReportH5Helper.reportReview(rev.postId, rev.reviewId)
            dismissAllowingStateLoss()
        }
        binding.replayLayout.setOnSafeClickListener {
            // The sheet is dismissed before the callback runs, so the reply flow starts after the
            // sheet is closed.
            dismissAllowingStateLoss()
            onReplayReview()
        }
        binding.cancelLayout.setOnSafeClickListener { dismissAllowingStateLoss() }

        // Only the post's author may pin or unpin its reviews.
        val isPostAuthor = post.authorUid == TokenStore.currentMemberUid
        binding.topReviewLayout.visibility = if (isPostAuthor) View.VISIBLE else View.GONE
        binding.topReviewText.text =
            if (ReviewHelper.isTop(rev)) requireContext().getString(R.string.review_cancel_top) else requireContext().getString(
                R.string.review_setting_top
            )

        binding.topReviewLayout.setOnSafeClickListener { topLayout ->
            topLayout.isEnabled = false
            SDProgressHUD.show(requireActivity())
            lifecycleScope.launch {
                // The action follows the current pin state. For example, with isTop 0 the review
                // is pinned, isTop becomes 1 and true is reported. If the request fails, nothing
                // changes and nothing is reported, but the sheet still closes.
                if (!ReviewHelper.isTop(rev)) {
                    val res = viewModel.addTopReview(review.reviewId)
                    if (res) {
                        review.isTop = 1
                        resultCallback?.invoke(true)
                    }
                } else {
                    val res = viewModel.cancelTopReview(review.reviewId)
                    if (res) {
                        review.isTop = 0
                        resultCallback?.invoke(false)
                    }
                }
                ProgressHUB.dismiss(requireActivity())
                topLayout.isEnabled = true
                dismissAllowingStateLoss()
            }
        }

        val reviewContent = ReviewHelper.getContent(rev)
        // The copy action is hidden when the review has no text to copy.
        binding.copyTextLayout.visibility = if (StringUtils.isBlank(reviewContent)) View.GONE else View.VISIBLE
        binding.copyTextLayout.setOnSafeClickListener {
            BiTea.copyToClipboard(reviewContent)
            showToastMessage(getString(R.string.toast_already_copy_to_clipboard))
            dismissAllowingStateLoss()
        }
    }

    internal fun deleteReview() {
        val rev = review
        // The block waits until the fragment is resumed. onDeleteReview runs only if
        // fetchTopReviewStatus returns true, and the sheet closes in both cases.
        lifecycleScope.launchWhenResumed {
            if (viewModel.fetchTopReviewStatus(rev.postId, rev.reviewId)) {
                onDeleteReview()
            }
            dismissAllowingStateLoss()
        }
    }

}
