/*
 * Moshi adapter that turns JSON objects into VideoSourceUrl and back. fromJson records in a bit
 * mask which of the fields with defaults were present. If all were present it calls the plain
 * constructor; otherwise it calls the Kotlin default-argument constructor, found by reflection and
 * cached in constructorRef. toJson always writes all three fields.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull
import java.lang.reflect.Constructor

class VideoSourceUrlJsonAdapter(moshi: Moshi) : JsonAdapter<VideoSourceUrl>() {
    private val options: JsonReader.Options = JsonReader.Options.of("url", "expire", "uniq_key")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "url")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java,
        emptySet(), "expired")

    /**
     * Volatile so that other threads see the cached constructor; a race only repeats the
     * reflection lookup.
     */
    @Volatile
    private var constructorRef: Constructor<VideoSourceUrl>? = null

    override fun fromJson(reader: JsonReader): VideoSourceUrl {
        // Placeholder only; when expire is absent, the default constructor replaces it with
        // Long.MAX_VALUE.
        var expired: Long? = 0L
        reader.beginObject()
        // Starts with all bits set, and a bit is cleared when its field is read: bit 1 for expire
        // and bit 2 for uniq_key, while url clears none.
        var bitMask = -1
        var url: String? = null
        var uniqueKey: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    url = stringAdapter.fromJson(reader) ?: throw unexpectedNull("url",
                        "url", reader)
                }
                1 -> {
                    expired = longAdapter.fromJson(reader) ?: throw unexpectedNull("expired",
                    "expire", reader)
                    bitMask = bitMask and 2.inv()
                }
                2 -> {
                    uniqueKey = stringAdapter.fromJson(reader) ?: throw unexpectedNull("uniqueKey",
                        "uniq_key", reader)
                    bitMask = bitMask and 4.inv()
                }
                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With both expire and uniq_key read, -1 and not 2 gives -3, and not 4 gives -7, so every
        // defaulted value is known.
        if (bitMask == -7) {
            return VideoSourceUrl(url ?: throw missingProperty("url", "url", reader), expired!!, uniqueKey as String)
        } else {
            @Suppress("UNCHECKED_CAST")
            var localConstructor = constructorRef
            if (localConstructor == null) {
                // Kotlin's synthetic constructor takes the three fields, then the mask whose set
                // bits select defaults, then a marker.
                localConstructor = VideoSourceUrl::class.java.getDeclaredConstructor(String::class.java,
                    Long::class.javaPrimitiveType, String::class.java,Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }
            return localConstructor.newInstance(url ?: throw missingProperty("url", "url", reader),
                expired, uniqueKey, bitMask, null)
        }
    }

    /**
     * Null values are refused rather than written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: VideoSourceUrl?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("expire")
        longAdapter.toJson(writer, value_.expired)
        writer.name("uniq_key")
        stringAdapter.toJson(writer, value_.uniqueKey)

        writer.endObject()
    }

    override fun toString(): String {
        return buildString(36) {
            append("GeneratedJsonAdapter(")
            append("VideoSourceUrl")
            append(')')
        }
    }
}
