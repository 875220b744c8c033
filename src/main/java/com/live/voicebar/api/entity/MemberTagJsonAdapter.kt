/*
 * Maps MemberTag to and from a JSON object with the keys "tid", "tag_name", "ct" and "status",
 * using one Moshi adapter per property. fromJson matches each name by its index in options and
 * skips unknown keys together with their values. It records the keys it saw in mask0. It then
 * calls the primary constructor, or, when any key was missing, a cached reflective constructor
 * that applies the Kotlin defaults for the missing ones. toJson writes all four keys in a fixed
 * order, including null values.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MemberTagJsonAdapter(moshi: Moshi) : JsonAdapter<MemberTag>() {
  private val options: JsonReader.Options = JsonReader.Options.of("tid", "tag_name", "ct",
      "status")

  private val tagIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "tagId")

  private val tagNameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "tagName")

  private val ctAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
      "ct")

  private val tagStatusAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "tagStatus")

  @Volatile
  private var constructorRef: Constructor<MemberTag>? = null

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("MemberTag").append(')') }

  override fun fromJson(reader: JsonReader): MemberTag {
    var tagId: String? = null
    var tagName: String? = null
    var ct: Long? = null
    var tagStatus: Int? = null
    // Bits 0 to 3 stand for tagId, tagName, ct and tagStatus, and each is cleared when its key is
    // read. For example, if only "tid" and "ct" are present, mask0 ends as 5.inv(). Bits 1 and 3
    // stay set, so tagName defaults to null and tagStatus to -1.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for "tid" throws, because tagId is non-nullable. A missing "tid" instead
          // gets its declared default through the mask.
          tagId = tagIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tagId", "tid",
              reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          tagName = tagNameAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          ct = ctAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          tagStatus = tagStatusAdapter.fromJson(reader)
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
    // 15.inv() means all four bits were cleared, so every property came from JSON and tagId was
    // assigned.
    return if (mask0 == 15.inv()) {
      MemberTag(
        tagId = tagId as String,
        tagName = tagName,
        ct = ct,
        tagStatus = tagStatus
      )
    } else {
      // The reflective signature lists the four property types, then the Int mask, then the marker
      // type. The instance is then built with the marker argument set to null.
      val localConstructor: Constructor<MemberTag> = this.constructorRef ?:
          MemberTag::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Long::class.javaObjectType, Int::class.javaObjectType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          tagId,
          tagName,
          ct,
          tagStatus,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: MemberTag?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("tid")
    tagIdAdapter.toJson(writer, value_.tagId)
    writer.name("tag_name")
    tagNameAdapter.toJson(writer, value_.tagName)
    writer.name("ct")
    ctAdapter.toJson(writer, value_.ct)
    writer.name("status")
    tagStatusAdapter.toJson(writer, value_.tagStatus)
    writer.endObject()
  }
}
