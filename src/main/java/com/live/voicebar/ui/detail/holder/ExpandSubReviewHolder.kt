/*
 * Drives the list row that expands a review's replies. Binding sets the label and icon from the
 * bound review's sub-review count. A click shows a spinner and asks the shared ReviewViewModel for
 * the first page of replies, passing this holder as the listener. The load then calls back into
 * onSuccess or onFailed, and both hide the spinner. Review ids from a successful page are recorded
 * in expandedIds, and that map is cleared on every bind.
 */
package com.live.voicebar.ui.detail.holder

import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.flow.adapter.FlowHolder
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.Review
import com.live.voicebar.api.model.OnPageLoadListener
import com.live.voicebar.api.model.PageResult
import com.live.voicebar.ui.detail.model.ReviewViewModel
import com.live.voicebar.widget.drawable.CommonShapeDrawable
import unnamed.ColorResolver
import unnamed.ExpandSubReviewBinding
import unnamed.ReviewItem

class ExpandSubReviewHolder(view: View) : FlowHolder<ReviewItem>(view), View.OnClickListener,
        OnPageLoadListener<PageResult<Review>> {

    private val binding: ExpandSubReviewBinding = ExpandSubReviewBinding.bind(view)
    val viewModel: ReviewViewModel by lazy {
        // The ViewModel is scoped to the holder's context, so every holder and screen under the
        // same owner shares one ReviewViewModel. The cast fails if the context is not a
        // ViewModelStoreOwner.
        ViewModelProvider(context as ViewModelStoreOwner)[ReviewViewModel::class.java]
    }
    /**
     * Ids of replies loaded through this holder. Values are only ever set to true.
     */
    private val expandedIds = mutableMapOf<Long, Boolean>()

    init {
        binding.root.apply {
            // Rounded background with a 6dp radius converted to pixels with the system display
            // metrics. At density 3 that gives 18px.
            background = CommonShapeDrawable.Builder()
                .setSolidColor(ColorResolver.getColor(R.color.CL_2))
                .setCornerRadius(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 6f, Resources.getSystem().displayMetrics
                    ).toInt()
                )
                .build()
            setOnClickListener(this@ExpandSubReviewHolder)
        }
    }

    fun hideLoading() {
        binding.loading.visibility = View.GONE
    }

    fun showLoading() {
        binding.loading.visibility = View.VISIBLE
    }

    val replyCount get() = this.data.review.subReviewCount

    override suspend fun onFailed(error: Throwable) {
        hideLoading()
    }

    override suspend fun onSuccess(
        list: List<PageResult<Review>>,
        append: Boolean,
        position: Int,
        total: Long,
    ) {
        hideLoading()
        // Only the first page result is read. A null list inside it records nothing.
        list[0].list?.forEach {
            expandedIds[it.reviewId] = true
        }
    }

    override fun onBind(data: ReviewItem) {
        expandedIds.clear()
        matches(data)
    }

    /**
     * Reads the count from the holder's current data and always returns true. For example, a count
     * of 3 shows "View previous reply (3)" with the expand icon, and 0 shows "Hide" with the fold
     * icon.
     */
    override fun matches(data: ReviewItem): Boolean {
        if (replyCount > 0L) {
            binding.label.text = "View previous reply (${replyCount})"
            binding.icon.setImageResource(R.drawable.ic_subreview_expand)
        } else {
            binding.label.text = "Hide"
            binding.icon.setImageResource(R.drawable.ic_subreview_fold)
        }
        return true
    }

    override fun onClick(v: View) {
        val review = data.review
        findReviewIndex(review)

        when {
            // When there are no replies left to load, a click does nothing.
            replyCount > 0 -> {
                showLoading()
                // The empty cursor requests the list from its start. Results come back through
                // this holder's onSuccess or onFailed.
                viewModel.loadSubReviews(
                    pid = review.postId,
                    rid = review.reviewId,
                    cursor = "",
                    listener = this,
                )
            }
        }
    }


    // Index of the last adapter item that is this review, 0 if none matches.
    fun findReviewIndex(review: Review): Int {
        // Items that are not a Review are skipped. Because later matches overwrite the
        // accumulator, matches at indices 2 and 5 yield 5.
        return parentAdapter.allItems().foldIndexed(0) { index, acc, item ->
            if (item is Review && item.reviewId == review.reviewId) index else acc
        }
    }

}
