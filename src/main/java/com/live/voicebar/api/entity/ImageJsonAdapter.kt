/*
 * Converts Image to and from JSON with Moshi, reading and writing the origin and small keys
 * through one shared ImageSource adapter. Both fields are nullable, so a JSON null is accepted and
 * never throws. Missing keys are tracked in mask0 and left to the defaults constructor, which is
 * looked up by reflection once and cached in constructorRef.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonWriter
import java.lang.reflect.Constructor

class ImageJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Image>() {
  private val options: JsonReader.Options = JsonReader.Options.of("origin", "small")

  private val imageSourceAdapter: JsonAdapter<ImageSource?> = moshi.adapter(ImageSource::class.java,
      emptySet(), "origin")

  @Volatile
  private var constructorRef: Constructor<Image>? = null

  override fun fromJson(reader: JsonReader): Image {
    var origin: ImageSource? = null
    var small: ImageSource? = null
    // Bit 0 is origin and bit 1 is small, so 0xfffffffc means both keys were read. With only a
    // small key, mask0 is 0xfffffffe and origin takes its default null, the same value the local
    // already holds.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            origin = imageSourceAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
            small = imageSourceAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
            // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      Image(
          origin = origin,
          small = small
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          Image::class.java.getDeclaredConstructor(
              ImageSource::class.java,
              ImageSource::class.java,
              Int::class.java,
              Util.DEFAULT_CONSTRUCTOR_MARKER
          ).also {
            this.constructorRef = it
          }
      localConstructor.newInstance(
          origin,
          small,
          mask0,
          /* DefaultConstructorMarker = */null
      )
    }
  }

  /**
   * Both keys are always written, even when a field is null; a null Image itself throws instead.
   */
  override fun toJson(writer: JsonWriter, value_: Image?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("origin")
    imageSourceAdapter.toJson(writer, value_.origin)
    writer.name("small")
    imageSourceAdapter.toJson(writer, value_.small)
    writer.endObject()
  }

  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Image").append(')') }
}
