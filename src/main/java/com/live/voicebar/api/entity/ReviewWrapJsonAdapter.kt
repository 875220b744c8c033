/*
 * Reads and writes ReviewWrap JSON with Moshi, passing the review object to Moshi's Review adapter
 * and the count to its Int adapter. fromJson tracks which of the two keys appeared in a two-bit
 * mask. It uses the plain constructor when both appeared, and otherwise a cached reflective
 * constructor that supplies ReviewWrap's defaults.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonWriter
import java.lang.reflect.Constructor

class ReviewWrapJsonAdapter(moshi: Moshi) : JsonAdapter<ReviewWrap>() {
  private val options: JsonReader.Options = JsonReader.Options.of("review", "reviews")

  private val reviewAdapter: JsonAdapter<Review> = moshi.adapter(Review::class.java, emptySet(),
      "review")

  private val reviewCountAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "reviewCount")

  @Volatile
  private var constructorRef: Constructor<ReviewWrap>? = null

  /**
   * A capacity of 32 is the length of GeneratedJsonAdapter(ReviewWrap): 21 + 10 + 1 characters.
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("ReviewWrap").append(')')
    }

  override fun fromJson(reader: JsonReader): ReviewWrap {
    // A bit is cleared for every parameter with a default value that was read
    var mask0 = -1
    var review: Review? = null
    // Starts at 0 rather than null because the reflective path unboxes it into a primitive int;
    // its value is ignored while bit 1 stays set.
    var reviewCount: Int? = 0
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null is accepted here and still counts as read, so the null is kept rather than
          // the default.
          review = reviewAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          reviewCount = reviewCountAdapter.fromJson(reader)
          if (reviewCount == null) {
              throw Util.unexpectedNull("reviewCount", "reviews",
                  reader)
          }
          mask0 = mask0 and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    // True only when both bits 0 and 1 are clear. For example, a body with only a review key
    // leaves 0xfffffffe, so the reflective path runs and reviewCount takes its default of 0.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ReviewWrap(
          review = review,
          reviewCount = reviewCount!!
      )
    } else {
     @Suppress("UNCHECKED_CAST")
     val localConstructor: Constructor<ReviewWrap> = this.constructorRef ?:
          ReviewWrap::class.java.getDeclaredConstructor(Review::class.java,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).
          also { this.constructorRef = it }
      // The mask tells the constructor which defaults to apply, and the trailing null fills the
      // DefaultConstructorMarker parameter.
      return localConstructor.newInstance(
          review,
          reviewCount,
          mask0,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, wrap: ReviewWrap?) {
    if (wrap == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("review")
    reviewAdapter.toJson(writer, wrap.review)
    writer.name("reviews")
    reviewCountAdapter.toJson(writer, wrap.reviewCount)
    writer.endObject()
  }
}
