/*
 * Reads and writes ExchangeInfo as a JSON object keyed "exchange", "color" and "exchange_name". An
 * Int adapter handles the first key and one shared String adapter handles the other two. fromJson
 * clears one mask bit per key seen. It then builds the object with the plain constructor when all
 * three keys arrived, or with a cached reflective constructor that lets the data class's defaults
 * fill the absent ones. Keys outside the options are skipped, and toJson writes all three fields
 * every time.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ExchangeInfoJsonAdapter(moshi: Moshi) : JsonAdapter<ExchangeInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("exchange", "color",
      "exchange_name")

  private val exchangeAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "exchange")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "color")

  @Volatile
  private var constructor: Constructor<ExchangeInfo>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("ExchangeInfo").append(')') }

  override fun fromJson(reader: JsonReader): ExchangeInfo {
    var exchange: Int? = null
    var color: String? = null
    var exchangeName: String? = null
    // Bit 0 stands for exchange, bit 1 for color and bit 2 for exchangeName. A key that is read
    // clears its bit even when its value is JSON null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          exchange = exchangeAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          color = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          exchangeName = stringAdapter.fromJson(reader)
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
    // Example: reading only "color" leaves 0xfffffffd, so the else branch runs and exchange and
    // exchangeName take their declared defaults. An explicit "exchange": null clears bit 0
    // instead, so exchange stays null rather than becoming 0.
    return if (mask0 == 0xfffffff8.toInt()) {
      ExchangeInfo(
          exchange,
          color,
          exchangeName
      )
    } else {
      // The reflective lookup runs only while the cached field is empty, and later calls reuse the
      // stored constructor.
      var localConstructor: Constructor<ExchangeInfo>? = constructor
      if (localConstructor == null) {
        localConstructor = ExchangeInfo::class.java.getDeclaredConstructor(Int::class.javaObjectType,
            String::class.java, String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructor = localConstructor
      }
      localConstructor.newInstance(
          exchange,
          color,
          exchangeName,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ExchangeInfo?) {
    if (value_ == null) {
      throw NullPointerException(
          "value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("exchange")
    exchangeAdapter.toJson(writer, value_.exchange)
    writer.name("color")
    stringAdapter.toJson(writer, value_.color)
    writer.name("exchange_name")
    stringAdapter.toJson(writer, value_.exchangeName)
    writer.endObject()
  }
}
