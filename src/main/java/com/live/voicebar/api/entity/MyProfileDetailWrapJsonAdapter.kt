/*
 * Converts MyProfileDetailWrap to and from a JSON object with the keys "base_info", "record" and
 * "gift_wall". fromJson walks the object once and sends each known key's value to its own adapter.
 * "base_info" goes through whatever adapter Moshi supplies for MyProfileDetail, so that key's
 * nested "record" is read there, apart from the top-level "record" read here. A bitmask of the
 * keys seen selects the plain constructor or the cached reflective default-argument one, and
 * toJson always writes all three keys.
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

class MyProfileDetailWrapJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MyProfileDetailWrap>() {
    /**
     * The indexes 0, 1 and 2 returned by selectName are tied to the branches and the mask bits 1,
     * 2 and 4 below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("base_info", "record",
        "gift_wall")

    private val profileAdapter: JsonAdapter<MyProfileDetail?> = moshi.adapter(MyProfileDetail::class.java,
		emptySet(), "profile")

    private val emotionPostPageRetAdapter: JsonAdapter<PageResult<Post>?> =
            moshi.adapter(Types.newParameterizedType(PageResult::class.java, Post::class.java), emptySet(),
            "emotionPostPageRet")

    private val giftWallAdapter: JsonAdapter<MemberGiftWall?> = moshi.adapter(MemberGiftWall::class.java,
        emptySet(), "giftWall")

    /**
     * Cached on first use; volatile makes a stored reference visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<MyProfileDetailWrap>? = null

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("MyProfileDetailWrap").append(')')
    }

    override fun fromJson(reader: JsonReader): MyProfileDetailWrap {
        var profile: MyProfileDetail? = null
        var emotionPostPageRet: PageResult<Post>? = null
        var giftWall: MemberGiftWall? = null
        // All bits start set, and each key read clears one, marking which parameters were
        // supplied.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1, and their names and values are skipped so the loop can move to
            // the next entry.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    profile = profileAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    emotionPostPageRet = emotionPostPageRetAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    giftWall = giftWallAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 is -1 with bits 1, 2 and 4 cleared, so this path is taken only when all three
        // keys appeared.
        return if (mask0 == 0xfffffff8.toInt()) {
            MyProfileDetailWrap(
                profile,
                emotionPostPageRet,
                giftWall
            )
        } else {
            // Fields absent from the JSON take their defaults through the synthetic constructor
            val localConstructor: Constructor<MyProfileDetailWrap> = this.constructorRef ?:
					MyProfileDetailWrap::class.java.getDeclaredConstructor(MyProfileDetail::class.java,
					PageResult::class.java, MemberGiftWall::class.java, Int::class.javaPrimitiveType,
					Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Every default here is null and the locals start as null, so an absent key ends up
            // null on either path. Example: "base_info" alone gives mask0 = -2, and giftWall and
            // emotionPostPageRet come out null.
            localConstructor.newInstance(
                profile,
                emotionPostPageRet,
                giftWall,
                mask0,
                null
            )
        }
    }

    /**
     * Writes each field in key order, with null values passed to the adapters as they are.
     */
    override fun toJson(writer: JsonWriter, value_: MyProfileDetailWrap?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("base_info")
        profileAdapter.toJson(writer, value_.profile)
        writer.name("record")
        emotionPostPageRetAdapter.toJson(writer, value_.emotionPostPageRet)
        writer.name("gift_wall")
        giftWallAdapter.toJson(writer, value_.giftWall)
        writer.endObject()
    }
}
