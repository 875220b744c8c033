package unnamed

import com.live.voicebar.api.entity.Member
import com.live.voicebar.api.entity.Review
import com.live.voicebar.api.entity.SubReviewWrapper
import com.norlavio.mojito.R

/** A reply to another review: it has a root review (prid). */
fun Review.isSubReview(): Boolean = rootId > 0

/** A reply addressed to another member (sname), shown as "reply name: text". */
fun Review.isReply(): Boolean = sid > 0 && sname.isNotEmpty()

/** The first reply held on this root review, if any. */
fun Review.firstSubReview(): Review? = subReviews?.list?.firstOrNull()

/** Puts [review] first among the replies held on this root review. */
fun Review.addSubReview(review: Review) {
    val wrapper = subReviews ?: SubReviewWrapper()
    subReviews = wrapper.copy(list = listOf(review) + wrapper.list)
}

/** Drops [review] from the replies held on this root review. */
fun Review.detachSubReview(review: Review) {
    val wrapper = subReviews ?: return
    subReviews = wrapper.copy(list = wrapper.list.filterNot { it.id == review.id })
}

/** Whether a review with the same id is in the list. */
fun List<*>.containsReview(review: Review): Boolean = any { it is Review && it.id == review.id }

/** The picture shown while a member's avatar loads or when it has none. */
fun Member?.defaultAvatar(): Int = R.drawable.ic_avatar_default
