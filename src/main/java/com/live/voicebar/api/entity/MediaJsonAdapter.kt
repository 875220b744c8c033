/*
 * Converts Media to and from a JSON object with keys id, type, image, video and extra, handing
 * nested values to adapters Moshi supplies for Image, Video and MediaExtra. fromJson tracks which
 * keys it has seen in mask0 and uses the plain constructor only when all five appear. Any missing
 * key routes construction through a reflected constructor that applies the declared defaults.
 * drawCacheRect never appears in JSON, so every Media built here gets a new empty Rect.
 */
package com.live.voicebar.api.entity

import android.graphics.Rect
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

class MediaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Media>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "image", "video",
        "extra")

    /**
     * id uses the primitive long type and type is a non-null String, so the checks below reject
     * JSON null for both. The three nested objects accept null.
     */
    private val idAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType, emptySet(), "id")

    private val typeAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "type")

    private val imageAdapter: JsonAdapter<Image?> = moshi.adapter(
        Image::class.java, emptySet(), "image")

    private val videoAdapter: JsonAdapter<Video?> = moshi.adapter(
        Video::class.java, emptySet(), "video")

    private val extraAdapter: JsonAdapter<MediaExtra?> = moshi.adapter(
        MediaExtra::class.java, emptySet(), "extra")

    @Volatile
    private var constructorRef: Constructor<Media>? = null

    override fun fromJson(reader: JsonReader): Media {
        // A cleared bit marks a property read from JSON; set bits take the constructor defaults.
        var mask0 = -1
        // id starts at 0L rather than null because the reflected constructor takes a primitive
        // long, and reflection cannot pass null into a primitive parameter when the key is absent.
        var id: Long? = 0L
        var type: String? = null
        var image: Image? = null
        var video: Video? = null
        var extra: MediaExtra? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = idAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    type = typeAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    image = imageAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    video = videoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    extra = extraAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
            }
        }
        reader.endObject()
        // -32 is 0xFFFFFFE0: bits 0 to 4 are cleared for the five JSON keys, and bit 5, which
        // belongs to drawCacheRect, is never cleared. Example: {"id":3,"type":"image"} gives
        // 0xFFFFFFFC, so the reflected path runs and image, video and extra take their null
        // defaults.
        return if (mask0 == -32) {
            // The elvis fallbacks never apply on this path, because both keys were read and a null
            // value would already have thrown.
            Media(id?:0L, type?:"", image, video, extra)
        } else {
            val constructorRef = this.constructorRef ?: (Media::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType, String::class.java, Image::class.java, Video::class.java, MediaExtra::class.java, Rect::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it })
            // A null Rect with its mask bit set makes the constructor create the default Rect.
            // Likewise, a missing type is passed as null under a set bit and becomes the empty
            // string.
            constructorRef.newInstance(id, type, image, video, extra, null, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: Media?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("type")
        typeAdapter.toJson(writer, value.type)
        writer.name("image")
        imageAdapter.toJson(writer, value.image)
        writer.name("video")
        videoAdapter.toJson(writer, value.video)
        writer.name("extra")

        // drawCacheRect is not written, so its contents do not survive a JSON round trip.
        extraAdapter.toJson(writer, value.extra)
        writer.endObject()
    }

    override fun toString(): String {
        // 27 is the exact length of GeneratedJsonAdapter(Media).
        return buildString(27) {
            append("GeneratedJsonAdapter(").append("Media").append(')') }
    }
}
