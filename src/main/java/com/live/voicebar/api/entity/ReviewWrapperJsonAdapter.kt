/*
 * Reads and writes ReviewWrapper JSON under the keys list, next_cb, more and child_reviews, and
 * hands each value to a Moshi adapter built once in the constructor. fromJson records which keys
 * appeared in a bit mask. If all four appeared, it calls the primary constructor. Otherwise it
 * calls Kotlin's synthetic defaults constructor, so missing keys get the data class defaults. That
 * reflective constructor is looked up on first need and then cached in constructorRef, and toJson
 * writes the four keys in a fixed order.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ReviewWrapperJsonAdapter(moshi: Moshi) : JsonAdapter<ReviewWrapper>() {

  /**
   * The positions in this list are the values selectName returns in fromJson: 0 is list, 1 is
   * next_cb, 2 is more and 3 is child_reviews.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("list",
      "next_cb",
      "more",
      "child_reviews")

  private val listAdapter: JsonAdapter<List<Review>?> = moshi.adapter<List<Review>?>(Types.newParameterizedType(List::class.java,
      Review::class.java), emptySet(), "list")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "cursor")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "more")

  private val mapAdapter: JsonAdapter<Map<String, SubReviewWrapper>?> =
      moshi.adapter<Map<String, SubReviewWrapper>?>(Types.newParameterizedType(Map::class.java,
      String::class.java, SubReviewWrapper::class.java), emptySet(), "childReviews")

  @Volatile
  private var constructorRef: Constructor<ReviewWrapper>? = null

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("ReviewWrapper").append(')')
  }

  override fun fromJson(reader: JsonReader): ReviewWrapper {
    var reviews: List<Review>? = null
    var cursor: String? = null
    var more: Int? = 0
    var childReviews: Map<String, SubReviewWrapper>? = null
    // The mask starts with all bits set, and each key found clears one bit: bit 0 for list, bit 1
    // for next_cb, bit 2 for more and bit 3 for child_reviews. For example, a body with only list
    // and more leaves 0xfffffffa, so cursor and childReviews fall back to their defaults.
    var mask = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
      0 -> {
          reviews = listAdapter.fromJson(reader)
          mask = mask and 0x00000001.inv()
        }
      1 -> {
          cursor = stringAdapter.fromJson(reader)
          mask = mask and 0x00000002.inv()
        }
      2 -> {
          // An explicit JSON null for more raises an error, because the property is a non-null
          // Int.
          more = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("more", "more", reader)
          mask = mask and 0x00000004.inv()
        }
      3 -> {
          childReviews = mapAdapter.fromJson(reader)
          mask = mask and 0x00000008.inv()
        }
      -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The mask equals 0xfffffff0 only when all four low bits were cleared, that is, when every key
    // was present.
    if (mask == 0xfffffff0.toInt()) {
      // All parameters with defaults are set, invoke the constuctor directly
      @Suppress("UNCHECKED_CAST")
      return ReviewWrapper(
        list = reviews,
        cursor = cursor,
        more = more!!,
        childReviews = childReviews
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<ReviewWrapper> = this.constructorRef ?:
          ReviewWrapper::class.java.getDeclaredConstructor(List::class.java, String::class.java, Int::class.javaPrimitiveType, Map::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it}
      // The trailing mask tells the synthetic constructor which parameters to replace with their
      // defaults, and the null fills its marker parameter.
      return localConstructor.newInstance(
        reviews,
        cursor,
        more,
        childReviews,
        mask,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ReviewWrapper?) {
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }

    writer.beginObject()
    writer.name("list")
    listAdapter.toJson(writer, value_.list)
    writer.name("next_cb")
    stringAdapter.toJson(writer, value_.cursor)
    writer.name("more")
    intAdapter.toJson(writer, value_.more)
    writer.name("child_reviews")
    mapAdapter.toJson(writer, value_.childReviews)
    writer.endObject()
  }
}
