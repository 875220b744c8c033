/*
 * Converts MatchHomepageResp to and from a JSON object with one "mask_match" key. The nested value
 * is handed to the MaskMatchHomepageInfo adapter obtained from Moshi. fromJson uses a bit mask to
 * record whether the key was seen, then picks either the primary constructor or a cached Kotlin
 * defaults constructor. toJson writes the key followed by maskInfo.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class MatchHomepageRespJsonAdapter(moshi: Moshi) : JsonAdapter<MatchHomepageResp>() {
    private val options: JsonReader.Options = JsonReader.Options.of("mask_match")

    private val matchInfoAdapter: JsonAdapter<MaskMatchHomepageInfo> =
        moshi.adapter(MaskMatchHomepageInfo::class.java, emptySet(), "matchInfo")

    /**
     * Caches the reflective lookup once it succeeds. Volatile makes the stored value visible to
     * other threads, and a race between threads only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<MatchHomepageResp>? = null

    override fun fromJson(reader: JsonReader): MatchHomepageResp {
        var matchInfo: MaskMatchHomepageInfo? = null
        // Bit 0 set means matchInfo was absent, and -1 starts with every bit set. Reading the key
        // clears that bit, giving -2.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    matchInfo = matchInfoAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With -2 the key was present, so the primary constructor gets the parsed value, which is
        // null if the JSON held null. Otherwise mask stays -1 and the defaults constructor applies
        // the declared default for matchInfo. The trailing null fills the marker slot.
        return if (mask == -2) {
            MatchHomepageResp(matchInfo)
        } else {
            val constructorRef = constructorRef
                    ?: MatchHomepageResp::class.java.getDeclaredConstructor(MaskMatchHomepageInfo::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            constructorRef.newInstance(
                    matchInfo,
                    mask,
                    null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: MatchHomepageResp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mask_match")
        matchInfoAdapter.toJson(writer, value_.maskInfo)
        writer.endObject()
    }

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("MatchHomepageResp").append(')')
    }
}
