/*
 * Converts ImageData to and from JSON with Moshi. fromJson records which of h, w and urls appeared
 * through the bits of mask0. If all three did it calls the constructor directly; otherwise it
 * calls the defaults constructor, found once by reflection, so absent fields fall back to 0 or
 * null. toJson writes all three keys.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.Types
import com.squareup.moshi.JsonWriter
import java.lang.reflect.Constructor

class ImageDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ImageData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("h", "w", "urls")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "height")

  private val listOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "urls")

  @Volatile
  private var constructorRef: Constructor<ImageData>? = null

  override fun fromJson(reader: JsonReader): ImageData {
    var height: Int = 0
    var width: Int = 0
    var urls: List<String>? = null
    // Bits 0, 1 and 2 track height, width and urls, and all three cleared gives 0xfffffff8.
    // Example: {"h":10} leaves mask0 at 0xfffffffe, so width defaults to 0 and urls to null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // A null h or w fails with the exception from Util.unexpectedNull, naming the property
            // and the key.
            height = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "h",
                reader)
            mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
            width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "w",
                reader)
            mask0 = mask0 and 0xfffffffd.toInt()
        }
        // urls is nullable, so a JSON null is taken as is and still clears bit 2; the result
        // matches a missing key.
        2 -> {
            urls = listOfStringAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
            // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      ImageData(
          height = height,
          width = width,
          urls = urls
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          ImageData::class.java.getDeclaredConstructor(
              Int::class.java,
              Int::class.java,
              List::class.java,
              Int::class.java,
              Util.DEFAULT_CONSTRUCTOR_MARKER
          ).also {
            this.constructorRef = it
          }
      localConstructor.newInstance(
          height,
          width,
          urls,
          mask0,
          /* DefaultConstructorMarker = */null
      )
    }
  }

  /**
   * The urls key is written even when the list is null, through listOfStringAdapter; a null
   * ImageData itself throws.
   */
  override fun toJson(writer: JsonWriter, value_: ImageData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("h")
    intAdapter.toJson(writer, value_.height)
    writer.name("w")
    intAdapter.toJson(writer, value_.width)
    writer.name("urls")
    listOfStringAdapter.toJson(writer, value_.urls)
    writer.endObject()
  }

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("ImageData").append(')') }
}
