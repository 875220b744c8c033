/*
 * Converts between VideoSource and a JSON object with the keys resolution and urls. fromJson reads
 * both in any order and skips unknown keys. urls is required and must not be null, while
 * resolution may be absent, in which case a cached reflective constructor applies the 0L default.
 * toJson writes both keys in a fixed order.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import java.lang.reflect.Constructor

public class VideoSourceJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<VideoSource>() {
  /**
   * Index 0 is resolution and 1 is urls, matching the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("resolution", "urls")

  private val sizeAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "size")

  private val urlsAdapter: JsonAdapter<List<VideoSourceUrl>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, VideoSourceUrl::class.java),
      emptySet(), "urls")

  @Volatile
  private var constructorRef: Constructor<VideoSource>? = null

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("VideoSource").append(')')
    }

  override fun fromJson(reader: JsonReader): VideoSource {
    var size: Long = 0L
    var urls: List<VideoSourceUrl>? = null
    // Only bit value 1 is used, for resolution; urls has no default and so no bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // resolution
          size = sizeAdapter.fromJson(reader) ?: throw unexpectedNull("size", "resolution", reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          // urls
          urls = urlsAdapter.fromJson(reader) ?: throw unexpectedNull("urls", "urls", reader)
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffe means resolution was read, so the primary constructor runs. Otherwise mask0 stays
    // -1 and bit value 1 tells the synthetic constructor to default size to 0L.
    return if (mask0 == 0xfffffffe.toInt()) {
      VideoSource(
        size = size,
        urls = urls ?: throw missingProperty("urls", "urls", reader),
      )
    } else {
      val localConstructorRef = constructorRef
      val constructorToUse: Constructor<VideoSource> =
              if (localConstructorRef == null) {
        // The signature is long size, List urls, the int mask, then the marker type.
        val tmp = VideoSource::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
            List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        constructorRef = tmp
        tmp
      } else {
        localConstructorRef
      }

      constructorToUse.newInstance(
        size,
        urls ?: throw missingProperty("urls", "urls", reader),
        mask0,
        null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: VideoSource?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("resolution")
    sizeAdapter.toJson(writer, value_.size)
    writer.name("urls")
    urlsAdapter.toJson(writer, value_.urls)
    writer.endObject()
  }
}
