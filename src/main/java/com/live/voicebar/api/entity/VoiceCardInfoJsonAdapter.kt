/*
 * Reads and writes VoiceCardInfo as a JSON object with "dur" and "url" keys, using Moshi's Long
 * and nullable String adapters. fromJson clears one mask bit for each key it sees. Only when both
 * keys appear does it call the primary constructor. Otherwise a cached Kotlin defaults constructor
 * runs so that missing fields take their declared defaults. toJson writes both keys in order.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class VoiceCardInfoJsonAdapter(moshi: Moshi) : JsonAdapter<VoiceCardInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("dur", "url")

    private val durAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "dur")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "url")

    @Volatile
    private var constructorRef: Constructor<VoiceCardInfo>? = null

    override fun fromJson(reader: JsonReader): VoiceCardInfo {
        var dur: Long = 0L
        var url: String? = null
        // Bit 0 tracks dur and bit 1 tracks url. Each bit still set tells the defaults constructor
        // to ignore the value passed for that field.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // dur is a primitive, so a JSON null throws rather than falling back to 0.
                    dur = durAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dur", "dur", reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc is -4, meaning both bits were cleared. For example, {"dur":1200} leaves mask
        // at -2 with bit 1 set, so the reflective constructor keeps dur at 1200 and gives url its
        // default, null.
        return if (mask == 0xfffffffc.toInt()) {
            VoiceCardInfo(dur, url)
        } else {
            val localConstructor: Constructor<VoiceCardInfo> = this.constructorRef ?: VoiceCardInfo::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(dur,
                    url,
                    mask,
                    null)
        }
    }

    override fun toJson(writer: JsonWriter, value: VoiceCardInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("dur")
        durAdapter.toJson(writer, value.dur)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.endObject()
    }

    /**
     * 35 is the exact length of the resulting text.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("VoiceCardInfo").append(')')
    }
}
