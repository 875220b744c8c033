/*
 * Converts between Video and its JSON object. fromJson collects the seven keys in any order and
 * skips unknown ones. width, height and duration are required and have no mask bits, while id,
 * playCnt and the two lists clear bit values 1, 16, 32 and 64 when read. When all four defaultable
 * keys appear, the primary constructor runs; otherwise a cached reflective constructor fills the
 * missing ones with Video's defaults (0, 0, null, null). A JSON null for any of the five numeric
 * fields fails rather than falling back to a default. toJson writes all seven keys in declaration
 * order.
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

public class VideoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Video>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "w", "h", "dur", "play_cnt",
      "qualities", "h265")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "width")

  /**
   * One list adapter is shared by qualities and h265, and a null list is accepted for both.
   */
  private val sourcesAdapter: JsonAdapter<List<VideoSource>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, VideoSource::class.java),
      emptySet(), "sources")

  @Volatile
  private var constructorRef: Constructor<Video>? = null

  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Video").append(')')
    }

  override fun fromJson(reader: JsonReader): Video {
    // id and playCnt start at 0L only to be definitely assigned; when their key is missing, the
    // still-set mask bit makes the constructor apply the default instead.
    var id: Long = 0L
    var width: Int? = null
    var height: Int? = null
    var duration: Long? = null
    var playCnt: Long = 0L
    var sources: List<VideoSource>? = null
    var h265Sources: List<VideoSource>? = null
    // Bit values 2, 4 and 8 are never cleared because width, height and duration have no default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // id
          id = longAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          // w
          width = intAdapter.fromJson(reader) ?: throw unexpectedNull("width", "w", reader)
        }
        2 -> {
          // h
          height = intAdapter.fromJson(reader) ?: throw unexpectedNull("height", "h", reader)
        }
        3 -> {
          // dur
          duration = longAdapter.fromJson(reader) ?: throw unexpectedNull("duration", "dur", reader)
        }
        4 -> {
          // play_cnt
          playCnt = longAdapter.fromJson(reader) ?: throw unexpectedNull("playCnt", "play_cnt",
              reader)
          mask0 = mask0 and 16.inv()
        }
        5 -> {
          // qualities
          sources = sourcesAdapter.fromJson(reader)
          mask0 = mask0 and 32.inv()
        }
        6 -> {
          // h265
          h265Sources = sourcesAdapter.fromJson(reader)
          mask0 = mask0 and 64.inv()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff8e is -1 with bit values 1, 16, 32 and 64 cleared. Example:
    // {"w":640,"h":360,"dur":15} leaves mask0 at -1, so the reflective branch runs with id,
    // playCnt, sources and h265Sources defaulted.
    return if (mask0 == 0xffffff8e.toInt()) {
      Video(
        id = id,
        width = width ?: throw missingProperty("width", "w", reader),
        height = height ?: throw missingProperty("height", "h", reader),
        duration = duration ?: throw missingProperty("duration", "dur", reader),
        playCnt = playCnt,
        sources = sources,
        h265Sources = h265Sources,
      )
    } else {
      val localConstructorRef = constructorRef
      val constructorToUse: Constructor<Video> =
              if (localConstructorRef == null) {
        val tmp = Video::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Long::class.javaPrimitiveType,
            Long::class.javaPrimitiveType, List::class.java, List::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        constructorRef = tmp
        tmp
      } else {
        localConstructorRef
      }

      // Required values are checked while the arguments are built, so a missing one throws before
      // newInstance is called.
      constructorToUse.newInstance(
        id,
        width ?: throw missingProperty("width", "w", reader),
        height ?: throw missingProperty("height", "h", reader),
        duration ?: throw missingProperty("duration", "dur", reader),
        playCnt,
        sources,
        h265Sources,
        mask0,
        null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: Video?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("w")
    intAdapter.toJson(writer, value_.width)
    writer.name("h")
    intAdapter.toJson(writer, value_.height)
    writer.name("dur")
    longAdapter.toJson(writer, value_.duration)
    writer.name("play_cnt")
    longAdapter.toJson(writer, value_.playCnt)
    // sources goes out under qualities and h265Sources under h265, mirroring the mapping used when
    // reading.
    writer.name("qualities")
    sourcesAdapter.toJson(writer, value_.sources)
    writer.name("h265")
    sourcesAdapter.toJson(writer, value_.h265Sources)
    writer.endObject()
  }
}
