/*
 * Converts RetAuth to and from JSON with Moshi. Each of the two keys clears a mask bit when read.
 * A mask of -4 means both keys were seen and the primary constructor is used; otherwise the cached
 * reflective defaults constructor receives the mask.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.Volatile
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

internal class RetAuthJsonAdapter(moshi: Moshi) : JsonAdapter<RetAuth>() {
    private val options: JsonReader.Options = JsonReader.Options.of("token", "member_info")

    /**
     * The results of these adapters are stored without a null check, so whatever they return for a
     * key, including null, is kept and the key's bit is still cleared.
     */
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "token")

    private val memberAdapter: JsonAdapter<Member> =
            moshi.adapter(Member::class.java, emptySet(), "member")

    @Volatile
    private var constructorRef: Constructor<RetAuth>? = null


    override fun fromJson(reader: JsonReader): RetAuth? {
        var token: String? = null
        var member: Member? = null
        reader.beginObject()
        // Bit 0x1 is token and bit 0x2 is member.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                 0 -> {
                    // token
                    token = stringAdapter.fromJson(reader)
                    mask = mask and 0x1.inv()
                }
                 1 -> {
                    // member_info
                    member = memberAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -4 is -1 with bits 0x1 and 0x2 cleared. Example: an object holding only token gives mask
        // -2, so the reflective path runs and member takes its default.
        if ( mask == -4 ) {
            return RetAuth(
                    token = token,
                    member = member
            )
        } else {
            var constructor = constructorRef
            if (constructor == null) {
                // The signature is the two properties, the int mask, and the marker type that
                // distinguishes the synthetic constructor.
                constructor = RetAuth::class.java.getDeclaredConstructor(String::class.java,
                        Member::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = constructor
            }
            var args = arrayOf<Any?>(token, member, mask, null)
            return constructor!!.newInstance(*args)
        }
    }


    /**
     * A null value is rejected; a present value always writes both keys, even when the fields are
     * null.
     */
    override fun toJson(writer: JsonWriter, value: RetAuth?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token")
        stringAdapter.toJson(writer, value.token)
        writer.name("member_info")
        memberAdapter.toJson(writer, value.member)
        writer.endObject()
    }


    override fun toString(): String = "GeneratedJsonAdapter(RetAuth)"
}
