/*
 * Converts MyProfileDetail to and from a JSON object with the keys "member_info", "record" and
 * "block". fromJson reads the object once, passes each known key to its field adapter and clears a
 * bit in a mask for every key it sees. The mask then picks either the plain constructor or the
 * reflective default-argument constructor, which is looked up once and cached. toJson writes all
 * three keys in a fixed order.
 */
package com.live.voicebar.api.entity

import com.live.voicebar.api.model.PageResult
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import java.lang.reflect.Constructor

class MyProfileDetailJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MyProfileDetail>() {
    /**
     * Option indexes 0, 1 and 2 must match the branches in fromJson and the mask bits 1, 2 and 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("member_info", "record",
        "block")

    private val memberAdapter: JsonAdapter<Member> = moshi.adapter(Member::class.java, emptySet(),
        "member")

    private val emotionPostPageRetAdapter: JsonAdapter<PageResult<Post>?> =
            moshi.adapter(Types.newParameterizedType(PageResult::class.java, Post::class.java), emptySet(),
            "emotionPostPageRet")

    private val blockStatusAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "blockStatus")

    /**
     * Stored after the first lookup and volatile, so other threads see it; two threads racing on
     * first use may each look it up once.
     */
    @Volatile
    private var constructorRef: Constructor<MyProfileDetail>? = null

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("MyProfileDetail").append(')')
    }

    override fun fromJson(reader: JsonReader): MyProfileDetail {
        var member: Member? = null
        var emotionPostPageRet: PageResult<Post>? = null
        var blockStatus: Int? = null
        // Starts with every bit set, and each key read clears its bit, so a bit still set means
        // that parameter takes its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Names not in options give -1, and both the name and its value are skipped.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    member = memberAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    emotionPostPageRet = emotionPostPageRetAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    blockStatus = blockStatusAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
            }
        }
        reader.endObject()
        // When all three keys appear, -1 and ~1 and ~2 and ~4 gives 0xfffffff8, so the values
        // read, including explicit nulls, go straight to the constructor.
        return if (mask0 == 0xfffffff8.toInt()) {
            MyProfileDetail(
                member,
                emotionPostPageRet,
                blockStatus
            )
        } else {
            // Fields absent from the JSON take their defaults through the synthetic constructor
            val localConstructor: Constructor<MyProfileDetail> = this.constructorRef ?:
					MyProfileDetail::class.java.getDeclaredConstructor(Member::class.java,
					PageResult::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType,
					Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Example: if only "member_info" appears, mask0 is -2, so bits 2 and 4 stay set and
            // blockStatus gets 0 rather than null; the trailing null fills the marker parameter.
            localConstructor.newInstance(
                member,
                emotionPostPageRet,
                blockStatus,
                mask0,
                null
            )
        }
    }

    /**
     * Null names and values are handed to each field adapter as they are.
     */
    override fun toJson(writer: JsonWriter, value_: MyProfileDetail?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("member_info")
        memberAdapter.toJson(writer, value_.member)
        writer.name("record")
        emotionPostPageRetAdapter.toJson(writer, value_.emotionPostPageRet)
        writer.name("block")
        blockStatusAdapter.toJson(writer, value_.blockStatus)
        writer.endObject()
    }
}
