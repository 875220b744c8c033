/*
 * Reads and writes a PriceRemindWrapper whose only key is "remind", handing that object to the
 * PriceRemind adapter looked up from Moshi. Unknown keys are skipped, and parsing fails rather
 * than building a wrapper without a remind.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PriceRemindWrapperJsonAdapter(moshi: Moshi) : JsonAdapter<PriceRemindWrapper>() {
    private val options: JsonReader.Options = JsonReader.Options.of("remind")
    private val remindAdapter: JsonAdapter<PriceRemind> = moshi.adapter(
        PriceRemind::class.java, setOf(),
        "remind")

    override fun fromJson(reader: JsonReader): PriceRemindWrapper {
        // Starts as null rather than a default, so a missing key can be detected after the loop.
        var result0: PriceRemind? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null value under "remind" throws here.
                    result0 = remindAdapter.fromJson(reader) ?: throw Util.unexpectedNull("remind", "remind", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If "remind" never appeared, result0 is still null and a missing-property exception is
        // thrown.
        return PriceRemindWrapper(remind = result0 ?: throw Util.missingProperty("remind", "remind", reader))
    }

    override fun toJson(writer: JsonWriter, value_: PriceRemindWrapper?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("remind")
        remindAdapter.toJson(writer, value_.remind)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(PriceRemindWrapper)"
    }
}
