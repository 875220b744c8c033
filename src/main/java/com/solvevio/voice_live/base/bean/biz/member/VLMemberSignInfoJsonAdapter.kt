/*
 * Converts VLMemberSignInfo to and from a JSON object with keys sign, target and max_length, using
 * one String adapter for both text fields and an Int adapter for the length. fromJson tracks in a
 * bit mask which keys appeared. It uses that mask to pick between the plain constructor and a
 * cached reflective default-argument constructor, so an absent max_length yields 15 rather than 0.
 */
package com.solvevio.voice_live.base.bean.biz.member

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonWriter

class VLMemberSignInfoJsonAdapter(moshi: Moshi) : JsonAdapter<VLMemberSignInfo>() {

    /**
     * Positions give the selectName results 0 for sign, 1 for target and 2 for max_length.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("sign", "target",
            "max_length")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "sign")

    /**
     * max_length must be a JSON number, and a JSON null throws below rather than becoming 0.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "maxLength")

    @Volatile
    private var constructorRef: Constructor<VLMemberSignInfo>? = null

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("VLMemberSignInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): VLMemberSignInfo {
        reader.beginObject()
        var sign: String? = null
        var target: String? = null
        var maxLength: Int? = 0

        // Bits 0, 1 and 2 stand for sign, target and max_length. Each starts set and is cleared
        // when its key is read.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    // Unrecognised keys and their values are consumed and ignored.
                    reader.skipValue()
                }
                0 -> {
                    sign = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    target = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    maxLength = intAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("maxLength", "max_length", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // For example, a body with sign and max_length clears bits 0 and 2, leaving 0xfffffffd.
        // Bit 1 stays set, so target takes its default of null.
        if (mask0 == 0xfffffff8.toInt()) {
            return VLMemberSignInfo(
                    sign = sign,
                    target = target,
                    maxLength = maxLength as Int
            )
        } else {
            // Some fields were absent: let the synthetic constructor apply their defaults.
            val localConstructor: Constructor<VLMemberSignInfo> = this.constructorRef ?:
            VLMemberSignInfo::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // When max_length was absent, its bit is still set, so the constructor ignores the 0
            // passed here and applies the default of 15.
            return localConstructor.newInstance(
                    sign, target,
                    maxLength,
                    mask0,
                    null)
        }
    }

    /**
     * Every call writes all three keys in options order, and a null value throws before anything
     * is written.
     */
    override fun toJson(writer: JsonWriter, value: VLMemberSignInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("sign")
        stringAdapter.toJson(writer, value.sign)

        writer.name("target")
        stringAdapter.toJson(writer, value.target)

        writer.name("max_length")
        intAdapter.toJson(writer, value.maxLength)

        writer.endObject()
    }
}
