/*
 * Converts SubReviewWrapper to and from a JSON object with keys list, cursor and cnt_more, using
 * one adapter per field type obtained from the Moshi instance. fromJson records in a bit mask
 * which keys appeared. It then builds the result with the plain constructor, or with a cached
 * reflective constructor that fills in defaults for absent keys. toJson always writes all three
 * keys in fixed order.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import com.squareup.moshi.`internal`.Util.unexpectedNull
import java.lang.reflect.Constructor

class SubReviewWrapperJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SubReviewWrapper>() {
    /**
     * Key order here sets the indexes selectName returns: list is 0, cursor 1, cnt_more 2, and any
     * unmatched name gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("list", "cursor", "cnt_more")

    private val listAdapter: JsonAdapter<List<Review>> = moshi.adapter(Types.newParameterizedType(List::class.java,
            Review::class.java), emptySet(), "list")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "cursor")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "countMore")

    /**
     * Looked up on first need and then reused; volatile so a constructor stored by one thread is
     * seen by others.
     */
    @Volatile
    private var constructorRef: Constructor<SubReviewWrapper>? = null

    override fun fromJson(reader: JsonReader): SubReviewWrapper {
        var reviews: List<Review>? = null
        var cursor: String? = null
        var countMore: Int? = 0
        // Starts with all bits set; bits 0, 1 and 2 are cleared when list, cursor and cnt_more are
        // read, so a bit still set means that key was absent.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for any of the three keys throws here; only a missing
                    // key is tolerated.
                    reviews = listAdapter.fromJson(reader) ?: throw unexpectedNull("list",
                            "list", reader)
                    mask0 = mask0 and 0x0000001.inv()
                }
                1 -> {
                    cursor = stringAdapter.fromJson(reader) ?: throw unexpectedNull("cursor",
                            "cursor", reader)
                    mask0 = mask0 and 0x0000002.inv()
                }
                2 -> {
                    countMore = intAdapter.fromJson(reader) ?: throw unexpectedNull("countMore",
                            "cnt_more", reader)
                    mask0 = mask0 and 0x0000004.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All three bits cleared means every key was present, so the normal constructor is called
        // directly.
        if (mask0 == 0x00000007.inv()) {
                return SubReviewWrapper(
                list = reviews as MutableList<Review>,
                cursor = cursor as String,
                countMore = countMore as Int
                )
        } else {
            // Example: JSON with only list and cursor leaves mask0 as 0x00000003.inv() with bit 2
            // set, so this branch runs and Kotlin's default-argument constructor, reading the
            // mask, uses countMore's default instead of the local value.
            val localConstructor: Constructor<SubReviewWrapper> = this.constructorRef ?:
                    SubReviewWrapper::class.java.getDeclaredConstructor(List::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                     Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                reviews,
                cursor,
                countMore,
                0,
                mask0,
                /*DefaultConstructorMarker*/null)
        }
    }

    override fun toJson(writer: JsonWriter, value: SubReviewWrapper?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("list")
        listAdapter.toJson(writer, value.list)
        writer.name("cursor")
        stringAdapter.toJson(writer, value.cursor)
        writer.name("cnt_more")
        intAdapter.toJson(writer, value.countMore)
        writer.endObject()
    }

    /**
     * The capacity 38 is the exact text length: 21 for the prefix, 16 for the name and 1 for the
     * bracket.
     */
    override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("SubReviewWrapper").append(')') }
}
