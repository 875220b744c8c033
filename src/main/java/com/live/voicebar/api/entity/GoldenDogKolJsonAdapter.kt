/*
 * Reads and writes GoldenDogKol as JSON with Moshi. id is a required primitive long, and the ten
 * other keys are nullable and map to constructor parameters with defaults. fromJson walks the
 * object once, fills local variables and tracks the optional keys it sees in mask0. The mask then
 * decides between a direct constructor call and a cached reflective call to the Kotlin
 * default-argument constructor. toJson writes every key in a fixed order.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonWriter

class GoldenDogKolJsonAdapter(moshi: Moshi) : JsonAdapter<GoldenDogKol>() {
  /**
   * The positions 0 to 10 here are the indices selectName returns. They must stay in step with the
   * when branches and the mask bits, where index i clears bit 1 shl i.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "twitter_id", "twitter_id_str",
      "screen_name", "name", "friend_count", "followers_count", "avatar", "banner", "desc",
      "att_status")

  /**
   * Four child adapters cover all eleven fields: the nullable string adapter is shared by six keys
   * and the nullable long adapter by three.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(),
      "id")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
      "twitterId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "twitterIdStr")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "attStatus")

  /**
   * The constructor is looked up once and reused. Because the field is volatile, a concurrent
   * first call at worst repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<GoldenDogKol>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("GoldenDogKol").append(')')
    }

  override fun fromJson(reader: JsonReader): GoldenDogKol {
    var id: Long? = null
    var twitterId: Long? = null
    var twitterIdStr: String? = null
    var screenName: String? = null
    var name: String? = null
    var friendCount: Long? = null
    var followersCount: Long? = null
    var avatar: String? = null
    var banner: String? = null
    var desc: String? = null
    var attStatus: Int? = null
    // Bit 0 belongs to id and is never cleared. Bits 1 through 10 are cleared as their keys are
    // read, whether or not the value is null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for id fails here with unexpectedNull, while a missing id fails later with
          // missingProperty.
          id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          // twitter_id
          twitterId = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          // twitter_id_str
          twitterIdStr = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          // screen_name
          screenName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          // name
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 16.inv()
        }
        5 -> {
          // friend_count
          friendCount = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 32.inv()
        }
        6 -> {
          // followers_count
          followersCount = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 64.inv()
        }
        7 -> {
          // avatar
          avatar = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 128.inv()
        }
        8 -> {
          // banner
          banner = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 256.inv()
        }
        9 -> {
          // desc
          desc = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 512.inv()
        }
        10 -> {
          // att_status
          attStatus = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 1024.inv()
        }
      }
    }
    reader.endObject()
    // -2047 is 2046.inv(), meaning all ten optional bits are cleared, so every optional key was
    // present and the plain constructor is enough. If only desc is missing, bit 512 survives,
    // mask0 is -1535, and the other branch is taken.
    return if (mask0 == -2047) {
      val idLong: Long = id ?: throw Util.missingProperty("id", "id", reader)
      GoldenDogKol(
          id = idLong,
          twitterId = twitterId,
          twitterIdStr = twitterIdStr,
          screenName = screenName,
          name = name,
          friendCount = friendCount,
          followersCount = followersCount,
          avatar = avatar,
          banner = banner,
          desc = desc,
          attStatus = attStatus
      )
    } else {
      // The parameter list mirrors GoldenDogKol's constructor, followed by the mask int and the
      // marker type that the default-argument constructor takes. Changing the class's fields means
      // changing this list, the options and the mask values together.
      val localConstructor = constructorRef ?: GoldenDogKol::class.java.getDeclaredConstructor(
          Long::class.javaPrimitiveType!!,
          Long::class.javaObjectType,
          String::class.java,
          String::class.java,
          String::class.java,
          Long::class.javaObjectType,
          Long::class.javaObjectType,
          String::class.java,
          String::class.java,
          String::class.java,
          Int::class.javaObjectType,
          Int::class.javaPrimitiveType!!,
          Util.DEFAULT_CONSTRUCTOR_MARKER
      ).also { constructorRef = it }
      // Each parameter whose mask bit is still set gets GoldenDogKol's own default, and the value
      // passed for it is ignored. The trailing null fills the marker slot.
      localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          twitterId,
          twitterIdStr,
          screenName,
          name,
          friendCount,
          followersCount,
          avatar,
          banner,
          desc,
          attStatus,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: GoldenDogKol?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Every key is written, nullable ones included; whether null values show up in the output
    // depends on the writer's serializeNulls setting.
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("twitter_id")
    nullableLongAdapter.toJson(writer, value_.twitterId)
    writer.name("twitter_id_str")
    nullableStringAdapter.toJson(writer, value_.twitterIdStr)
    writer.name("screen_name")
    nullableStringAdapter.toJson(writer, value_.screenName)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("friend_count")
    nullableLongAdapter.toJson(writer, value_.friendCount)
    writer.name("followers_count")
    nullableLongAdapter.toJson(writer, value_.followersCount)
    writer.name("avatar")
    nullableStringAdapter.toJson(writer, value_.avatar)
    writer.name("banner")
    nullableStringAdapter.toJson(writer, value_.banner)
    writer.name("desc")
    nullableStringAdapter.toJson(writer, value_.desc)
    writer.name("att_status")
    nullableIntAdapter.toJson(writer, value_.attStatus)
    writer.endObject()
  }
}
