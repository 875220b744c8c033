/*
 * Converts GoldenDogKolAtt to and from JSON with Moshi, handing each field to a child adapter
 * built once in the constructor. fromJson records in a bit mask which optional keys appeared. It
 * then builds the object with the plain constructor, or through reflection with the Kotlin
 * default-argument constructor so that absent keys keep the class defaults.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types

class GoldenDogKolAttJsonAdapter(moshi: Moshi) : JsonAdapter<GoldenDogKolAtt>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "att_kol_ids", "att_kol_list")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(),
      "id")

  private val listOfLongAdapter: JsonAdapter<List<Long>> = moshi.adapter(Types.newParameterizedType(MutableList::class.java,
      Long::class.javaObjectType), emptySet(), "attKolIds")

  private val listOfGoldenDogKolAdapter: JsonAdapter<List<GoldenDogKol>> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java, GoldenDogKol::class.java), emptySet(),
      "attKolList")

  /**
   * The constructor is looked up once and reused. Because the field is volatile, a concurrent
   * first call at worst repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<GoldenDogKolAtt>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("GoldenDogKolAtt").append(')')
    }

  override fun fromJson(reader: JsonReader): GoldenDogKolAtt {
    var id: Long? = null
    var attKolIds: List<Long>? = null
    var attKolList: List<GoldenDogKol>? = null
    // Starts with all bits set. Bit 2 is cleared when att_kol_ids is seen and bit 4 when
    // att_kol_list is seen, whatever value was read, so a key that is present stops its default
    // being used.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // selectName returns -1 without consuming an unknown name, so the name is skipped first
          // and then its value.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          // att_kol_ids
          attKolIds = listOfLongAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          // att_kol_list
          attKolList = listOfGoldenDogKolAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
      }
    }
    reader.endObject()
    // -7 means bits 2 and 4 are both cleared, so both lists were present and no defaults are
    // needed. If only att_kol_ids came, mask0 is -1 and 2.inv() = -3. Bit 4 stays set, and the
    // default constructor gives attKolList its emptyList() default.
    return if (mask0 == -7) {
      val idLong: Long = id ?: throw Util.missingProperty("id", "id", reader)
      GoldenDogKolAtt(
          id = idLong,
          attKolIds = attKolIds,
          attKolList = attKolList
      )
    } else {
      val localConstructor = constructorRef ?: GoldenDogKolAtt::class.java.getDeclaredConstructor(
          Long::class.javaPrimitiveType!!,
          MutableList::class.java,
          MutableList::class.java,
          Int::class.javaPrimitiveType!!,
          Util.DEFAULT_CONSTRUCTOR_MARKER
      ).also { constructorRef = it }
      localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          attKolIds,
          attKolList,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: GoldenDogKolAtt?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("att_kol_ids")
    listOfLongAdapter.toJson(writer, value_.attKolIds)
    writer.name("att_kol_list")
    listOfGoldenDogKolAdapter.toJson(writer, value_.attKolList)
    writer.endObject()
  }
}
