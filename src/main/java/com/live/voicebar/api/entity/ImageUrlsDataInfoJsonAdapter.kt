/*
 * Reads and writes ImageUrlsDataInfo as a JSON object whose three keys all go through one
 * ImageData adapter. fromJson tracks in mask which keys appeared. It then uses the plain
 * constructor when all three did, or the cached default-arguments constructor otherwise. toJson
 * always emits all three keys.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

class ImageUrlsDataInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ImageUrlsDataInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("360",
            "540", "origin")

    private val imageDataAdapter: JsonAdapter<ImageData> = moshi.adapter(ImageData::class.java,
            emptySet(), "aspect360")

    @Volatile
    private var constructorRef: Constructor<ImageUrlsDataInfo>? = null

    override fun fromJson(reader: JsonReader): ImageUrlsDataInfo? {
        var mask: Int
        var aspect360: ImageData? = null
        var aspect540: ImageData? = null
        var origin: ImageData? = null
        // Bits 0, 1 and 2 start set and are cleared as 360, 540 and origin are read; a bit still
        // set makes the default constructor use null for that property.
        mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null is stored as it is, since every property is nullable, so no
                    // unexpectedNull check applies here.
                    aspect360 = this.imageDataAdapter.fromJson(reader)
                    mask = mask and -2
                }
                1 -> {
                    aspect540 = this.imageDataAdapter.fromJson(reader)
                    mask = mask and -3
                }
                2 -> {
                    origin = this.imageDataAdapter.fromJson(reader)
                    mask = mask and -5
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -8 has the low three bits clear, meaning every key was present. Example: with only
        // origin present, mask is -1 and -5 = -5, so 360 and 540 default to null.
        if (mask == -8) {
            return ImageUrlsDataInfo(
                 aspect360= aspect360,
                 aspect540= aspect540,
                 origin= origin
            )
        } else {
            val constructor = this.constructorRef ?:
            ImageUrlsDataInfo::class.java.getDeclaredConstructor(ImageData::class.java,
                ImageData::class.java, ImageData::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return constructor.newInstance(
                aspect360,
                aspect540,
                origin,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter,value_: ImageUrlsDataInfo?) {
        if (value_==null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("360")
        this.imageDataAdapter.toJson(writer, value_.aspect360)
        writer.name("540")
        this.imageDataAdapter.toJson(writer, value_.aspect540)
        writer.name("origin")
        this.imageDataAdapter.toJson(writer, value_.origin)
        writer.endObject()
    }

    override fun toString(): String {
        // 39 equals 21 for the prefix, 17 for the name and 1 for the closing parenthesis.
        val sb = StringBuilder(39)
        sb.append("GeneratedJsonAdapter(").append("ImageUrlsDataInfo").append(')')
        return sb.toString()
    }
}
