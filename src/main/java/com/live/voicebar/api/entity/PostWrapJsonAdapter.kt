/*
 * Converts PostWrap to and from a JSON object with the single key post, handing the value to
 * Moshi's Post adapter. fromJson records in a one-bit mask whether the key appeared. It then picks
 * either the plain constructor or a cached reflective one that applies the default.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonWriter

class PostWrapJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PostWrap>() {
    @Volatile
    private var constructorRef: Constructor<PostWrap>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("post")

    private val postAdapter: JsonAdapter<Post?> =
        moshi.adapter(Post::class.java, emptySet(), "post") 

    override fun toString(): String {
        return buildString(30) {
            append("GeneratedJsonAdapter(")
            append("PostWrap")
            append(')')
        }
    }

    override fun toJson(writer: JsonWriter, value_: PostWrap?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("post")
        this.postAdapter.toJson(writer, value_.post)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): PostWrap {
        var post: Post? = null
        // A set bit marks a property that was not read and keeps its default value
        var mask0: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null still clears the bit, so it is stored as null instead
                    // of being treated as missing.
                    post = this.postAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffffe is -1 with only bit 0 cleared, which means post was present. An object
        // without that key keeps mask -1 and takes the reflective path, where post receives its
        // declared default, null.
        if (mask0 == 0xfffffffe.toInt()) {
            return PostWrap(
                post = post
            )
        } else {
            var constructorRef = this.constructorRef
            if (constructorRef == null)  {
                // The parameters are Post, the Int mask and the marker class. They must match
                // PostWrap's mask-taking constructor, or getDeclaredConstructor throws
                // NoSuchMethodException.
                constructorRef = PostWrap::class.java.getDeclaredConstructor(
                    Post::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also {
                    this.constructorRef = it
                }
            }
            val `localConstructor`: Constructor<PostWrap> = constructorRef

            return `localConstructor`.newInstance(post,
                mask0,
                null
            )
        }
    }
}
