/*
 * Converts ListFeed to and from a JSON object whose only recognised key, "list_feed", holds an
 * array of PostFeedCache read through a list adapter taken from Moshi. fromJson records in a bit
 * mask whether that key appeared. It then builds the result either with the ordinary constructor
 * or with Kotlin's defaults constructor, which is found once by reflection and kept in
 * constructorRef. toJson always writes the key.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ListFeedJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ListFeed>() {
  private val options: JsonReader.Options = JsonReader.Options.of("list_feed")

  private val listAdapter: JsonAdapter<List<PostFeedCache>> = moshi.adapter(Types.newParameterizedType(List::class.java, PostFeedCache::class.java),
      emptySet(), "list")

  @Volatile
  private var constructorRef: Constructor<ListFeed>? = null

  public override fun fromJson(reader: JsonReader): ListFeed {
    var listFeed: List<PostFeedCache>? = null
    // Bit 0 stands for the list parameter; starting at -1 leaves it set, meaning use the default,
    // until list_feed is read and the mask becomes -2.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          listFeed = listAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
      }
    }
    reader.endObject()
    if (mask0 == -2) {
      return ListFeed(listFeed)
    } else {
      // A missing list_feed keeps the mask at -1, so the defaults constructor sees bit 0 set and
      // ignores the null passed for the list.
      val localConstructorRef = constructorRef
          ?: ListFeed::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
      return localConstructorRef.newInstance(listFeed, mask0, null)
    }
  }

  public override fun toJson(writer: JsonWriter, value_: ListFeed?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("list_feed")
    listAdapter.toJson(writer, value_.list)
    writer.endObject()
  }

  public override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("ListFeed").append(')')
  }
}
