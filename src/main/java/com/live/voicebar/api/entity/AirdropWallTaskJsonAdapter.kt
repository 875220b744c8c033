/*
 * Converts AirdropWallTask objects to and from JSON objects with the keys id, name, desc and
 * task_progress, handing each value to an adapter taken from the Moshi instance at construction.
 * fromJson walks the object once and records which optional keys appeared in a bit mask. If any
 * were absent, it calls a reflective constructor that receives the mask; otherwise it calls the
 * constructor directly. toJson writes the four keys in a fixed order, and the cached reflective
 * constructor is the only state kept between calls.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

public class AirdropWallTaskJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AirdropWallTask>() {
  /**
   * selectName returns an index into this list, so the when branches below depend on this order;
   * reordering the keys would send values to the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "desc",
      "task_progress")

  private val idAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType,
      emptySet(), "id")

  /**
   * Shared by name and desc, which are both nullable strings.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "name")

  private val taskProgressAdapter: JsonAdapter<AirdropWallTaskProgress?> =
      moshi.adapter<AirdropWallTaskProgress?>(AirdropWallTaskProgress::class.java, emptySet(),
      "taskProgress")

  /**
   * Looked up on the first parse that lacks an optional key, then reused; volatile so other
   * threads see the stored value, though concurrent first parses may each look it up before one
   * stores it.
   */
  @Volatile
  private var constructorRef: Constructor<AirdropWallTask>? = null

  override fun toString(): String = "GeneratedJsonAdapter(" + "AirdropWallTask" + ")"

  @Suppress("UNCHECKED_CAST")
  override fun fromJson(reader: JsonReader): AirdropWallTask? {
    var id: Long? = null
    var name: String? = null
    var desc: String? = null
    var taskProgress: AirdropWallTaskProgress? = null
    // Starts with every bit set; bit n stands for constructor parameter n and is cleared when that
    // key is read. id is parameter 0 and never clears its bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for id fails here at once, while an absent id is only reported
        // after the object ends.
        0 -> {
          // id
          id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          // name
          name = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // desc
          desc = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // task_progress
          taskProgress = taskProgressAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: if name, desc and task_progress all appear, bits 1, 2 and 3 are cleared from -1,
    // giving 0xfffffff1, so the plain constructor is enough.
    if (mask0 == 0xfffffff1.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return AirdropWallTask(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          name = name,
          desc = desc,
          taskProgress = taskProgress
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("DEPRECATION")
      val localConstructor: Constructor<AirdropWallTask> = this.constructorRef ?:
          AirdropWallTask::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          String::class.java, String::class.java, AirdropWallTaskProgress::class.java,
          Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Bits still set in the mask mark parameters the constructor replaces with defaults, and the
      // trailing null fills the marker parameter; an absent id throws before the call.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          name,
          desc,
          taskProgress,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: AirdropWallTask?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Null name, desc or task_progress values are still passed to the sub-adapters; whether the
    // key then appears in the output depends on the writer's null settings.
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value.id)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("desc")
    stringAdapter.toJson(writer, value.desc)
    writer.name("task_progress")
    taskProgressAdapter.toJson(writer, value.taskProgress)
    writer.endObject()
  }
}
