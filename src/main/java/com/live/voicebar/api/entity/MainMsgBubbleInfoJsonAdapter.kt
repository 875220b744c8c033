/*
 * Converts MainMsgBubbleInfo to and from JSON keys id, w, h, fmt and url_android. All five
 * properties have defaults, so fromJson clears one mask bit per key it reads, using bits 0 to 4 in
 * constructor order. It then either calls the constructor directly or passes the mask to the
 * reflective defaults constructor. toJson writes all five keys in that order.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MainMsgBubbleInfoJsonAdapter(moshi: Moshi) : JsonAdapter<MainMsgBubbleInfo>() {

  private val options: JsonReader.Options = JsonReader.Options.of("id", "w", "h", "fmt",
      "url_android")

  private val idAdapter = moshi.adapter<Long>(Long::class.java, emptySet(), "id")

  /**
   * One Int adapter serves both width and height, and formatAdapter likewise serves fmt and
   * url_android.
   */
  private val intAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "width")

  private val formatAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "format")

  /**
   * Looked up once, on the first object that lacks a key, and reused after that.
   */
  @Volatile
  private var constructorRef: Constructor<MainMsgBubbleInfo>? = null

  override fun fromJson(reader: JsonReader): MainMsgBubbleInfo {
    var id: Long? = 0L
    // Zero here is only a placeholder. An absent w or h gets the class default of 100, not 0.
    var width: Int? = 0
    var height: Int? = 0
    var format: String? = null
    var urlAndroid: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "w", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          height = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "h", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // A JSON null for fmt is kept as null because the bit is still cleared. Only a missing
          // key yields the empty string.
          format = formatAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          urlAndroid = formatAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffe0 means bits 0 to 4 were all cleared, so every key arrived.
    if (mask0 == 0xffffffe0.toInt()) {
      // All parameters with defaults are present.
      return MainMsgBubbleInfo(
          id = id!!,
          width = width!!,
          height = height!!,
          format = format,
          urlAndroid = urlAndroid
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      val constructor =
          constructorRef ?: MainMsgBubbleInfo::class.java.getDeclaredConstructor(Long::class.java,
              Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java,
              String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
          }
      // Example: {"id":5,"fmt":null} clears bits 0 and 3, leaving 0xfffffff6. width and height
      // become 100, urlAndroid becomes "" and format stays null.
      return constructor.newInstance(
          id,
          width,
          height,
          format,
          urlAndroid,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: MainMsgBubbleInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.name("w")
    intAdapter.toJson(writer, value_.width)
    writer.name("h")
    intAdapter.toJson(writer, value_.height)
    writer.name("fmt")
    formatAdapter.toJson(writer, value_.format)
    writer.name("url_android")
    formatAdapter.toJson(writer, value_.urlAndroid)
    writer.endObject()
  }

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("MainMsgBubbleInfo").append(')')
    }
}
