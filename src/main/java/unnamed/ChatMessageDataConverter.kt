/*
 * Turns chat, session, member, topic, post, draft and review entities into strings and back, with
 * a matching pair of methods for each type. Every pair except the draft error pair passes the
 * entity's class to JsonUtils. A string handed to a reader is expected to come from the matching
 * writer.
 */
package unnamed

import com.live.voicebar.api.entity.Member
import com.live.voicebar.api.entity.MemberList
import com.live.voicebar.api.entity.Post
import com.live.voicebar.api.entity.Review
import com.live.voicebar.api.entity.Topic
import com.live.voicebar.message.entity.ChatMessageData
import com.live.voicebar.message.entity.SessionData
import com.live.voicebar.ui.publish.draft.DraftError
import com.live.voicebar.ui.publish.draft.entity.DraftPost

class ChatMessageDataConverter {

    fun chatMessageToJson(message: ChatMessageData): String {
        return JsonUtils.toJson(ChatMessageData::class.java, message)
    }

    fun chatMessageFromJson(json: String): ChatMessageData {
        return JsonUtils.fromJson(ChatMessageData::class.java, json)
    }

    fun sessionDataToJson(session: SessionData): String {
        return JsonUtils.toJson(SessionData::class.java, session)
    }

    fun memberToJson(member: Member): String {
        return JsonUtils.toJson(Member::class.java, member)
    }

    fun topicToJson(topic: Topic): String {
        return JsonUtils.toJson(Topic::class.java, topic)
    }

    /**
     * Stored as the bare enum constant name rather than JSON, so draftErrorFromJson can restore it
     * with valueOf.
     */
    fun draftErrorToJson(error: DraftError): String {
        return error.name
    }

    fun sessionDataFromJson(json: String): SessionData {
        return JsonUtils.fromJson(SessionData::class.java, json)
    }

    /**
     * valueOf throws IllegalArgumentException when the string matches no DraftError constant, for
     * example a name stored before a constant was renamed.
     */
    fun draftErrorFromJson(json: String): DraftError {
        return DraftError.valueOf(json)
    }

    /**
     * The post and review writers accept null and pass it to JsonUtils unchanged, while their
     * readers declare non-null results.
     */
    fun postToJson(post: Post?): String {
        return JsonUtils.toJson(Post::class.java, post)
    }

    fun postFromJson(json: String): Post {
        return JsonUtils.fromJson(Post::class.java, json)
    }

    fun draftPostToJson(draftPost: DraftPost): String {
        return JsonUtils.toJson(DraftPost::class.java, draftPost)
    }

    fun draftPostFromJson(json: String): DraftPost {
        return JsonUtils.fromJson(DraftPost::class.java, json)
    }

    fun memberFromJson(json: String): Member {
        return JsonUtils.fromJson(Member::class.java, json)
    }

    fun memberListToJson(memberList: MemberList): String {
        return JsonUtils.toJson(MemberList::class.java, memberList)
    }

    fun memberListFromJson(json: String): MemberList {
        return JsonUtils.fromJson(MemberList::class.java, json)
    }

    fun reviewToJson(review: Review?): String {
        return JsonUtils.toJson(Review::class.java, review)
    }

    fun reviewFromJson(json: String): Review {
        return JsonUtils.fromJson(Review::class.java, json)
    }

}
