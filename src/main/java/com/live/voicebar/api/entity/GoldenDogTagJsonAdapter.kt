/*
 * Converts GoldenDogTag to and from a JSON object keyed id, name, jingou_id, like_cnt and liked.
 * fromJson reads each known key through a delegate adapter and skips all other keys. id must be
 * present and non-null, while each optional key clears its own mask bit when seen. When all four
 * optional keys appeared, the plain constructor is used. Otherwise the reflective defaults
 * constructor, cached in constructorRef, fills in the declared defaults for the absent ones.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.collections.emptySet

/**
 * JSON adapter for [GoldenDogTag]; `id` is required, the other properties fall back to their defaults.
 */
class GoldenDogTagJsonAdapter(moshi: Moshi) : JsonAdapter<GoldenDogTag>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "name", "jingou_id", "like_cnt", "liked")

    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val nameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")
    private val goldenDogIdAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "goldenDogId")
    private val likedAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "liked")

    @Volatile
    private var constructorRef: Constructor<GoldenDogTag>? = null

    override fun fromJson(reader: JsonReader): GoldenDogTag {
        var id: String? = null
        var name: String? = null
        var goldenDogId: Long? = null
        var likeCount: Long? = null
        var liked: Int? = null
        // One bit per optional property; a cleared bit marks a value that was read from the JSON.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // id clears no mask bit because it has no default. A null value fails at once,
                // while a missing key is only reported after the object ends.
                0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> {
                    name = nameAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    goldenDogId = goldenDogIdAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    // like_cnt is read with the same Long adapter as jingou_id, since both
                    // properties are nullable Long.
                    likeCount = goldenDogIdAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    liked = likedAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // 0xffffffe1 has bits 1 to 4 cleared and bit 0 still set, because id never clears bit 0.
        // If liked is missing, the mask is 0xfffffff1, and liked takes its default of 0.
        if (mask0 == 0xffffffe1.toInt()) {
            return GoldenDogTag(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name,
                goldenDogId = goldenDogId,
                likeCount = likeCount,
                liked = liked,
            )
        }
        // Absent properties take their default values through the synthetic defaults constructor.
        val localConstructor = this.constructorRef
            ?: GoldenDogTag::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Long::class.javaObjectType,
                Long::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        // The missing-id check repeats here because this path runs whenever any optional key was
        // absent, even if id was absent too.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            name,
            goldenDogId,
            likeCount,
            liked,
            mask0,
            null,
        )
    }

    /**
     * Keys are written in the options order, with like_cnt reusing the jingou_id adapter. Nulls
     * are written or dropped according to the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: GoldenDogTag?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("name")
        nameAdapter.toJson(writer, value.name)
        writer.name("jingou_id")
        goldenDogIdAdapter.toJson(writer, value.goldenDogId)
        writer.name("like_cnt")
        goldenDogIdAdapter.toJson(writer, value.likeCount)
        writer.name("liked")
        likedAdapter.toJson(writer, value.liked)
        writer.endObject()
    }

    /**
     * 34 is the exact length of the result: 21 prefix characters, 12 for the class name and the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("GoldenDogTag").append(')')
    }
}
