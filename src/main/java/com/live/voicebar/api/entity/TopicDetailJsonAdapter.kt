/*
 * Moshi adapter that turns a JSON object with topic, hot_posts and new_posts into a TopicDetail
 * and back. fromJson records in a bitmask which optional wrappers appeared. It then calls the
 * plain constructor when both appeared, or the cached synthetic defaults constructor otherwise, so
 * absent wrappers get their declared null defaults. PostWrapper values for both keys go through
 * one shared adapter.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull
import java.lang.reflect.Constructor

internal class TopicDetailJsonAdapter(moshi: Moshi) : JsonAdapter<TopicDetail>() {

  private val options = JsonReader.Options.of("topic", "hot_posts",
      "new_posts")

  private val topicAdapter: JsonAdapter<Topic> = moshi.adapter<Topic>(Topic::class.java, emptySet(), "topic")

  private val hotPostWrapperAdapter: JsonAdapter<PostWrapper> = moshi.adapter<PostWrapper>(PostWrapper::class.java, emptySet(), "hotPostWrapper")


  @Volatile
  private var constructorRef: Constructor<TopicDetail>? = null

  override fun fromJson(reader: JsonReader): TopicDetail {
    var topic: Topic? = null
    var hotPostWrapper: PostWrapper? = null
    var newPostWrapper: PostWrapper? = null
    // All bits start set. Bit 1 is cleared when hot_posts is read and bit 2 when new_posts is
    // read; topic has no default and so has no bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
      -1 -> {
        // Unknown name, skip it.
        reader.skipName()
        reader.skipValue()
      }
      0 -> {
        // A JSON null for topic fails here, while a missing topic key fails later through
        // missingProperty.
        topic = topicAdapter.fromJson(reader) ?: throw unexpectedNull("topic", "topic", reader)
      }
      1 -> {
        hotPostWrapper = hotPostWrapperAdapter.fromJson(reader)
        mask0 = mask0 and 0x00000002.inv()
      }
      2 -> {
        newPostWrapper = hotPostWrapperAdapter.fromJson(reader)
        mask0 = mask0 and 0x00000004.inv()
      }
      }
    }
    reader.endObject()
    // 0xfffffff9 is -1 with bits 1 and 2 cleared, meaning both keys were seen. With only hot_posts
    // present, mask0 is 0xfffffffd, so the reflective path runs and the still-set bit 2 makes the
    // constructor default newPostWrapper.
    if (mask0 == 0xfffffff9.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return TopicDetail(
          topic = topic ?: throw missingProperty("topic", "topic", reader),
          hotPostWrapper = hotPostWrapper,
          newPostWrapper = newPostWrapper
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
           TopicDetail::class.java.getDeclaredConstructor(Topic::class.java,
          PostWrapper::class.java, PostWrapper::class.java, Integer.TYPE,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          topic ?: throw missingProperty("topic", "topic", reader),
          hotPostWrapper,
          newPostWrapper,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: TopicDetail?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("topic")
    topicAdapter.toJson(writer, value_.topic)

    writer.name("hot_posts")
    hotPostWrapperAdapter.toJson(writer, value_.hotPostWrapper)

    writer.name("new_posts")
    hotPostWrapperAdapter.toJson(writer, value_.newPostWrapper)

    writer.endObject()
  }

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("TopicDetail").append(')') }
}
