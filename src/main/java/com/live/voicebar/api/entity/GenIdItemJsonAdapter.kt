/*
 * Reads and writes GenIdItem as a JSON object with "id" and "restype". Both keys are required.
 * fromJson throws if either value is null, or if either key was never seen by the end of the
 * object, and only then calls the constructor. With no defaults to apply, there is no bit mask or
 * reflective constructor. Unknown keys are skipped, and toJson writes both keys.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GenIdItemJsonAdapter(moshi: Moshi) : JsonAdapter<GenIdItem>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "restype")

  /**
   * Built for primitive long, matching the non-nullable Long property.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "resType")

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("GenIdItem").append(')') }

  override fun fromJson(reader: JsonReader): GenIdItem {
    var id: Long? = null
    var resType: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        // A duplicate key overwrites the value read earlier.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> resType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("resType",
            "restype", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The checks run in argument order, so a missing id is reported before a missing restype.
    return GenIdItem(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        resType = resType ?: throw Util.missingProperty("resType", "restype", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GenIdItem?) {
    if (value_ == null) {
      throw NullPointerException(
          "value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("restype")
    stringAdapter.toJson(writer, value_.resType)
    writer.endObject()
  }
}
