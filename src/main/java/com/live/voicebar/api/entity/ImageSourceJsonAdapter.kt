/*
 * Converts between a JSON object and ImageSource without reflecting over fields. fromJson matches
 * keys through options and notes in mask which defaulted sizes were present. It then calls either
 * the plain constructor or Kotlin's default-arguments constructor, which is looked up once and
 * cached in constructorRef. toJson writes w, h and url in that fixed order.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

class ImageSourceJsonAdapter(moshi: Moshi) : JsonAdapter<ImageSource>() {
    private val options: JsonReader.Options = JsonReader.Options.of("w", "h", "url")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "width")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "url")

    @Volatile
    private var constructorRef: Constructor<ImageSource>? = null

    override fun fromJson(reader: JsonReader): ImageSource? {
        var mask: Int
        var width: Int? = 0
        var height: Int? = 0
        var url: String? = null
        // All bits start set; clearing bit 0 marks width as read and clearing bit 1 marks height,
        // and any bit left set tells the default constructor to use the declared default.
        mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    width = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "w", reader)
                    mask = mask and -2
                }
                1 -> {
                    height = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "h", reader)
                    mask = mask and -3
                }
                2 -> url = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -4 means bits 0 and 1 were both cleared, so both sizes came from JSON. Example: with
        // only w and url present, mask is -1 and -2 = -2, so the other branch runs and height
        // falls back to 0.
        if (mask == -4) {
            return ImageSource(
                width!!,
                height!!,
                url ?: throw Util.missingProperty("url", "url", reader)
            )
        } else {
            // The reflective lookup runs only while constructorRef is null; the mask and a null
            // marker are passed after the three values.
            val constructor = this.constructorRef ?: ImageSource::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return constructor.newInstance(
                width,
                height,
                url ?: throw Util.missingProperty("url", "url", reader),
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ImageSource?) {
        if (value_==null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("w")
        this.intAdapter.toJson(writer, value_.width)
        writer.name("h")
        this.intAdapter.toJson(writer, value_.height)
        writer.name("url")
        this.stringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }

    override fun toString(): String {
        // 33 is the exact length: 21 for the prefix, 11 for the name and 1 for the closing
        // parenthesis.
        val sb = StringBuilder(33)
        sb.append("GeneratedJsonAdapter(").append("ImageSource").append(')')
        return sb.toString()
    }
}
