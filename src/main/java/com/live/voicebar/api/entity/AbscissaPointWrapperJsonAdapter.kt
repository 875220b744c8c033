/*
 * Converts AbscissaPointWrapper to and from JSON using keys list, start, end and price. Each value
 * is handed to a Moshi adapter for the point list, Long or Price. fromJson tracks the keys it sees
 * in a bit mask. It uses the primary constructor only when all four are present, and otherwise the
 * reflective defaults constructor. toJson always emits the four keys in a fixed order.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AbscissaPointWrapperJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AbscissaPointWrapper>() {
  /**
   * The indices 0 to 3 returned by selectName must match the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("list", "start", "end", "price")

  private val listAdapter: JsonAdapter<List<AbscissaPoint>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AbscissaPoint::class.java),
      emptySet(), "list")

  /**
   * The same boxed-Long adapter decodes both start and end.
   */
  private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
      "startTime")

  private val priceAdapter: JsonAdapter<Price?> = moshi.adapter(Price::class.java, emptySet(),
      "price")

  @Volatile
  private var constructorRef: Constructor<AbscissaPointWrapper>? = null

  override fun fromJson(reader: JsonReader): AbscissaPointWrapper {
    return reader.run {
      // Bits 0 to 3 stand for list, startTime, endTime and price, and a bit is cleared once its
      // key is read.
      var mask0 = -1
      beginObject()
      var list: List<AbscissaPoint>? = null
      var startTime: Long? = null
      var endTime: Long? = null
      var price: Price? = null
      while (hasNext()) {
        when (selectName(options)) {
          0 -> {
            list = listAdapter.fromJson(reader)
            mask0 = mask0.and(0xfffffffe.toInt())
          }
          1 -> {
            startTime = longAdapter.fromJson(reader)
            mask0 = mask0.and(0xfffffffd.toInt())
          }
          2 -> {
            endTime = longAdapter.fromJson(reader)
            mask0 = mask0.and(0xfffffffb.toInt())
          }
          3 -> {
            price = priceAdapter.fromJson(reader)
            mask0 = mask0.and(0xfffffff7.toInt())
          }
          -1 -> {
            // Unknown name, skip it.
            skipName()
            skipValue()
          }
        }
      }
      endObject()
      // All four keys give 0xfffffff0. If only list and price arrive, the mask is 0xfffffff6, so
      // startTime and endTime fall back to 0L.
      if (mask0 == 0xfffffff0.toInt()) {
        return AbscissaPointWrapper(list, startTime, endTime, price)
      } else {
        val localConstructor: Constructor<AbscissaPointWrapper>? = constructorRef
        // The lookup matches the synthetic signature: four properties, the int mask and a
        // DefaultConstructorMarker, which is passed as null.
        val constructor =
         localConstructor ?: AbscissaPointWrapper::class.java.getDeclaredConstructor(List::class.java,
            Long::class.javaObjectType, Long::class.javaObjectType, Price::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
               constructorRef = it }
        return constructor.newInstance(list, startTime, endTime, price, mask0,
            null)
      }
    }
  }

  override fun toJson(writer: JsonWriter, value_: AbscissaPointWrapper?) {
    if (value_ == null) {
      // Null values are refused here; use nullSafe() to write null.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    with(value_ as AbscissaPointWrapper) {
      writer.beginObject()
      writer.name("list")
      listAdapter.toJson(writer, list)
      writer.name("start")
      longAdapter.toJson(writer, startTime)
      writer.name("end")
      longAdapter.toJson(writer, endTime)
      writer.name("price")
      priceAdapter.toJson(writer, price)
      writer.endObject()
    }
  }

  /**
   * A capacity of 42 matches the length of "GeneratedJsonAdapter(AbscissaPointWrapper)".
   */
  override fun toString(): String = buildString(42) {
    append("GeneratedJsonAdapter(").append("AbscissaPointWrapper").append(')')
  }
}
