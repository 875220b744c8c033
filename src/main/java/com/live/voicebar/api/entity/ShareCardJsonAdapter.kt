/*
 * Reads and writes ShareCard as a JSON object with the single key "url", skipping any other key. A
 * missing key and an explicit null both give a null url, so no presence mask or defaults
 * constructor is needed.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter

class ShareCardJsonAdapter(moshi: Moshi) : JsonAdapter<ShareCard>() {
    private val options: JsonReader.Options = JsonReader.Options.of("url")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "url")

    override fun fromJson(reader: JsonReader): ShareCard {
        reader.beginObject()
        var url: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // Any null from the adapter is stored as is, because url is nullable.
                0 -> url = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return ShareCard(url)
    }

    override fun toJson(writer: JsonWriter, value: ShareCard?) {
        if (value == null) {
            // Null values are refused; wrap with nullSafe() to allow them.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.endObject()
    }

    override fun toString(): String {
        // 31 is the exact length of "GeneratedJsonAdapter(ShareCard)".
        return StringBuilder(31).append("GeneratedJsonAdapter(").append("ShareCard").append(')').toString()
    }
}
