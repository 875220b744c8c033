/*
 * Reads and writes GenIdResponse as a JSON object whose single required key "resinfo" holds an
 * object of GenIdItem values. fromJson throws when resinfo is null or absent, skips every other
 * key, and builds the response directly. toJson writes the map under "resinfo".
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GenIdResponseJsonAdapter(moshi: Moshi) : JsonAdapter<GenIdResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("resinfo")

  /**
   * Built from the parameterized type Map<String, GenIdItem>, so each map value is read through
   * the adapter Moshi finds for GenIdItem.
   */
  private val resInfoAdapter: JsonAdapter<Map<String, GenIdItem>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
          GenIdItem::class.java), emptySet(), "resInfo")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("GenIdResponse").append(')') }

  override fun fromJson(reader: JsonReader): GenIdResponse {
    var resInfo: Map<String, GenIdItem>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> resInfo = resInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("resInfo",
            "resinfo", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"other":1} skips "other" and then fails here with missingProperty, because resinfo
    // was never set.
    return GenIdResponse(
        resInfo = resInfo ?: throw Util.missingProperty("resInfo", "resinfo", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GenIdResponse?) {
    if (value_ == null) {
      throw NullPointerException(
          "value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("resinfo")
    resInfoAdapter.toJson(writer, value_.resInfo)
    writer.endObject()
  }
}
