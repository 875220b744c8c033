/*
 * Converts between JSON and SalePoint using the keys avg_price, avg_time, min_price, max_price and
 * nums. fromJson keeps a five-bit mask of the keys it saw. If all five are present it calls the
 * constructor directly; otherwise it calls SalePoint's default-arguments constructor by
 * reflection, and missing fields get 0f or 0L. toJson always writes all five names in the same
 * order.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SalePointJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SalePoint>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("avg_price", "avg_time", "min_price", "max_price", "nums")

  /**
   * Shared by the three Float properties: avgPrice, minPrice and maxPrice.
   */
  private val avgPriceAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
      emptySet(), "avgPrice")

  /**
   * Shared by the two Long properties, avgTime and num.
   */
  private val avgTimeAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "avgTime")

  @Volatile
  private var constructorRef: Constructor<SalePoint>? = null

  override fun fromJson(reader: JsonReader): SalePoint? {
    // Bit n stays set until option n is read, so set bits mark absent keys.
    var mask0 = -1
    var avgPrice: Float? = null
    var avgTime: Long? = null
    var minPrice: Float? = null
    var maxPrice: Float? = null
    var num: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          avgPrice = avgPriceAdapter.fromJson(reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          avgTime = avgTimeAdapter.fromJson(reader)
          mask0 = mask0 and (2.inv())
        }
        2 -> {
          // minPrice and maxPrice reuse the avg_price adapter because all three are nullable
          // Float.
          minPrice = avgPriceAdapter.fromJson(reader)
          mask0 = mask0 and (4.inv())
        }
        3 -> {
          maxPrice = avgPriceAdapter.fromJson(reader)
          mask0 = mask0 and (8.inv())
        }
        4 -> {
          num = avgTimeAdapter.fromJson(reader)
          mask0 = mask0 and (0x10.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffe0 is -1 with the low five bits cleared. For example, {"avg_price":1.5} leaves
    // 0xfffffffe, so the other four fields take their declared 0f or 0L defaults.
    if (mask0 == 0xffffffe0.toInt()) {
      return SalePoint(
          avgPrice = avgPrice,
          avgTime = avgTime,
          minPrice = minPrice,
          maxPrice = maxPrice,
          num = num
      )
    } else {
      // Looked up once and cached in constructorRef; the Int mask and the marker type follow the
      // five property types.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<SalePoint> = this.constructorRef ?:
          SalePoint::class.java.getDeclaredConstructor(Float::class.javaObjectType,
          Long::class.javaObjectType, Float::class.javaObjectType, Float::class.javaObjectType,
          Long::class.javaObjectType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // A present key sent as JSON null clears its bit, so null is passed on as is rather than
      // replaced by the default.
      return localConstructor.newInstance(
          avgPrice,
          avgTime,
          minPrice,
          maxPrice,
          num,
          mask0,
          null
      )
    }
  }

  /**
   * A null value throws rather than writing JSON null.
   */
  override fun toJson(writer: JsonWriter, value: SalePoint?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("avg_price")
    avgPriceAdapter.toJson(writer, value.avgPrice)
    writer.name("avg_time")
    avgTimeAdapter.toJson(writer, value.avgTime)
    writer.name("min_price")
    avgPriceAdapter.toJson(writer, value.minPrice)
    writer.name("max_price")
    avgPriceAdapter.toJson(writer, value.maxPrice)
    writer.name("nums")
    avgTimeAdapter.toJson(writer, value.num)
    writer.endObject()
  }

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("SalePoint").append(')') }
}
