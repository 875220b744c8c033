/*
 * Reads a URLStruct from JSON by delegating both "aspect_low" and "origin" to one shared URLList
 * adapter, and writes them back the same way. Unknown keys are skipped. Bits 0 and 1 of a mask
 * track which of the two keys appeared. The primary constructor is used only when both appeared;
 * otherwise a reflectively found default-argument constructor is cached and used.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class URLStructJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<URLStruct>() {
  private val options: JsonReader.Options = JsonReader.Options.of("aspect_low", "origin")

  /**
   * One adapter serves both fields because both are URLList?; the "aspectLow" name only labels it.
   */
  private val urlListAdapter: JsonAdapter<URLList?> = moshi.adapter(URLList::class.java,
      emptySet(), "aspectLow")

  @Volatile
  private var constructorRef: Constructor<URLStruct>? = null

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("URLStruct").append(')') }

  override fun fromJson(reader: JsonReader): URLStruct? {
    var aspectLow: URLList? = null
    var origin: URLList? = null
    // Reading "aspect_low" clears bit 0 and reading "origin" clears bit 1. For example, only
    // "origin" present leaves 0xfffffffd, so aspectLow takes its default.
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
          aspectLow = urlListAdapter.fromJson(reader)
          mask = mask and (0xfffffffe).toInt()
        }
        1 -> {
          origin = urlListAdapter.fromJson(reader)
          mask = mask and (0xfffffffd).toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc means both low bits are cleared, so both keys were read.
    return if (mask == 0xfffffffc.toInt()) {
      URLStruct(
          aspectLow = aspectLow,
          origin = origin
      )
    } else {
      val localConstructor: Constructor<URLStruct> = this.constructorRef ?:
          URLStruct::class.java.getDeclaredConstructor(URLList::class.java, URLList::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      localConstructor.newInstance(
          aspectLow,
          origin,
          mask,
          null
      )
    }
  }

  /**
   * Both keys are always named. A null field is passed to the URLList adapter as null, and a null
   * struct is rejected.
   */
  override fun toJson(writer: JsonWriter, value_: URLStruct?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("aspect_low")
    urlListAdapter.toJson(writer, value_.aspectLow)
    writer.name("origin")
    urlListAdapter.toJson(writer, value_.origin)
    writer.endObject()
  }
}
