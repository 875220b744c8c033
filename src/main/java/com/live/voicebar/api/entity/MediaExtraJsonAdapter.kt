/*
 * Reads and writes MediaExtra as a JSON object with the single key blurhash; mediaName is never
 * read or written. When blurhash is present, the plain constructor runs with mediaName at its
 * default. Otherwise, a cached reflected constructor applies the defaults for both properties.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

class MediaExtraJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MediaExtra>() {
    private val options: JsonReader.Options = JsonReader.Options.of("blurhash")

    private val blurHashAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "blurHash")

    @Volatile
    private var constructorRef: Constructor<MediaExtra>? = null

    override fun fromJson(reader: JsonReader): MediaExtra {
        // A cleared bit marks a property read from JSON; set bits take the constructor defaults.
        var mask0 = -1
        var blurHash: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    blurHash = blurHashAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
            }
        }
        reader.endObject()
        // Example: {} leaves mask0 at -1, so the reflected path gives blurHash its default empty
        // string. By contrast, {"blurhash":null} clears bit 0 to 0xFFFFFFFE and yields a null
        // blurHash.
        return if (mask0 == 0xFFFFFFFE.toInt()) {
            MediaExtra(blurHash)
        } else {
            val constructorRef = this.constructorRef ?: (MediaExtra::class.java.getDeclaredConstructor(String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it })
            // mediaName is passed as null, but its mask bit is still set, so the constructor
            // substitutes the empty string.
            constructorRef.newInstance(blurHash, null, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: MediaExtra?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("blurhash")
        blurHashAdapter.toJson(writer, value.blurHash)
        writer.endObject()
    }

    override fun toString(): String {
        // 32 is the exact length of GeneratedJsonAdapter(MediaExtra).
        return buildString(32) {
            append("GeneratedJsonAdapter(").append("MediaExtra").append(')') }
    }
}
