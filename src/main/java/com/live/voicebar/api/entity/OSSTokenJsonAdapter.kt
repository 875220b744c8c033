/*
 * Reads and writes OSSToken as a JSON object with one appsig key. Unlike the other adapters here,
 * the value adapter is typed String? and fromJson has no null or missing checks, so an absent
 * appsig and a JSON null both leave sign null. toJson passes sign through unchanged, null
 * included.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("DEPRECATION", "DEPRECATION_ERROR", "unused")
public class OSSTokenJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OSSToken>() {
    private val options: JsonReader.Options = JsonReader.Options.of("appsig")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "sign")

    public override fun fromJson(reader: JsonReader): OSSToken {
        var sign: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Other keys are skipped along with their values.
                    reader.skipName()
                    reader.skipValue()
                }

                // A repeated appsig keeps the last value read.
                0 -> sign = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return OSSToken(
            sign = sign
        )
    }

    public override fun toJson(writer: JsonWriter, value_: OSSToken?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("appsig")
        stringAdapter.toJson(writer, value_.sign)
        writer.endObject()
    }

    /**
     * 30 is the length of GeneratedJsonAdapter(OSSToken).
     */
    public override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("OSSToken").append(')')
    }
}
