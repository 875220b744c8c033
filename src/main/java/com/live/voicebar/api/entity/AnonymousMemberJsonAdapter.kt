/*
 * Reads and writes AnonymousMember as JSON objects keyed name, gender, avatar and avatar_urls,
 * where the key avatar maps to the avatarId property. Every property has a default, so missing
 * keys are allowed, but name, gender and avatar must not be JSON null. fromJson records the keys
 * seen in a bit mask and uses the direct constructor only when all four appeared. Otherwise it
 * uses a cached reflective constructor that takes the mask.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

public class AnonymousMemberJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AnonymousMember>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "gender", "avatar",
      "avatar_urls")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "name")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
      emptySet(), "gender")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType,
      emptySet(), "avatarId")

  private val avatarUrlsAdapter: JsonAdapter<URLStruct?> =
      moshi.adapter<URLStruct?>(URLStruct::class.java, emptySet(), "avatarUrls")

  @Volatile
  private var constructorRef: Constructor<AnonymousMember>? = null

  override fun toString(): String = "GeneratedJsonAdapter(" + "AnonymousMember" + ")"

  @Suppress("UNCHECKED_CAST")
  override fun fromJson(reader: JsonReader): AnonymousMember? {
    // These start at 0 and 0L while name starts null. For an absent key its mask bit stays set, so
    // the constructor uses its default and ignores the value passed.
    var gender: Int? = 0
    var avatarId: Long? = 0L
    reader.beginObject()
    var name: String? = null
    var avatarUrls: URLStruct? = null
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // name
          name = stringAdapter.fromJson(reader)
          // A present but null name, gender or avatar is an error, unlike avatar_urls, which may
          // be null.
          if (name == null) {
            throw Util.unexpectedNull("name", "name", reader)
          }
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // gender
          gender = intAdapter.fromJson(reader)
          if (gender == null) {
            throw Util.unexpectedNull("gender", "gender", reader)
          }
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // avatar
          avatarId = longAdapter.fromJson(reader)
          // The error names both the property avatarId and the JSON key avatar.
          if (avatarId == null) {
            throw Util.unexpectedNull("avatarId", "avatar", reader)
          }
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // avatar_urls
          avatarUrls = avatarUrlsAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All four bits cleared from -1 gives 0xfffffff0; only then are the casts below known to
    // succeed, since each non-null field was checked when it was read.
    if (mask0 == 0xfffffff0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return AnonymousMember(
          name = name as String,
          gender = gender as Int,
          avatarId = avatarId as Long,
          avatarUrls = avatarUrls
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("DEPRECATION")
      val localConstructor: Constructor<AnonymousMember> = this.constructorRef ?:
          AnonymousMember::class.java.getDeclaredConstructor(String::class.java,
          Integer.TYPE, Long::class.javaPrimitiveType, URLStruct::class.java, Integer.TYPE,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Example: a body with only name leaves bits 1 to 3 set, giving mask 0xfffffffe, so gender,
      // avatarId and avatarUrls take their constructor defaults. The final null fills the marker
      // parameter.
      return localConstructor.newInstance(
          name,
          gender,
          avatarId,
          avatarUrls,
          mask0,
          null
      )
    }
  }

  /**
   * A null object is rejected here rather than written as JSON null; callers needing that must
   * wrap the adapter with nullSafe.
   */
  override fun toJson(writer: JsonWriter, value: AnonymousMember?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // name, gender and avatar are always non-null values here, while avatar_urls may be null and
    // its output then depends on the writer's null settings.
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("gender")
    intAdapter.toJson(writer, value.gender)
    writer.name("avatar")
    longAdapter.toJson(writer, value.avatarId)
    writer.name("avatar_urls")
    avatarUrlsAdapter.toJson(writer, value.avatarUrls)
    writer.endObject()
  }
}
