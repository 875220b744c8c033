/*
 * Converts GoldenDogCalendar to and from JSON with Moshi, mapping the keys id, type, jingou and
 * user_coll onto its properties. fromJson accepts the keys in any order, hands each value to a
 * per-type adapter and records which optional keys appeared, so absent ones take the data class
 * defaults. toJson writes all four keys in declaration order.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class GoldenDogCalendarJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GoldenDogCalendar>() {
  /**
   * The index order here must match the when branches in fromJson: 0 id, 1 type, 2 jingou, 3
   * user_coll.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "jingou",
      "user_coll")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "type")

  private val nullableGoldenDogAdapter: JsonAdapter<GoldenDog?> =
      moshi.adapter(GoldenDog::class.java, emptySet(), "goldenDog")

  private val nullableGoldenDogUserItemAdapter: JsonAdapter<GoldenDogUserItem?> =
      moshi.adapter(GoldenDogUserItem::class.java, emptySet(), "userItem")

  /**
   * The reflective lookup of the defaults constructor is cached here; concurrent first calls may
   * each look it up and store the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<GoldenDogCalendar>? = null

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("GoldenDogCalendar").append(')') }

  override fun fromJson(reader: JsonReader): GoldenDogCalendar {
    // Bits cleared here mark properties that were read; set bits select the defaults.
    var mask0 = -1
    reader.beginObject()
    var id: Long? = null
    var type: Int? = null
    var goldenDog: GoldenDog? = null
    var userItem: GoldenDogUserItem? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // id has no default, so it sets no mask bit; an explicit null throws here, while a missing
        // key throws missingProperty below.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> {
          // An explicit JSON null still clears the bit, so type becomes null rather than the
          // default 0.
          type = integerAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          goldenDog = nullableGoldenDogAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        3 -> {
          userItem = nullableGoldenDogUserItemAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 3).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -15 is -1 with bits 1, 2 and 3 cleared, meaning type, jingou and user_coll all appeared, so
    // the plain constructor suffices.
    if (mask0 == -15) {
      return GoldenDogCalendar(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          type = type,
          goldenDog = goldenDog,
          userItem = userItem
      )
    } else {
      // Some properties were absent: use the synthetic defaults constructor.
      val localConstructor: Constructor<GoldenDogCalendar> = this.constructorRef
          ?: GoldenDogCalendar::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          Int::class.javaObjectType, GoldenDog::class.java, GoldenDogUserItem::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // Set bits in mask0 tell the synthetic constructor which arguments to replace with defaults;
      // with only id and type present, mask0 is -3, so goldenDog and userItem become null.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          type,
          goldenDog,
          userItem,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: GoldenDogCalendar?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("type")
    integerAdapter.toJson(writer, value_.type)
    writer.name("jingou")
    nullableGoldenDogAdapter.toJson(writer, value_.goldenDog)
    writer.name("user_coll")
    nullableGoldenDogUserItemAdapter.toJson(writer, value_.userItem)
    writer.endObject()
  }
}
