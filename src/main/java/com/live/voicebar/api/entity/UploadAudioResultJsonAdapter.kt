/*
 * Reads and writes UploadAudioResult as a JSON object with one "uri" key. uri has no default, so
 * no mask or reflective constructor is needed. fromJson rejects a null or missing uri and
 * otherwise calls the constructor directly.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class UploadAudioResultJsonAdapter(moshi: Moshi) : JsonAdapter<UploadAudioResult>() {
    private val options: JsonReader.Options = JsonReader.Options.of("uri")

    private val uriAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "uri")

    override fun fromJson(reader: JsonReader): UploadAudioResult {
        var uri: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> uri =
                        uriAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uri", "uri",
                                reader)
                -1 -> {
                    // Unknown keys are skipped whole, both name and value, so extra fields do not
                    // break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reaching the end without "uri" throws here. A JSON null was already rejected inside the
        // loop.
        return UploadAudioResult(uri = uri ?: throw Util.missingProperty("uri", "uri", reader))
    }

    override fun toJson(writer: JsonWriter, value: UploadAudioResult?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("uri")
        uriAdapter.toJson(writer, value.uri)
        writer.endObject()
    }

    /**
     * 39 is the exact length of the resulting text.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("UploadAudioResult").append(')')
    }
}
