/*
 * Parses and writes AirdropWallTaskProgress as JSON objects keyed done, need_count and done_count.
 * All three parameters have defaults and accept null, so no key is required and an explicit JSON
 * null is kept as null. fromJson clears one mask bit per key seen. When all three appear it calls
 * the constructor directly; otherwise it passes the mask to a reflectively found constructor that
 * fills the rest with defaults.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

public class AirdropWallTaskProgressJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AirdropWallTaskProgress>() {
  private val options: JsonReader.Options = JsonReader.Options.of("done", "need_count",
      "done_count")

  private val doneAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType,
      emptySet(), "done")

  /**
   * Reused for both counts, which share the nullable Long type.
   */
  private val longAdapter: JsonAdapter<Long?> = moshi.adapter<Long?>(Long::class.javaObjectType,
      emptySet(), "needCount")

  @Volatile
  private var constructorRef: Constructor<AirdropWallTaskProgress>? = null

  override fun toString(): String = "GeneratedJsonAdapter(" + "AirdropWallTaskProgress" + ")"

  @Suppress("UNCHECKED_CAST")
  override fun fromJson(reader: JsonReader): AirdropWallTaskProgress? {
    var done: Boolean? = null
    var needCount: Long? = null
    var doneCount: Long? = null
    // Bits 0, 1 and 2 match done, need_count and done_count; a repeated key clears the same bit
    // again and its last value wins.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // done
          done = doneAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // need_count
          needCount = longAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // done_count
          doneCount = longAdapter.fromJson(reader)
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
    // Example: with only done and need_count present, the mask is -1 with bits 0 and 1 cleared,
    // 0xfffffffc. That differs from 0xfffffff8, so the reflective path runs and done_count gets
    // its default.
    if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return AirdropWallTaskProgress(
          done = done,
          needCount = needCount,
          doneCount = doneCount
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("DEPRECATION")
      val localConstructor: Constructor<AirdropWallTaskProgress> = this.constructorRef ?:
          AirdropWallTaskProgress::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
          Long::class.javaObjectType, Long::class.javaObjectType, Integer.TYPE,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // A key present with a null value has its bit cleared, so the null is passed through rather
      // than replaced by the default.
      return localConstructor.newInstance(
          done,
          needCount,
          doneCount,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: AirdropWallTaskProgress?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("done")
    doneAdapter.toJson(writer, value.done)
    writer.name("need_count")
    longAdapter.toJson(writer, value.needCount)
    writer.name("done_count")
    longAdapter.toJson(writer, value.doneCount)
    writer.endObject()
  }
}
