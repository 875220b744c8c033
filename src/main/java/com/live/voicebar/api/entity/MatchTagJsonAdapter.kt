/*
 * Converts MatchTag to and from a JSON object with keys tid, tag_name, ct and status, handing each
 * value to an adapter fetched from Moshi once at construction. fromJson records which keys
 * appeared in a bit mask and chooses a constructor from it. When all four keys appeared it uses
 * the plain constructor; otherwise it uses a reflected constructor that fills the missing
 * properties with their declared defaults. That reflected constructor is looked up on first need
 * and kept in constructorRef.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

class MatchTagJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MatchTag>() {
    /**
     * Positions in this list are the selectName results matched by the when branches below, so
     * reordering the names means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("tid", "tag_name", "ct", "status")

    private val tagIdAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "tagId")

    private val tagNameAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "tagName")

    private val ctAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType, emptySet(), "ct")

    private val tagStatusAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType, emptySet(), "tagStatus")

    @Volatile
    private var constructorRef: Constructor<MatchTag>? = null

    override fun fromJson(reader: JsonReader): MatchTag {
        // A cleared bit marks a property read from JSON; set bits take the constructor defaults.
        var mask0 = -1
        var tagId: String? = null
        var tagName: String? = null
        var ct: Long? = null
        var tagStatus: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed along with their values so the loop stays
                    // positioned on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    tagId = tagIdAdapter.fromJson(reader)
                    // tagId is the only non-null property, so an explicit JSON null for tid
                    // throws. An absent tid is not caught here and takes the default empty string.
                    if (tagId == null) {
                        throw Util.unexpectedNull(
                            "tagId",
                            "tid", reader)
                    }
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    tagName = tagNameAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    ct = ctAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    tagStatus = tagStatusAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
            }
        }
        reader.endObject()
        // Example: {"tid":"7","ct":null} clears bits 0 and 2, leaving 0xFFFFFFFA. That differs
        // from 0xFFFFFFF0, so the reflected path runs: ct stays null as read, while tagName
        // defaults to null and tagStatus to -1. An absent key and an explicit null therefore give
        // different values for ct and tagStatus.
        return if (mask0 == 0xFFFFFFF0.toInt()) {
            MatchTag(tagId as String, tagName, ct, tagStatus)
        } else {
            // The extra Int parameter receives the mask of properties to default, and the marker
            // parameter receives null. Two concurrent first calls may each look up the
            // constructor, and each stores an equivalent reference.
            val constructorRef = this.constructorRef ?: (MatchTag::class.java.getDeclaredConstructor(String::class.java, String::class.java, Long::class.javaObjectType, Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it })
            constructorRef.newInstance(tagId, tagName, ct, tagStatus, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: MatchTag?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tid")
        tagIdAdapter.toJson(writer, value.tagId)
        writer.name("tag_name")
        tagNameAdapter.toJson(writer, value.tagName)
        writer.name("ct")
        ctAdapter.toJson(writer, value.ct)
        writer.name("status")
        tagStatusAdapter.toJson(writer, value.tagStatus)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 30 is the exact length of GeneratedJsonAdapter(MatchTag).
        return buildString(30) {
            append("GeneratedJsonAdapter(").append("MatchTag").append(')') }
    }
}
