/*
 * Converts PostDetail to and from a JSON object with the keys "post", "reviews" and "likedusers",
 * handing each value to an adapter taken from the Moshi instance at construction. fromJson
 * collects the three values and records in a bitmask which optional keys appeared. It then calls
 * either the primary constructor or a reflected defaults constructor. toJson writes the same three
 * keys back.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * 게시글 상세 정보(PostDetail)의 JSON 직렬화/역직렬화 어댑터
 */
class PostDetailJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PostDetail>() {
    
    /**
     * The order here fixes the indices selectName returns: 0 for "post", 1 for "reviews", 2 for
     * "likedusers".
     */
    private val options: JsonReader.Options = JsonReader.Options.of("post", "reviews", "likedusers")

    private val postAdapter: JsonAdapter<Post> =
        moshi.adapter(Post::class.java, emptySet(), "post")

    private val reviewListAdapter: JsonAdapter<ReviewWrapper> =
        moshi.adapter(ReviewWrapper::class.java, emptySet(), "reviewList")

    private val likedMemberListAdapter: JsonAdapter<List<Member>> = moshi.adapter(Types.newParameterizedType(List::class.java, Member::class.java), emptySet(), "likedMemberList")

    /**
     * Cached reflective constructor, looked up on the first read that lacks an optional key;
     * volatile so other threads see the stored reference.
     */
    @Volatile
    private var constructorRef: Constructor<PostDetail>? = null

    override fun fromJson(reader: JsonReader): PostDetail {

        var post: Post? = null

        var reviewList: ReviewWrapper? = null

        var likedMemberList: List<Member>? = null

        // Every bit starts set, meaning "use the default"; bit 1 is cleared when "reviews" is read
        // and bit 2 when "likedusers" is read, even if the value read is null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    post = postAdapter.fromJson(reader)
                    if (post == null) {
                        // An explicit null for the required post fails here, while a missing
                        // "post" key fails only after the loop.
                        throw Util.unexpectedNull("post", "post", reader)
                    }
                    // Property is required
                }
                1 -> {
                    reviewList = reviewListAdapter.fromJson(reader)
                    // Property type allows null
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    likedMemberList = likedMemberListAdapter.fromJson(reader)
                    // Property type allows null
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown property, skip it.
                    reader.skipName()
                    // selectName leaves an unmatched name unread, so it is skipped before its
                    // value.
                    reader.skipValue()
                }
            }

        }
        reader.endObject()

        // With both optional keys present, -1 with bits 1 and 2 cleared is -7, so every argument
        // is known and no reflection is needed.
        if (mask0 == -7) {
            // All optional properties were present, so the constructor can be called directly
            return PostDetail(
                post ?: throw Util.missingProperty("post", "post", reader),
                reviewList,
                likedMemberList)
        }

        // Otherwise the Kotlin synthetic constructor is used: it takes the normal parameters plus
        // the mask and a marker, and substitutes the declared default for each parameter whose bit
        // is still set.
        val localConstructor: Constructor<PostDetail> = constructorRef
            ?: PostDetail::class.java.getDeclaredConstructor(
                Post::class.java,
                ReviewWrapper::class.java,
                List::class.java,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                constructorRef = it
            }

        return localConstructor.newInstance(
            post ?: throw Util.missingProperty("post", "post", reader),
            reviewList,
            likedMemberList,
            mask0,
            null)
    }

    override fun toJson(writer: JsonWriter, value_: PostDetail?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("post")
        postAdapter.toJson(writer, value_.post)
        writer.name("reviews")
        reviewListAdapter.toJson(writer, value_.reviewList)
        writer.name("likedusers")
        likedMemberListAdapter.toJson(writer, value_.likedMemberList)
        writer.endObject()
    }

    override fun toString(): String {
        return ("GeneratedJsonAdapter(" + "PostDetail" + ")")
    }
}
