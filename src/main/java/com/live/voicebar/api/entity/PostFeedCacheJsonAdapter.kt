/*
 * Converts PostFeedCache to and from a JSON object whose single required key "content" holds a
 * Post, handled by an adapter taken from the Moshi instance in the constructor. fromJson reads
 * that key, skips any others, and fails when it is null or absent; toJson writes it back under the
 * same name.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * 게시글 피드 캐시(PostFeedCache)의 JSON 직렬화/역직렬화 어댑터
 */
class PostFeedCacheJsonAdapter : JsonAdapter<PostFeedCache> {

    private val options: JsonReader.Options = JsonReader.Options.of("content")

    private val contentAdapter: JsonAdapter<Post>

    constructor(moshi: Moshi) : super() {

        contentAdapter = moshi.adapter(Post::class.java, emptySet(), "content")

    }

    override fun fromJson(reader: JsonReader): PostFeedCache {

        var content: Post? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 is "content"; -1 means a name not in options.
            when (reader.selectName(options)) {
                0 -> {
                    content = contentAdapter.fromJson(reader)
                    if (content == null) {
                        // A present but null value fails here; an absent key reaches
                        // missingProperty below instead.
                        throw Util.unexpectedNull("content", "content", reader)
                    }
                }
                -1 -> {
                    // Unknown property, skip it.
                    reader.skipName()
                    // skipValue drops the whole unknown value, including any nested object or
                    // array.
                    reader.skipValue()
                }
            }

        }
        reader.endObject()

        return PostFeedCache(
            content ?: throw Util.missingProperty("content", "content", reader))
    }

    override fun toJson(writer: JsonWriter, value_: PostFeedCache?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        contentAdapter.toJson(writer, value_.content)
        writer.endObject()
    }

    override fun toString(): String {
        return ("GeneratedJsonAdapter(" + "PostFeedCache" + ")")
    }
}
