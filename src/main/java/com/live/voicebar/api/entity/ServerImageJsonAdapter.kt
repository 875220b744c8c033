/*
 * Converts ServerImage to and from JSON objects keyed id, h, w, video, fmt and urls, handing each
 * value to a Moshi adapter created once in the constructor. fromJson accepts keys in any order and
 * skips unknown ones. It rejects explicit null for the four numeric fields and records in a bit
 * mask which keys appeared. If all six appeared it calls the primary constructor; otherwise it
 * reflectively calls the defaults constructor, which takes that mask. That constructor is looked
 * up once and kept in a volatile field shared by all later calls.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonWriter
import java.lang.reflect.Constructor

class ServerImageJsonAdapter(moshi: Moshi) : JsonAdapter<ServerImage>() {
    /**
     * Volatile so a constructor stored by one thread is seen by others; concurrent first lookups
     * may each store one, and the last store wins.
     */
    @Volatile
    private var constructorRef: Constructor<ServerImage>? = null

    /**
     * Positions here are the indices selectName returns, matching branches 0 to 5 in fromJson, so
     * reorder both together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "h", "w", "video", "fmt", "urls")

    /**
     * The third argument is the property name Moshi reports in errors; the Int adapter is shared
     * by height, width and isVideo.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "height")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "format")

    private val nullableImageUrlsDataInfoAdapter: JsonAdapter<ImageUrlsDataInfo?> =
        moshi.adapter(ImageUrlsDataInfo::class.java, emptySet(), "urls")

    override fun fromJson(reader: JsonReader): ServerImage {
        var id: Long = 0L
        var height: Int = 0
        reader.beginObject()
        // width and isVideo start at 0 by copying height. When a key is missing, its bit stays
        // set, and the defaults constructor replaces the passed value with the declared default.
        var width: Int = height
        var isVideo: Int = width
        // Each bit still set marks a field that was absent from the JSON
        var mask0 = -1
        var format: String? = null
        var urls: ImageUrlsDataInfo? = null
        while (reader.hasNext()) {
            // Returns the matching index in options, or -1 for a key not listed there.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // The adapter returns null for a JSON null, which is rejected because the
                    // field is a primitive.
                    id = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "id", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    height = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("height", "h", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    width = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("width", "w", reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    isVideo = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isVideo", "video", reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    // A JSON null is accepted here and still counts as present, so it clears the
                    // bit and no default replaces it.
                    format = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    urls = nullableImageUrlsDataInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
            }
        }
        reader.endObject()
        // -64 is -1 with bits 0 to 5 cleared, meaning all six keys were read.
        if (mask0 == -64) {
            return ServerImage(id, height, width, isVideo, format, urls)
        }
        // Some fields were missing: let the synthetic default-arguments constructor fill them in
        val localConstructor: Constructor<ServerImage> = this.constructorRef
            ?: ServerImage::class.java.getDeclaredConstructor(
                Long::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                String::class.java,
                ImageUrlsDataInfo::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Example: if only "w" is missing, mask0 is -60, with only bit 2 still set, so only width
        // takes its default. The trailing null fills the marker parameter.
        return localConstructor.newInstance(id, height, width, isVideo, format, urls, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: ServerImage?) {
        // Null values are refused; callers needing nulls must wrap the adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("h")
        intAdapter.toJson(writer, value.height)
        writer.name("w")
        intAdapter.toJson(writer, value.width)
        writer.name("video")
        intAdapter.toJson(writer, value.isVideo)
        writer.name("fmt")
        nullableStringAdapter.toJson(writer, value.format)
        writer.name("urls")
        nullableImageUrlsDataInfoAdapter.toJson(writer, value.urls)
        writer.endObject()
    }

    override fun toString(): String {
        // 33 is the exact length of "GeneratedJsonAdapter(ServerImage)".
        return StringBuilder(33).append("GeneratedJsonAdapter(").append("ServerImage").append(')').toString()
    }
}
