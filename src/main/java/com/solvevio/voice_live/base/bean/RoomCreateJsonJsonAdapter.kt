/*
 * Converts between JSON and RoomCreateJson. fromJson matches keys by their index in options and
 * skips unknown keys. It records in a bit mask which defaulted parameters were read. When all four
 * were read it calls the constructor directly. Otherwise it calls the defaults constructor, cached
 * in constructorRef, and passes the mask so that unread fields keep their declared defaults.
 * toJson writes the same four keys.
 */
package com.solvevio.voice_live.base.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonWriter
import java.lang.reflect.Constructor

public class RoomCreateJsonJsonAdapter(moshi: Moshi) : JsonAdapter<RoomCreateJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("sid", "room_id", "session",
      "msg")

  /**
   * sid and room_id share this one adapter.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "roomId")

  private val roomJsonAdapter: JsonAdapter<RoomJson?> = moshi.adapter(RoomJson::class.java,
      emptySet(), "room")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "msg")

  /**
   * Volatile makes a constructor found on one thread visible to other threads; a race at worst
   * repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<RoomCreateJson>? = null

  override fun toString(): String {
    return "GeneratedJsonAdapter(RoomCreateJson)"
  }

  override fun fromJson(reader: JsonReader): RoomCreateJson {
    var roomId: Long? = 0L
    var _roomId: Long? = 0L
    var room: RoomJson? = null
    var msg: String? = null
    // Each cleared bit marks a parameter that was read: bit 0 is sid, bit 1 room_id, bit 2 session
    // and bit 3 msg.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null here throws instead of keeping the default 0.
          roomId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("roomId", "sid", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          _roomId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("_roomId", "room_id",
              reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // A null session is accepted and still clears its bit.
          room = roomJsonAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          msg = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
      }
    }
    reader.endObject()
    // This value means bits 0 to 3 are all cleared. If only sid was read, the mask is 0xfffffffe
    // and the reflective path runs.
    if (mask0 == 0xfffffff0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return RoomCreateJson(
          roomId!!,
          _roomId!!,
          room,
          msg
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<RoomCreateJson> = this.constructorRef ?:
          RoomCreateJson::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          Long::class.javaPrimitiveType, RoomJson::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // The mask tells the constructor which arguments to replace with their defaults, and the
      // trailing null fills the marker parameter.
      return localConstructor.newInstance(
          roomId,
          _roomId,
          room,
          msg,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, json: RoomCreateJson?) {
    if (json == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // The key names match the ones fromJson accepts, so output can be read back.
    writer.name("sid")
    longAdapter.toJson(writer, json.roomId)
    writer.name("room_id")
    longAdapter.toJson(writer, json._roomId)
    writer.name("session")
    roomJsonAdapter.toJson(writer, json.room)
    writer.name("msg")
    stringAdapter.toJson(writer, json.msg)
    writer.endObject()
  }
}
