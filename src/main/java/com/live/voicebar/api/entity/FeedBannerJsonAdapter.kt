/*
 * Maps FeedBanner to and from a JSON object with keys "id", "img_url" and "scheme". fromJson
 * rejects a null id with an exception but accepts null for the other two keys. It records each key
 * seen in a bit mask, then uses either the plain constructor or a cached reflective one that fills
 * absent properties with their declared defaults. Unknown keys are skipped, and toJson writes all
 * three keys.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FeedBannerJsonAdapter(moshi: Moshi) : JsonAdapter<FeedBanner>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "img_url", "scheme")

  private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "imageUrl")

  @Volatile
  private var constructor: Constructor<FeedBanner>? = null

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("FeedBanner").append(')') }

  override fun fromJson(reader: JsonReader): FeedBanner {
    var id: String? = null
    var imageUrl: String? = null
    var scheme: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          // Because id is non-nullable, a JSON null here throws instead of falling back to the
          // default. An absent id is still allowed and takes its default.
          id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          imageUrl = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          scheme = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The id as String cast holds because bit 0 is cleared only after a non-null id was stored.
    return if (mask0 == 0xfffffff8.toInt()) {
      FeedBanner(
          id = id as String,
          imageUrl = imageUrl,
          scheme = scheme
      )
    } else {
      // Example: {"id":"7","scheme":null} leaves 0xfffffffa. imageUrl then takes its default while
      // scheme stays null.
      var localConstructor: Constructor<FeedBanner>? = constructor
      if (localConstructor == null) {
        localConstructor = FeedBanner::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructor = localConstructor
      }
      localConstructor.newInstance(
          id,
          imageUrl,
          scheme,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: FeedBanner?) {
    if (value_ == null) {
      throw NullPointerException(
          "value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.name("img_url")
    stringAdapter.toJson(writer, value_.imageUrl)
    writer.name("scheme")
    stringAdapter.toJson(writer, value_.scheme)
    writer.endObject()
  }
}
