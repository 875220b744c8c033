/*
 * Maps ConfigTab to and from a JSON object with the keys id, name, type and url, reading and
 * writing all four through one String adapter. Any key that appears must carry a non-null string,
 * or reading stops with the error built by Util.unexpectedNull. Keys that never appear are tracked
 * in a bit mask. When any are missing, a cached reflective constructor receives that mask so those
 * fields take the empty-string default.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ConfigTabJsonAdapter(moshi: Moshi) : JsonAdapter<ConfigTab>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "type", "url")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  @Volatile
  private var constructorRef: Constructor<ConfigTab>? = null

  override fun toString(): String = "GeneratedJsonAdapter(ConfigTab)"

  override fun fromJson(reader: JsonReader): ConfigTab {
    var id: String? = null
    var name: String? = null
    var type: String? = null
    var url: String? = null
    // Bits 0 to 3 correspond to id, name, type and url, and reading a key clears its bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = stringAdapter.fromJson(reader)
          // A JSON null is refused because the property is a non-null String, and the same check
          // guards the other three keys.
          if (id == null) {
            throw Util.unexpectedNull("id", "id", reader)
          }
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          name = stringAdapter.fromJson(reader)
          if (name == null) {
            throw Util.unexpectedNull("name", "name", reader)
          }
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          type = stringAdapter.fromJson(reader)
          if (type == null) {
            throw Util.unexpectedNull("type", "type", reader)
          }
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          url = stringAdapter.fromJson(reader)
          if (url == null) {
            throw Util.unexpectedNull("url", "url", reader)
          }
          mask0 = mask0 and 8.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Seeing all four keys gives 0xfffffff0, and the null checks above ensure the !! below cannot
    // fail. For {"id":"a","url":"u"} the mask is 0xfffffff6, so name and type get their defaults.
    if (mask0 == 0xfffffff0.toInt()) {
      @Suppress("UNCHECKED_CAST")
      return ConfigTab(
        id = id!!,
        name = name!!,
        type = type!!,
        url = url!!
      )
    } else {
      val localConstructor = constructorRef ?: ConfigTab::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        constructorRef = it
      }
      return localConstructor.newInstance(
        id,
        name,
        type,
        url,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ConfigTab?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.endObject()
  }
}
