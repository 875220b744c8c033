/*
 * Reads and writes LiveRoomStatus using only the mid, sid and is_online keys; createTime has no
 * key and is never read or written, so it always comes from the class default. fromJson rejects
 * JSON null for all three fields, skips unknown keys and tracks seen keys in a mask. It then
 * chooses either the direct constructor or the reflective defaults constructor, which is cached in
 * constructorRef.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LiveRoomStatusJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LiveRoomStatus>() {
  private val options: JsonReader.Options = JsonReader.Options.of("mid", "sid", "is_online")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "mid")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isInRoom")

  @Volatile
  private var constructorRef: Constructor<LiveRoomStatus>? = null

  public override fun fromJson(reader: JsonReader): LiveRoomStatus {
    var mid: Long? = 0L
    var roomId: Long? = 0L
    var isInRoom: Boolean? = false
    // Bits 0x1, 0x2 and 0x4 follow mid, sid and is_online; bit 0x8, for createTime, is never
    // cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          mid = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mid", "mid",
              reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          roomId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("roomId", "sid",
              reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          isInRoom = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isInRoom",
              "is_online", reader)
          mask0 = mask0 and 0x4.inv()
        }
      }
    }
    reader.endObject()
    // -8 means all three keys were seen; a missing is_online, for example, leaves -4 and goes to
    // the reflective branch.
    if (mask0 == -8) {
      return LiveRoomStatus(
        mid = mid!!,
        roomId = roomId!!,
        isInRoom = isInRoom!!
      )
    } else {
      val localConstructorRef = constructorRef
          ?: LiveRoomStatus::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
              Long::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
              Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
      // The 0L is a placeholder: with bit 0x8 still set, the constructor replaces it with
      // System.currentTimeMillis().
      return localConstructorRef.newInstance(mid, roomId, isInRoom, 0L, mask0, null)
    }
  }

  public override fun toJson(writer: JsonWriter, value_: LiveRoomStatus?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    // Output omits createTime, so a JSON round trip restamps the object with the time it is
    // parsed.
    writer.beginObject()
    writer.name("mid")
    longAdapter.toJson(writer, value_.mid)
    writer.name("sid")
    longAdapter.toJson(writer, value_.roomId)
    writer.name("is_online")
    booleanAdapter.toJson(writer, value_.isInRoom)
    writer.endObject()
  }

  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("LiveRoomStatus").append(')')
  }
}
