package unnamed

import com.live.voicebar.api.entity.Media
import com.live.voicebar.api.entity.Member
import com.live.voicebar.api.entity.Review

/** Reads of a review that its card, its sheet and the detail page share. */
object ReviewHelper {
    fun getAuthor(review: Review): Member? = review.member

    fun getReviewMember(review: Review): Member? = review.member

    /** A review whose author is gone (no member) takes no replies. */
    fun isReplyDisabled(review: Review): Boolean = review.member == null

    fun isTop(review: Review): Boolean = review.isTop == 1

    /** The review's text: its "review" field, else its "content". */
    fun getContent(review: Review): String =
        review.reviewContent?.takeIf { it.isNotBlank() } ?: review.content ?: ""

    /** The text as shown, with its spans when they were computed ahead. */
    fun getContentText(review: Review): CharSequence = review.preComputedText ?: getContent(review)

    fun getMediaList(review: Review): List<Media> = review.mediaList
}
