/*
 * Converts LiveRoomStatusRet to and from JSON under the single key user_living_room_status,
 * handing the map itself to a Moshi map adapter. fromJson records in a bit mask whether the key
 * appeared. It then picks the plain constructor or the one that fills in defaults. toJson always
 * writes the key.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LiveRoomStatusRetJsonAdapter(moshi: Moshi) : JsonAdapter<LiveRoomStatusRet>() {

  private val options: JsonReader.Options = JsonReader.Options.of("user_living_room_status")

  private val dataMapAdapter = moshi.adapter<Map<Long, LiveRoomStatus>>(Types.newParameterizedType(MutableMap::class.java, Long::class.javaObjectType, LiveRoomStatus::class.java),
      emptySet(), "dataMap")

  /**
   * Filled on the first use of the reflective path and reused on later calls.
   */
  @Volatile
  private var constructorRef: Constructor<LiveRoomStatusRet>? = null

  override fun fromJson(reader: JsonReader): LiveRoomStatusRet {
    var dataMap: Map<Long, LiveRoomStatus>? = null
    // Bit 0 stays set until the key is read. A bit still set at the end tells the defaults
    // constructor to use the empty LinkedHashMap.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          dataMap = dataMapAdapter.fromJson(reader)
          // An explicit JSON null still clears the bit, so the result keeps null instead of the
          // default map.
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
    // Example: a body without the key leaves mask0 at -1, which is not 0xfffffffe, so the
    // reflective path runs and supplies the default map.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are present.
      return LiveRoomStatusRet(
          dataMap
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      val constructor = constructorRef ?: LiveRoomStatusRet::class.java.getDeclaredConstructor(Map::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      return constructor.newInstance(
          dataMap,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: LiveRoomStatusRet?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("user_living_room_status")
    dataMapAdapter.toJson(writer, value_.dataMap)
    writer.endObject()
  }

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("LiveRoomStatusRet").append(')')
    }
}
