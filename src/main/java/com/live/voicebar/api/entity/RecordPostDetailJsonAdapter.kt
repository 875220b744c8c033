/*
 * Converts RecordPostDetail objects to and from JSON with Moshi. fromJson reads the keys of one
 * JSON object and hands each value to a per-field adapter. For each optional key it sees, it
 * clears one bit in an int mask. Afterwards it either calls the primary constructor directly, when
 * every optional key was present, or calls Kotlin's synthetic defaults constructor through
 * reflection, passing the mask so that absent fields get their declared defaults. That reflected
 * constructor is cached after the first lookup. toJson always writes the same five keys in a fixed
 * order.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.Volatile
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class RecordPostDetailJsonAdapter(moshi: Moshi) : JsonAdapter<RecordPostDetail>() {
    /**
     * selectName returns the index of the matched key in this list, so the order here must match
     * the when branches 0 to 4 in fromJson; any other key yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("post", "likedusers",
          "hotreviews", "next_cb", "morehot")

    private val postAdapter: JsonAdapter<Post> = moshi.adapter<Post>(Post::class.java,
          emptySet(), "post")

    private val likedMemberListAdapter: JsonAdapter<List<Member>?> =
          moshi.adapter(Types.newParameterizedType(List::class.java, Member::class.java),
          emptySet(), "likedMemberList")

    private val reviewListAdapter: JsonAdapter<List<Review>?> =
          moshi.adapter(Types.newParameterizedType(List::class.java, Review::class.java),
          emptySet(), "reviewList")

    private val nextCbAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
          emptySet(), "nextCb")

    private val moreAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
          "more")

    /**
     * Holds the reflected defaults constructor after its first use. Volatile makes a lookup done
     * on one thread visible to the others; two threads racing may both look it up and store equal
     * values.
     */
    @Volatile
    private var constructorRef: Constructor<RecordPostDetail>? = null

    override fun toString(): String = "GeneratedJsonAdapter(RecordPostDetail)"


    override fun fromJson(reader: JsonReader): RecordPostDetail? {
        var post: Post? = null
        var likedMemberList: List<Member>? = null
        var reviewList: List<Review>? = null
        var nextCb: String? = null
        // Starts at 0 rather than null because, on the reflective path, a null in the primitive
        // int slot would make newInstance fail. When morehot is absent, its bit stays set and the
        // constructor's default replaces this 0.
        var more: Int? = 0
        reader.beginObject()
        // Bit i set means "use the default for parameter i". Only bits 0x2, 0x4, 0x8 and 0x10 are
        // ever cleared, because post has no default and so needs no bit.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                 // A JSON null for post throws at once. A missing post throws missingProperty only
                 // after the whole object has been read.
                 0 -> {
                    // post
                    post = postAdapter.fromJson(reader) ?:
                          throw Util.unexpectedNull("post", "post", reader)
                }
                 1 -> {
                    // likedusers
                    likedMemberList = likedMemberListAdapter.fromJson(reader)
                    // An explicit JSON null is accepted here and still clears the bit, so null
                    // replaces the field's default. A repeated key simply overwrites the earlier
                    // value.
                    mask = mask and 0x2.inv()
                }
                 2 -> {
                    // hotreviews
                    reviewList = reviewListAdapter.fromJson(reader)
                    mask = mask and 0x4.inv()
                }
                 3 -> {
                    // next_cb
                    nextCb = nextCbAdapter.fromJson(reader)
                    mask = mask and 0x8.inv()
                }
                 4 -> {
                    // more
                    more = moreAdapter.fromJson(reader) ?:
                          throw Util.unexpectedNull("more", "morehot", reader)
                    mask = mask and 0x10.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -31 is -1 with bits 0x2, 0x4, 0x8 and 0x10 cleared (0xFFFFFFE1). In other words, all
        // four optional keys were present, so no defaults are needed and reflection is skipped.
        if ( mask == -31 ) {
            return RecordPostDetail(
                  post = post ?: throw Util.missingProperty("post", "post", reader),
                  likedMemberList = likedMemberList,
                  reviewList = reviewList,
                  nextCb = nextCb,
                  more = more!!
            )
        } else {
            var constructor = constructorRef
            if (constructor == null) {
                // The parameter list is the five properties, then the int mask, then the marker
                // type that tells this constructor apart from the primary one.
                constructor = RecordPostDetail::class.java.getDeclaredConstructor(Post::class.java,
                      List::class.java,
                      List::class.java, String::class.java, Int::class.javaPrimitiveType,
                      Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = constructor
            }
            var args = arrayOf<Any?>(
                  post ?: throw Util.missingProperty("post", "post", reader),
                  likedMemberList,
                  reviewList,
                  nextCb,
                  more,
                  mask,
                  null
            )
            // Example: an object with only post and morehot gives mask -1 & ~0x10 = -17. This path
            // runs, and bits 0x2, 0x4 and 0x8 make likedMemberList, reviewList and nextCb take
            // their defaults.
            return constructor!!.newInstance(*args)
        }
    }


    override fun toJson(writer: JsonWriter,
          value: RecordPostDetail?) {
        // A null value is rejected rather than written as JSON null; callers that need null
        // support must wrap the adapter with nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("post")
        postAdapter.toJson(writer, value.post)
        writer.name("likedusers")
        likedMemberListAdapter.toJson(writer, value.likedMemberList)
        writer.name("hotreviews")
        reviewListAdapter.toJson(writer, value.reviewList)
        writer.name("next_cb")
        nextCbAdapter.toJson(writer, value.nextCb)
        writer.name("morehot")
        moreAdapter.toJson(writer, value.more)
        writer.endObject()
    }


}
