/*
 * Turns a JSON object into a URLList by reading only the "urls" key and skipping all other keys,
 * and writes the list back under that key. A one-bit mask records whether "urls" appeared, which
 * decides between the primary constructor and a cached default-argument constructor.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class URLListJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<URLList>() {
  private val options: JsonReader.Options = JsonReader.Options.of("urls")

  private val urlsAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      String::class.java), emptySet(), "urls")

  @Volatile
  private var constructorRef: Constructor<URLList>? = null

  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("URLList").append(')') }

  override fun fromJson(reader: JsonReader): URLList? {
    var urls: List<String>? = null
    // Bit 0 is cleared when "urls" is read. If it stays set, urls takes its declared default
    // instead of the value read.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          urls = urlsAdapter.fromJson(reader)
          mask = mask and (0xfffffffe).toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffffffe means "urls" was present, even if its value was JSON null.
    return if (mask == 0xfffffffe.toInt()) {
      URLList(
          urls = urls
      )
    } else {
      // The synthetic constructor takes the list, the mask and a marker argument. It is found once
      // by reflection and kept in constructorRef for later calls.
      val localConstructor: Constructor<URLList> = this.constructorRef ?:
          URLList::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      localConstructor.newInstance(
          urls,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: URLList?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("urls")
    urlsAdapter.toJson(writer, value_.urls)
    writer.endObject()
  }
}
