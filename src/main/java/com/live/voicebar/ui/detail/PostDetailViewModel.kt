/*
 * Serves a post detail screen by loading the post detail and pages of its reviews through
 * PostReviewRepository, and by pinning or unpinning reviews. reviewHeaderPlaceHolder.sortType
 * selects the list: 1 is hot and 2 is new. Each list keeps its own paging cursor.
 * fetchPostDetailData sets the cursor for the current sort, loadMoreReviews continues from it, and
 * refreshReviews clears both cursors and starts over. Each fetched page goes through
 * ReviewWrapperHelper.process and is then flattened into one row list of reviews, sub-reviews and
 * expand items.
 */
package com.live.voicebar.ui.detail

import android.util.Log

import com.live.voicebar.api.entity.Member
import com.live.voicebar.api.entity.Post
import com.live.voicebar.api.entity.PostDetail
import com.live.voicebar.api.entity.Review
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.ktx.showErrorToast
import com.live.voicebar.ui.tabs.home.model.PostReviewRepository

import java.util.concurrent.atomic.AtomicReference

import javax.inject.Inject

import unnamed.BaseViewModel
import unnamed.ReviewHeaderPlaceHolder
import unnamed.ReviewWrapperHelper
import unnamed.SubReviewExpandItem

class PostDetailViewModel @Inject constructor(val repository: PostReviewRepository) : BaseViewModel() {

    var post: Post? = null
    var members: MutableList<Member> = mutableListOf()
    val reviewHeaderPlaceHolder by lazy { ReviewHeaderPlaceHolder() }

    /**
     * Each cursor holds the position of the next page for its list. The empty start value is also
     * what refreshReviews sends to request a first page.
     */
    private val hotPostReviewCursor: AtomicReference<String> = AtomicReference("")
    private val newPostReviewCursor: AtomicReference<String> = AtomicReference("")

    /**
     * Returns true on success and false on any exception, so callers only see a boolean. Only an
     * APIException also shows a toast.
     */
    suspend fun addTopReview(rid: Long): Boolean {
        try {
            repository.addTopReview(rid)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            if (e is APIException) {
                e.showErrorToast()
            }
            return false
        }
    }

    /**
     * Handles errors the same way as addTopReview: any exception gives false.
     */
    suspend fun cancelTopReview(rid: Long): Boolean {
        try {
            repository.cancelTopReview(rid)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            if (e is APIException) {
                e.showErrorToast()
            }
            return false
        }
    }

    suspend fun fetchTopReviewStatus(pid: Long, rid: Long): Boolean {
        return repository.deleteReview(pid, rid)
    }

    suspend fun fetchHotPostReview(pid: Long, cursor: String): List<Any>? {
        try {
            val reviewWrapper = repository.reviewListMore(pid, cursor)
            reviewWrapper?.let {
                // A null list returns null, as do a null wrapper and a caught exception.
                val list = it.list ?: return null
                // An empty page leaves the cursor unchanged, so the next load sends the same
                // cursor again.
                if (list.isNotEmpty()) {
                    hotPostReviewCursor.set(it.cursor)
                }
                ReviewWrapperHelper.process(reviewWrapper)
                return flattenReviews(list)
            }

        } catch (e: Exception) {
            e.printStackTrace()
            if (e is APIException) {
                e.showErrorToast()
            }
        }
        return null
    }

    /**
     * Works like fetchHotPostReview, but calls reviewListNew and advances newPostReviewCursor.
     */
    suspend fun fetchNewPostReview(pid: Long, cursor: String): List<Any>? {
        try {
            val reviewWrapper = repository.reviewListNew(pid, cursor)
            reviewWrapper?.let {
                val list = it.list ?: return null
                if (list.isNotEmpty()) {
                    newPostReviewCursor.set(it.cursor)
                }
                ReviewWrapperHelper.process(reviewWrapper)
                return flattenReviews(list)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (e is APIException) {
                e.showErrorToast()
            }
        }
        return null
    }

    // Sort type 1 lists hot reviews, 2 lists new ones
    suspend fun loadMoreReviews(pid: Long): List<Any>? {
        // Any sortType other than 1 or 2 returns null without making a request.
        return when (reviewHeaderPlaceHolder.sortType) {
            1 -> {
                val cursor = hotPostReviewCursor.get()
                fetchHotPostReview(pid, cursor)
            }

            2 -> {
                val cursor = newPostReviewCursor.get()
                fetchNewPostReview(pid, cursor)
            }

            else -> null
        }
    }

    suspend fun refreshReviews(pid: Long): List<Any>? {
        // Both cursors are reset, not only the active one, so a later switch of sort also loads
        // the other list from its first page.
        hotPostReviewCursor.set("")
        newPostReviewCursor.set("")
        return when (reviewHeaderPlaceHolder.sortType) {
            1 -> {
                fetchHotPostReview(pid, "")
            }

            2 -> {
                fetchNewPostReview(pid, "")
            }

            else -> null
        }
    }

    suspend fun fetchPostDetailData(pid: Long): PostDetail? {
        // Any sortType other than 1 is requested as not hot, and its cursor goes into
        // newPostReviewCursor. Repository exceptions are not caught here, so they reach the
        // caller.
        val hot = reviewHeaderPlaceHolder.sortType == 1
        val response = repository.recordDetail(pid, hot)
        response?.let {
            ReviewWrapperHelper.process(it.reviewList)
            it.reviewList?.let {
                if (hot) {
                    hotPostReviewCursor.set(it.cursor)
                } else {
                    newPostReviewCursor.set(it.cursor)
                }
            }
        }

        return response
    }


    /**
     * Each review is followed by its sub-reviews and, if it has any, by one SubReviewExpandItem
     * holding countMore minus the shown count. For example, two sub-reviews with countMore 5 give
     * review, sub1, sub2, then an item with 3 and 2. A null countMore counts as 0, which gives -2.
     */
    fun flattenReviews(reviews: List<Review>): List<Any> {
        val flattenedList = mutableListOf<Any>()
        reviews.forEach { review ->
            flattenedList.add(review)
            review.subReviews?.list?.let {
                if (it.isNotEmpty()) {
                    it.forEach {
                        flattenedList.add(it)
                    }
                    val more = (review.subReviews?.countMore ?: 0) - it.size
                    Log.e("子评论数目不对", "${it.size}    ${review.subReviews?.countMore}   more:${review.subReviews?.countMore ?: 0 - it.size}  more:${more}")
                    flattenedList.add(
                        SubReviewExpandItem(review.reviewId, (review.subReviews?.countMore ?: 0) - it.size, it.size)
                    )
                }
            }
        }
        return flattenedList
    }

}
