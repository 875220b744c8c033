/*
 * Converts GoldenDogUserItem to and from JSON objects for Moshi. fromJson matches each key against
 * a fixed name table and reads its value with one of four delegate adapters. It also records in a
 * bit mask which defaulted fields appeared. When all of them appeared it calls the constructor
 * directly; otherwise it calls the synthetic defaults constructor through reflection and caches
 * that constructor. toJson writes all eleven keys in a fixed order.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * @suppress
 */
public class GoldenDogUserItemJsonAdapter(moshi: Moshi) :
        JsonAdapter<GoldenDogUserItem>() {
  /**
   * A key's index here is both its selectName branch in fromJson and its constructor parameter
   * position, so inserting or reordering a name must shift the branches and mask bits too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "avatar", "avatar_id",
      "name", "mt", "remark", "premint", "ct", "ut", "status", "need_remind")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
      "id")

  /**
   * One String adapter serves avatar, name, remark and premint alike.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "avatar")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "avatarId")

  private val nullableIntegerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "status")

  /**
   * Caches the reflective defaults constructor so the lookup is skipped once a result is stored;
   * volatile makes it visible across threads, and concurrent first calls may each do the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<GoldenDogUserItem>? = null

  /**
   * Capacity 39 equals the final length: 21 characters of prefix, 17 of class name and one closing
   * parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("GoldenDogUserItem").append(')')
  }

  override fun fromJson(reader: JsonReader): GoldenDogUserItem {
      var id: Long? = null
      var avatar: String? = null
      var avatarId: Long? = null
      var name: String? = null
      var mintTime: Long? = null
      var remark: String? = null
      var premint: String? = null
      var createTime: Long? = null
      var updateTime: Long? = null
      var status: Int? = null
      var needRemind: Int? = null
      reader.beginObject()
      // The mask starts with all bits set, and reading the key for constructor parameter n clears
      // bit n; for example name, parameter 3, clears bit 3 via 0xfffffff7. Bit 0 belongs to id,
      // which has no default, and is never cleared.
      var mask: Int = -1
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
          -1 -> {
            // Unknown keys are skipped together with their values, so extra fields are ignored.
            reader.skipName()
            reader.skipValue()
          }
          0 -> {
            id = longAdapter.fromJson(reader)
            // An explicit JSON null for id fails here, while an absent id fails only when the
            // object is built.
            if (id == null) {
              throw Util.unexpectedNull("id", "id", reader)
            }
          }
          1 -> {
            avatar = stringAdapter.fromJson(reader)
            // A key present with a JSON null still clears its bit, so the field becomes null
            // rather than its default; a repeated key keeps the last value read.
            mask = mask and 0xfffffffd.toInt()
          }
          2 -> {
            avatarId = nullableLongAdapter.fromJson(reader)
            mask = mask and 0xfffffffb.toInt()
          }
          3 -> {
            name = stringAdapter.fromJson(reader)
            mask = mask and 0xfffffff7.toInt()
          }
          4 -> {
            mintTime = nullableLongAdapter.fromJson(reader)
            mask = mask and 0xffffffef.toInt()
          }
          5 -> {
            remark = stringAdapter.fromJson(reader)
            mask = mask and 0xffffffdf.toInt()
          }

          6 -> {
            premint = stringAdapter.fromJson(reader)
            mask = mask and 0xffffffbf.toInt()
          }
          7 -> {
            createTime = nullableLongAdapter.fromJson(reader)
            mask = mask and 0xffffff7f.toInt()
          }

          8 -> {
            updateTime = nullableLongAdapter.fromJson(reader)
            mask = mask and 0xfffffeff.toInt()
          }
          9 -> {
            status = nullableIntegerAdapter.fromJson(reader)
            mask = mask and 0xfffffdff.toInt()
          }
          10 -> {
            needRemind = nullableIntegerAdapter.fromJson(reader)
            mask = mask and 0xfffffbff.toInt()
          }

        }
      }
      reader.endObject()
      // 0xfffff801 is the mask with bits 1 through 10 cleared, so all ten defaulted fields were
      // present. Example: JSON holding only id and name leaves 0xfffffff7, the reflective branch
      // runs, and the other fields take defaults such as avatarId -1.
      if (mask == 0xfffff801.toInt()) {
        // All parameters with defaults are provided, evaluate the constructor directly.
        return GoldenDogUserItem(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          avatar = avatar,
          avatarId = avatarId,
          name = name,
          mintTime = mintTime,
          remark = remark,
          premint = premint,
          createTime = createTime,
          updateTime = updateTime,
          status = status,
          needRemind = needRemind
        )
      } else {
        // Reflectively invoke the synthetic defaults constructor.
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<GoldenDogUserItem> =
            this.constructorRef ?: GoldenDogUserItem::class.java.getDeclaredConstructor(
            Long::class.javaPrimitiveType, String::class.java, Long::class.javaObjectType,
            String::class.java, Long::class.javaObjectType, String::class.java,
            String::class.java, Long::class.javaObjectType, Long::class.javaObjectType,
            Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
        // For each set bit among bits 1 to 10, the synthetic constructor substitutes that
        // parameter's default for the value passed; the null marker argument only completes the
        // signature.
        return localConstructor.newInstance(
        /* id = */id ?: throw Util.missingProperty("id", "id", reader),
        /* avatar = */avatar,
        /* avatarId = */avatarId,
        /* name = */name,
        /* mintTime = */mintTime,
        /* remark = */remark,
        /* premint = */premint,
        /* createTime = */createTime,
        /* updateTime = */updateTime,
        /* status = */status,
        /* needRemind = */needRemind,
        /* constructor mask = */mask,
        /* DefaultConstructorMarker = */null)
      }
  }

  /**
   * Keys are written in constructor order, including nullable fields; Moshi's JsonWriter omits a
   * name whose value is null unless serializeNulls is enabled.
   */
  override fun toJson(writer: JsonWriter, value_: GoldenDogUserItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("avatar")
    stringAdapter.toJson(writer, value_.avatar)
    writer.name("avatar_id")
    nullableLongAdapter.toJson(writer, value_.avatarId)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("mt")
    nullableLongAdapter.toJson(writer, value_.mintTime)
    writer.name("remark")
    stringAdapter.toJson(writer, value_.remark)
    writer.name("premint")
    stringAdapter.toJson(writer, value_.premint)
    writer.name("ct")
    nullableLongAdapter.toJson(writer, value_.createTime)
    writer.name("ut")
    nullableLongAdapter.toJson(writer, value_.updateTime)
    writer.name("status")
    nullableIntegerAdapter.toJson(writer, value_.status)
    writer.name("need_remind")
    nullableIntegerAdapter.toJson(writer, value_.needRemind)
    writer.endObject()
  }
}
