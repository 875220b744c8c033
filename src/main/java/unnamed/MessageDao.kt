package unnamed

import androidx.room.Dao
import com.garnenix.us.maga.storage.sqlite.MessageLike
import com.live.voicebar.api.entity.Member
import com.live.voicebar.api.entity.MemberList

/** The interaction notices (reviews and likes) of MessageDatabase (implemented by MessageDaoImpl). */
@Dao
interface MessageDao {
    fun insertReview(review: MessageReview)

    fun setReviewReadByOwner(owner: Long, isRead: Int)

    fun insertLike(like: MessageLike)

    /** Adds member to the like's members (once, newest first) and stores the like. */
    fun addMemberToLike(like: MessageLike, member: Member) {
        val members = like.members?.memberList.orEmpty().filter { it.id != member.id }
        like.members = MemberList(listOf(member) + members)
        insertLike(like)
    }

    fun setLikeReadByOwner(owner: Long, isRead: Int)

    /** At most limit reviews of owner older than timestamp, newest first. */
    fun getReviewsBefore(owner: Long, timestamp: Long, limit: Int): List<MessageReview>

    fun getLikesBefore(owner: Long, timestamp: Long, limit: Int): List<MessageLike>

    fun countUnreadReviews(owner: Long): Long

    fun countUnreadLikes(owner: Long): Long
}
