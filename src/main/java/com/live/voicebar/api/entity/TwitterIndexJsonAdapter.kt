/*
 * Reads a TwitterIndex from a JSON object and writes one back. Keys are matched by index against a
 * fixed options table, and unknown keys are skipped. A bitmask records which keys appeared. When
 * all three appeared, the primary constructor is called. Otherwise a cached synthetic
 * default-argument constructor is called with the mask, so absent fields get their Kotlin
 * defaults.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TwitterIndexJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TwitterIndex>() {
  /**
   * The position of each name here is the index selectName returns, so it must match the 0, 1 and
   * 2 branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("follower_count", "change",
      "whale_follower_count")

  private val followerCountAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "followerCount")

  private val changeAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
      "change")

  @Volatile
  private var constructorRef: Constructor<TwitterIndex>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("TwitterIndex").append(')') }

  override fun fromJson(reader: JsonReader): TwitterIndex? {
    var followerCount: String? = null
    var change: Long? = null
    var whaleFollowerCount: String? = null
    // Starts with all bits set, and each key read clears its bit. For example, JSON holding only
    // "change" clears bit 1, which leaves 0xfffffffd; bits 0 and 2 stay set, so followerCount and
    // whaleFollowerCount fall back to "". A key sent as explicit null still clears its bit, so
    // null is kept rather than defaulted.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          followerCount = followerCountAdapter.fromJson(reader)
          mask = mask and (0xfffffffe).toInt()
        }
        1 -> {
          change = changeAdapter.fromJson(reader)
          mask = mask and (0xfffffffd).toInt()
        }
        2 -> {
          // Reuses the String adapter, because this field has the same String? type as
          // followerCount.
          whaleFollowerCount = followerCountAdapter.fromJson(reader)
          mask = mask and (0xfffffffb).toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 means bits 0 through 2 are all cleared, so every field came from the JSON and no
    // defaults are needed.
    return if (mask == 0xfffffff8.toInt()) {
      TwitterIndex(
          followerCount = followerCount,
          change = change,
          whaleFollowerCount = whaleFollowerCount
      )
    } else {
      // The reflective lookup runs only while constructorRef is null. @Volatile makes the stored
      // constructor visible to other threads, so later calls skip the lookup.
      val localConstructor: Constructor<TwitterIndex> = this.constructorRef ?:
          TwitterIndex::class.java.getDeclaredConstructor(String::class.java, Long::class.javaObjectType,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      localConstructor.newInstance(
          followerCount,
          change,
          whaleFollowerCount,
          mask,
          null
      )
    }
  }

  /**
   * A null value is rejected here instead of being written as JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: TwitterIndex?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("follower_count")
    followerCountAdapter.toJson(writer, value_.followerCount)
    writer.name("change")
    changeAdapter.toJson(writer, value_.change)
    writer.name("whale_follower_count")
    followerCountAdapter.toJson(writer, value_.whaleFollowerCount)
    writer.endObject()
  }
}
