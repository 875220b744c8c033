/*
 * Converts HotBoxPostBean to and from JSON with Moshi, sharing one adapter each for Long, String
 * and Boolean values. fromJson walks the object's keys and clears one bit of a mask for each field
 * it reads. If every key was present it calls the constructor directly; otherwise it calls the
 * Kotlin defaults constructor so missing fields take their declared defaults. toJson writes the
 * six JSON fields back, and isGuessWord is never read or written.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonWriter
import java.lang.reflect.Constructor

class HotBoxPostBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<HotBoxPostBean>() {
  /**
   * Key order fixes the indexes selectName returns, and those indexes choose the branches in
   * fromJson; a key not listed here gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "content", "tid",
      "topic_name", "target", "is_association")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "content")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isAssociation")

  /**
   * The defaults constructor is found by reflection on first need and then reused; concurrent
   * first calls may each look it up and store the same result.
   */
  @Volatile
  private var constructorRef: Constructor<HotBoxPostBean>? = null

  override fun fromJson(reader: JsonReader): HotBoxPostBean {
    var id: Long = 0
    var content: String? = null
    var tid: Long = 0
    var topicName: String? = null
    var target: String? = null
    var isAssociation: Boolean = false
    // Bit n stands for the n-th constructor parameter: it starts set, meaning use the default, and
    // is cleared once its key is read. A repeated key just overwrites the earlier value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // A JSON null here fails with the exception from Util.unexpectedNull, naming both the
            // property and the key, instead of falling back to 0.
            id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
            mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
            content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
                "content", reader)
            mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
            tid = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tid", "tid", reader)
            mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
            topicName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("topicName",
                "topic_name", reader)
            mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
            target = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("target",
                "target", reader)
            mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
            isAssociation = booleanAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("isAssociation", "is_association", reader)
            mask0 = mask0 and 0xffffffdf.toInt()
        }
        -1 -> {
            // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffc0 means bits 0 to 5 were all cleared. Example: a body with every key except target
    // leaves bit 4 set, giving 0xffffffd0, so the else branch runs and target gets its default
    // empty string.
    return if (mask0 == 0xffffffc0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      HotBoxPostBean(
          id = id,
          content = content as String,
          tid = tid,
          topicName = topicName as String,
          target = target as String,
          isAssociation = isAssociation
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          HotBoxPostBean::class.java.getDeclaredConstructor(
              Long::class.java,
              String::class.java,
              Long::class.java,
              String::class.java,
              String::class.java,
              Boolean::class.java,
              Boolean::class.java,
              Int::class.java,
              Util.DEFAULT_CONSTRUCTOR_MARKER
          ).also {
            this.constructorRef = it
          }
      // Bit 6 for isGuessWord is still set in mask0, so the false passed here is replaced by the
      // declared default.
      localConstructor.newInstance(
          id,
          content,
          tid,
          topicName,
          target,
          isAssociation,
          /* isGuessWord = */false,
          mask0,
          /* DefaultConstructorMarker = */null
      )
    }
  }

  /**
   * All six keys are written every time, even empty strings and zeros; a null value throws, so
   * nullable values need nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: HotBoxPostBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("content")
    stringAdapter.toJson(writer, value_.content)
    writer.name("tid")
    longAdapter.toJson(writer, value_.tid)
    writer.name("topic_name")
    stringAdapter.toJson(writer, value_.topicName)
    writer.name("target")
    stringAdapter.toJson(writer, value_.target)
    writer.name("is_association")
    booleanAdapter.toJson(writer, value_.isAssociation)
    writer.endObject()
  }

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("HotBoxPostBean").append(')') }
}
