/*
 * Converts ExchangeGranularityWrapper to and from a JSON object whose only recognised key is
 * "list". The list's elements are handled by the adapter Moshi supplies for ExchangeGranularity.
 * fromJson records in a bit mask whether "list" arrived, then calls either the plain constructor
 * or a cached reflective one that applies the class's default for list. Unknown keys are skipped,
 * and toJson always writes "list".
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ExchangeGranularityWrapperJsonAdapter(moshi: Moshi) :
  JsonAdapter<ExchangeGranularityWrapper>() {
  private val options: JsonReader.Options = JsonReader.Options.of("list")

  private val listAdapter: JsonAdapter<List<ExchangeGranularity>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ExchangeGranularity::class.java),
          emptySet(), "list")

  @Volatile
  private var constructor: Constructor<ExchangeGranularityWrapper>? = null

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("ExchangeGranularityWrapper").append(')') }

  override fun fromJson(reader: JsonReader): ExchangeGranularityWrapper {
    var list: List<ExchangeGranularity>? = null
    // Every bit starts set. Clearing bit 0 records that "list" was read, even when its value was
    // null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          list = listAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A mask of 0xfffffffe means "list" appeared, so its value, null included, is passed straight
    // in.
    return if (mask0 == 0xfffffffe.toInt()) {
      ExchangeGranularityWrapper(
          list
      )
    } else {
      var localConstructor: Constructor<ExchangeGranularityWrapper>? = constructor
      if (localConstructor == null) {
        // Kotlin's defaults constructor takes the values, then a mask whose set bits select a
        // parameter's default, then a marker. Here mask0 is still -1, so list takes its default.
        localConstructor = ExchangeGranularityWrapper::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructor = localConstructor
      }
      localConstructor.newInstance(
          list,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ExchangeGranularityWrapper?) {
    if (value_ == null) {
      throw NullPointerException(
          "value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("list")
    listAdapter.toJson(writer, value_.list)
    writer.endObject()
  }
}
