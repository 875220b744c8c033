package unnamed

import com.live.voicebar.api.entity.Member
import com.live.voicebar.api.entity.Post
import com.live.voicebar.api.entity.Review

/**
 * An interaction notice about a review (table MessageReview): who wrote it (member), the review
 * itself, the review it answers (reply) and the post it is under. haveRead is 1 once seen.
 */
data class MessageReview(
    val id: String?,
    val owner: Long,
    val type: Int,
    val subType: Int,
    val createTime: Long,
    var haveRead: Int,
    val member: Member?,
    val reply: Review?,
    val post: Post?,
    val review: Review?,
)
