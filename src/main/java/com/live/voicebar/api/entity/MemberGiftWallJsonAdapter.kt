/*
 * Converts MemberGiftWall to and from JSON with Moshi for the receive_cnt and url keys. fromJson
 * rejects an explicit null for either key and tracks present keys in a two-bit mask. When a key is
 * absent, it falls back to the cached synthetic constructor, which applies the defaults 0 and the
 * empty string.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi

import java.lang.reflect.Constructor

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonWriter

class MemberGiftWallJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MemberGiftWall>() {
    private val options: JsonReader.Options = JsonReader.Options.of("receive_cnt", "url")

    private val receiveCountAdapter = moshi.adapter<Long>(
        Long::class.java, emptySet<Annotation>(),
        "receiveCount"
    )

    private val urlAdapter = moshi.adapter<String>(
        String::class.java, emptySet<Annotation>(),
        "url"
    )

    @Volatile
    private var constructorRef: Constructor<MemberGiftWall>? = null

    override fun fromJson(reader: JsonReader): MemberGiftWall? {
        // Starts at 0 rather than null because the synthetic constructor takes a primitive long.
        // An absent key passes this 0, and the set mask bit makes the constructor use its own
        // default.
        var receiveCount: Long? = 0
        var url: String? = null
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // Util.unexpectedNull builds an exception naming the property and the JSON
                    // key, so receive_cnt: null fails instead of falling back to 0.
                    receiveCount = receiveCountAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "receiveCount", "receive_cnt",
                            reader
                        )
                    mask = mask and 1.inv()
                }
                1 -> {
                    url = urlAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "url", "url",
                        reader
                    )
                    mask = mask and 2.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc is -1 with bits 0 and 1 cleared, meaning both keys were read, so the !! and
        // the cast cannot fail.
        if (mask == 0xfffffffc.toInt()) {
            // All parameters are available.
            return MemberGiftWall(
                receiveCount = receiveCount!!,
                url = url as String
            )
        }

        // Missing fields: go through the synthetic constructor that fills in defaults by mask
        val localConstructor = this.constructorRef
        // Example: JSON with only receive_cnt 5 leaves mask 0xfffffffd. The constructor keeps 5
        // and, seeing bit 1 set, replaces the null url with the empty string.
        return (localConstructor
            ?: MemberGiftWall::class.java.getDeclaredConstructor(
                Long::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                this.constructorRef = it
            }).newInstance(
            receiveCount,
            url,
            mask,
            null
        )
    }

    /**
     * Always writes both keys in this order; a null MemberGiftWall is rejected unless the adapter
     * is wrapped with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: MemberGiftWall?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("receive_cnt")
        receiveCountAdapter.toJson(writer, value_.receiveCount)
        writer.name("url")
        urlAdapter.toJson(writer, value_.url)
        writer.endObject()
    }

    /**
     * 36 is the exact length of "GeneratedJsonAdapter(MemberGiftWall)": 21 + 14 + 1.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("MemberGiftWall")
        append(')')
    }
}
