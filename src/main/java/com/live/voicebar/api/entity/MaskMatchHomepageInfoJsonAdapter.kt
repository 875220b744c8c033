/*
 * Converts MaskMatchHomepageInfo to and from JSON by its single name, "left_times". Reading keeps
 * 0 when the name is absent, rejects an explicit null and skips unknown names. Writing always
 * emits the field, zero included.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class MaskMatchHomepageInfoJsonAdapter(moshi: Moshi) : JsonAdapter<MaskMatchHomepageInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("left_times")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "leftTimes")

    override fun fromJson(reader: JsonReader): MaskMatchHomepageInfo {
        // An absent "left_times" keeps the declared default of 0.
        var leftTimes = 0
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // {} gives 0, {"left_times":null} throws, and {"left_times":2,"left_times":5}
                // gives 5, because the last value wins.
                0 -> leftTimes = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("leftTimes", "left_times", reader)
                -1 -> {
                    // An unknown name and its whole value, even a nested object, are skipped so
                    // the loop stays aligned.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MaskMatchHomepageInfo(leftTimes = leftTimes)
    }

    override fun toJson(writer: JsonWriter, value_: MaskMatchHomepageInfo?) {
        if (value_ == null) {
            // A null value is rejected; writing nullable values needs nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("left_times")
        intAdapter.toJson(writer, value_.leftTimes)
        writer.endObject()
    }

    /**
     * The capacity matches the result: 21 characters for "GeneratedJsonAdapter(", 21 for the class
     * name and 1 for ")" make 43.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("MaskMatchHomepageInfo").append(')')
    }
}
