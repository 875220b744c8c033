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

/**
 * String converters for stored entities; each xToJson pairs with its xFromJson.
 */
class ChatMessageDataConverter {

    fun chatMessageToJson(obj: ChatMessageData): String {
        return JsonConverter.toJson(ChatMessageData::class.java, obj)
    }

    fun chatMessageFromJson(json: String): ChatMessageData {
        return JsonConverter.fromJson(ChatMessageData::class.java, json)
    }

    fun sessionDataToJson(obj: SessionData): String {
        return JsonConverter.toJson(SessionData::class.java, obj)
    }

    fun memberToJson(obj: Member): String {
        return JsonConverter.toJson(Member::class.java, obj)
    }

    fun topicToJson(obj: Topic): String {
        return JsonConverter.toJson(Topic::class.java, obj)
    }

    fun draftErrorToJson(obj: DraftError): String {
        // Stored by enum name, so renaming a DraftError constant breaks reading older values.
        return obj.name
    }

    fun sessionDataFromJson(json: String): SessionData {
        return JsonConverter.fromJson(SessionData::class.java, json)
    }

    fun draftErrorFromJson(json: String): DraftError {
        // valueOf throws IllegalArgumentException for an unknown name.
        return DraftError.valueOf(json)
    }

    /**
     * Accepts null Post and Review, though the matching readers return non-null types.
     */
    fun postToJson(obj: Post?): String {
        return JsonConverter.toJson(Post::class.java, obj)
    }

    fun postFromJson(json: String): Post {
        return JsonConverter.fromJson(Post::class.java, json)
    }

    fun draftPostToJson(obj: DraftPost): String {
        return JsonConverter.toJson(DraftPost::class.java, obj)
    }

    fun draftPostFromJson(json: String): DraftPost {
        return JsonConverter.fromJson(DraftPost::class.java, json)
    }

    fun memberFromJson(json: String): Member {
        return JsonConverter.fromJson(Member::class.java, json)
    }

    fun memberListToJson(obj: MemberList): String {
        return JsonConverter.toJson(MemberList::class.java, obj)
    }

    fun memberListFromJson(json: String): MemberList {
        return JsonConverter.fromJson(MemberList::class.java, json)
    }

    fun reviewToJson(obj: Review?): String {
        return JsonConverter.toJson(Review::class.java, obj)
    }

    fun reviewFromJson(json: String): Review {
        return JsonConverter.fromJson(Review::class.java, json)
    }

}
