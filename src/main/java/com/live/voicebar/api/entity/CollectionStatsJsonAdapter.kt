/*
 * Converts CollectionStats to and from a JSON object with the keys blue_chip_nums and
 * one_day_change, using boxed Long and Double adapters from Moshi. fromJson clears one mask bit
 * for each key it reads. Only when both keys appear does it call the constructor directly.
 * Otherwise it passes the mask to a cached reflective constructor, so absent fields take their
 * declared defaults of 0 and 0.0.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CollectionStatsJsonAdapter(moshi: Moshi) : JsonAdapter<CollectionStats>() {
  private val options: JsonReader.Options = JsonReader.Options.of("blue_chip_nums", "one_day_change")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "blueChipNum")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "oneDayChange")

  @Volatile
  private var constructorRef: Constructor<CollectionStats>? = null

  override fun toString(): String = "GeneratedJsonAdapter(CollectionStats)"

  override fun fromJson(reader: JsonReader): CollectionStats {
    var blueChipNum: Long? = null
    var oneDayChange: Double? = null
    // Bit 0 tracks blue_chip_nums and bit 1 tracks one_day_change. An explicit JSON null still
    // clears its bit, so that field ends up null rather than zero.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          blueChipNum = longAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          oneDayChange = doubleAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If only blue_chip_nums is present, the mask is 0xfffffffe, so the reflective branch runs and
    // oneDayChange becomes 0.0.
    if (mask0 == 0xfffffffc.toInt()) {
      @Suppress("UNCHECKED_CAST")
      return CollectionStats(
        blueChipNum = blueChipNum,
        oneDayChange = oneDayChange
      )
    } else {
      val localConstructor = constructorRef ?: CollectionStats::class.java.getDeclaredConstructor(Long::class.javaObjectType,
          Double::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        constructorRef = it
      }
      return localConstructor.newInstance(
        blueChipNum,
        oneDayChange,
        mask0,
        null
      )
    }
  }

  /**
   * Only a null object is rejected here. Null field values are handed to their adapters unchanged.
   */
  override fun toJson(writer: JsonWriter, value_: CollectionStats?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("blue_chip_nums")
    longAdapter.toJson(writer, value_.blueChipNum)
    writer.name("one_day_change")
    doubleAdapter.toJson(writer, value_.oneDayChange)
    writer.endObject()
  }
}
