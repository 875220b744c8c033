/*
 * Converts AbscissaPoint to and from JSON, mapping keys volume, avg_price, start, x and
 * sale_point_list onto the five properties. Each value is handed to a Moshi adapter for Float,
 * Long or List<SalePoint>. fromJson records in a bit mask which keys it saw. When all five appear
 * it calls the primary constructor; otherwise it calls Kotlin's synthetic defaults constructor by
 * reflection so absent keys get their declared defaults. toJson writes all five keys in a fixed
 * order.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AbscissaPointJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AbscissaPoint>() {
  /**
   * selectName returns the index of a key in this list (0 to 4), so the order here must match the
   * when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("volume", "avg_price", "start",
      "x", "sale_point_list")

  /**
   * One boxed-Float adapter serves both volume and avgPrice, so JSON nulls pass through as null.
   */
  private val floatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
      emptySet(), "volume")

  private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
      "startTime")

  private val salePointListAdapter: JsonAdapter<List<SalePoint>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SalePoint::class.java), emptySet(),
      "salePointList")

  /**
   * Caches the reflective constructor lookup; if two threads race, both look it up and one result
   * wins, which is harmless.
   */
  @Volatile
  private var constructorRef: Constructor<AbscissaPoint>? = null

  override fun fromJson(reader: JsonReader): AbscissaPoint {
    return reader.run {
      // All bits start set, and each key found clears its own bit: bit 0 volume, bit 1 avgPrice,
      // bit 2 startTime, bit 3 middleTime, bit 4 salePointList.
      var mask0 = -1
      beginObject()
      var volume: Float? = null
      var avgPrice: Float? = null
      var startTime: Long? = null
      var middleTime: Long? = null
      var salePointList: List<SalePoint>? = null
      while (hasNext()) {
        when (selectName(options)) {
          0 -> {
            volume = floatAdapter.fromJson(reader)
            mask0 = mask0.and(0xfffffffe.toInt())
          }
          1 -> {
            avgPrice = floatAdapter.fromJson(reader)
            mask0 = mask0.and(0xfffffffd.toInt())
          }
          2 -> {
            startTime = longAdapter.fromJson(reader)
            mask0 = mask0.and(0xfffffffb.toInt())
          }
          3 -> {
            middleTime = longAdapter.fromJson(reader)
            mask0 = mask0.and(0xfffffff7.toInt())
          }
          4 -> {
            salePointList = salePointListAdapter.fromJson(reader)
            mask0 = mask0.and(0xffffffef.toInt())
          }
          -1 -> {
            // Unknown name, skip it.
            skipName()
            // skipValue discards the whole unknown value, nested objects or arrays included.
            skipValue()
          }
        }
      }
      endObject()
      // All five keys clear the low five bits, giving 0xffffffe0. If only volume and x arrive, the
      // mask is 0xfffffff6, and the set bits 1, 2 and 4 tell the defaults constructor to use
      // defaults for avgPrice, startTime and salePointList.
      if (mask0 == 0xffffffe0.toInt())
      {
        return AbscissaPoint(volume, avgPrice, startTime, middleTime, salePointList)
      } else {
        val localConstructor: Constructor<AbscissaPoint>? = constructorRef
        // The synthetic constructor takes the five properties, then the int mask, then a
        // DefaultConstructorMarker, which is passed as null below.
        val constructor = localConstructor ?:
        AbscissaPoint::class.java.getDeclaredConstructor(Float::class.javaObjectType,
            Float::class.javaObjectType, Long::class.javaObjectType, Long::class.javaObjectType,
            List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          constructorRef = it
        }
        return constructor.newInstance(volume, avgPrice, startTime, middleTime, salePointList, mask0,
            null)
      }
    }
  }

  override fun toJson(writer: JsonWriter, value_: AbscissaPoint?) {
    if (value_ == null) {
      // The adapter rejects null itself; callers needing null output must wrap it with nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    with(value_ as AbscissaPoint) {
      writer.beginObject()
      writer.name("volume")
      floatAdapter.toJson(writer, volume)
      writer.name("avg_price")
      floatAdapter.toJson(writer, avgPrice)
      writer.name("start")
      longAdapter.toJson(writer, startTime)
      writer.name("x")
      longAdapter.toJson(writer, middleTime)
      writer.name("sale_point_list")
      salePointListAdapter.toJson(writer, salePointList)
      writer.endObject()
    }
  }

  /**
   * A capacity of 35 is exactly the length of "GeneratedJsonAdapter(AbscissaPoint)".
   */
  override fun toString(): String = buildString(35) {
    append("GeneratedJsonAdapter(").append("AbscissaPoint").append(')')
  }
}
