/*
 * Reads and writes CollectionSalesInfoWrapper as a JSON object with the keys list, start and end,
 * using adapters obtained from the Moshi instance. fromJson records in a bit mask which keys it
 * saw. If all of them appeared, it calls the plain constructor. Otherwise it calls a reflective
 * constructor that takes the mask, so the missing fields get the class's defaults. toJson always
 * writes all three keys in the same order.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CollectionSalesInfoWrapperJsonAdapter(moshi: Moshi) : JsonAdapter<CollectionSalesInfoWrapper>() {
  private val options: JsonReader.Options = JsonReader.Options.of("list", "start", "end")

  private val listAdapter: JsonAdapter<List<CollectionSalesInfo>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CollectionSalesInfo::class.java),
      emptySet(), "list")

  /**
   * Used for both start and end, since both hold nullable Long values.
   */
  private val startAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "start")

  @Volatile
  private var constructorRef: Constructor<CollectionSalesInfoWrapper>? = null

  override fun toString(): String = "GeneratedJsonAdapter(CollectionSalesInfoWrapper)"

  override fun fromJson(reader: JsonReader): CollectionSalesInfoWrapper {
    var list: List<CollectionSalesInfo>? = null
    var start: Long? = null
    var end: Long? = null
    // Starts with every bit set. Reading key i clears bit i, so a cleared bit means the value came
    // from the JSON, even when that value was null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          list = listAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          start = startAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          end = startAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This is equal only when bits 0 to 2 are all cleared. For {"list":[],"start":5} the mask is
    // 0xfffffffc, so bit 2 stays set and the reflective path fills end with its default.
    if (mask0 == 0xfffffff8.toInt()) {
      @Suppress("UNCHECKED_CAST")
      return CollectionSalesInfoWrapper(
        list = list,
        start = start,
        end = end
      )
    } else {
      // The looked-up constructor is cached in the volatile field. If two threads race here, they
      // each look it up once, which is harmless.
      val localConstructor = constructorRef ?: CollectionSalesInfoWrapper::class.java.getDeclaredConstructor(List::class.java, Long::class.javaObjectType, Long::class.javaObjectType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        constructorRef = it
      }
      return localConstructor.newInstance(
        list,
        start,
        end,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: CollectionSalesInfoWrapper?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("list")
    listAdapter.toJson(writer, value_.list)
    writer.name("start")
    startAdapter.toJson(writer, value_.start)
    writer.name("end")
    startAdapter.toJson(writer, value_.end)
    writer.endObject()
  }
}
