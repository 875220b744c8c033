/*
 * Maps MotionImg to and from a JSON object with the keys "fmt", "thumb", "id", "url", "url_night",
 * "w" and "h". One string adapter serves all four nullable string properties, and one int adapter
 * serves both width and height. fromJson records in mask0 which keys appeared. It then calls the
 * primary constructor, or a cached reflective constructor that applies the Kotlin defaults for any
 * missing keys. toJson writes all seven keys every time.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MotionImgJsonAdapter(moshi: Moshi) : JsonAdapter<MotionImg>() {
  private val options: JsonReader.Options = JsonReader.Options.of("fmt", "thumb", "id", "url",
      "url_night", "w", "h")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "fmt")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "width")

  @Volatile
  private var constructorRef: Constructor<MotionImg>? = null

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("MotionImg").append(')') }

  override fun fromJson(reader: JsonReader): MotionImg {
    var fmt: String? = null
    var thumb: String? = null
    // id, width and height start at 0 only to fill their argument slots. When their keys are
    // missing, the mask makes the constructor use its own defaults instead.
    var id: Long? = 0L
    var imgUrl: String? = null
    var imgUrlNight: String? = null
    var width: Int? = 0
    var height: Int? = 0
    // Bits 0 to 6 follow the parameter order fmt, thumb, id, imgUrl, imgUrlNight, width, height.
    // For example, JSON with only "url" and "w" clears bits 3 and 5, leaving 40.inv(), so the
    // other five properties take their defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          fmt = stringAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          thumb = stringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          // A JSON null is rejected for the three non-nullable numbers, while the string
          // properties accept null.
          id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          imgUrl = stringAdapter.fromJson(reader)
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          imgUrlNight = stringAdapter.fromJson(reader)
          mask0 = mask0 and 16.inv()
        }
        5 -> {
          width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "w", reader)
          mask0 = mask0 and 32.inv()
        }
        6 -> {
          height = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "h", reader)
          mask0 = mask0 and 64.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 127.inv() means all seven bits were cleared, so every property came from JSON before the
    // casts.
    return if (mask0 == 127.inv()) {
      MotionImg(
        fmt = fmt,
        thumb = thumb,
        id = id as Long,
        imgUrl = imgUrl,
        imgUrlNight = imgUrlNight,
        width = width as Int,
        height = height as Int
      )
    } else {
      // The lookup lists the seven parameter types, then the Int mask, then the marker type. The
      // instance is then built with the marker argument set to null.
      val localConstructor: Constructor<MotionImg> = this.constructorRef ?:
          MotionImg::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Long::class.java, String::class.java, String::class.java, Int::class.java, Int::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
          it }
      localConstructor.newInstance(
          fmt,
          thumb,
          id,
          imgUrl,
          imgUrlNight,
          width,
          height,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: MotionImg?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("fmt")
    stringAdapter.toJson(writer, value_.fmt)
    writer.name("thumb")
    stringAdapter.toJson(writer, value_.thumb)
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("url")
    stringAdapter.toJson(writer, value_.imgUrl)
    writer.name("url_night")
    stringAdapter.toJson(writer, value_.imgUrlNight)
    writer.name("w")
    intAdapter.toJson(writer, value_.width)
    writer.name("h")
    intAdapter.toJson(writer, value_.height)
    writer.endObject()
  }
}
