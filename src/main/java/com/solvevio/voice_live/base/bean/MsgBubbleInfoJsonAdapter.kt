/*
 * Converts MsgBubbleInfo to and from a JSON object with the keys id, w, h, fmt and url_android.
 * fromJson clears one bit of mask0 for each key it reads. When all five keys appeared, it calls
 * the constructor directly. Otherwise it calls the Kotlin default-arguments constructor, so
 * missing keys take the class defaults. id, w and h reject an explicit null, while fmt and
 * url_android accept one.
 */
package com.solvevio.voice_live.base.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class MsgBubbleInfoJsonAdapter(moshi: Moshi) : JsonAdapter<MsgBubbleInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "w", "h", "fmt",
            "url_android")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(),
            "id")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "width")

    /**
     * This String adapter is nullable, so a JSON null for fmt or url_android is kept as null
     * instead of throwing.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "format")

    @Volatile
    private var constructorRef: Constructor<MsgBubbleInfo>? = null

    override fun fromJson(reader: JsonReader): MsgBubbleInfo {
        var id: Long? = 0L
        var width: Int? = 0
        var height: Int? = 0
        // Starts as null. If fmt is absent, its bit stays set and the default-arguments path gives
        // the declared empty string instead. An explicit JSON null clears the bit and stays null.
        var format: String? = null
        var urlAndroid: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // id was null! Wrap in .nullSafe() to read nullable values.
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                    reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // width was null! Wrap in .nullSafe() to read nullable values.
                    width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "w",
                            reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    // height was null! Wrap in .nullSafe() to read nullable values.
                    height = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "h",
                            reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    format = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    urlAndroid = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every key was read only when bits 0 to 4 are all cleared, which makes the !! below hold.
        if (mask0 == 0xffffffe0.toInt()) {
            return MsgBubbleInfo(id!!, width!!, height!!, format, urlAndroid)
        } else {
            // Example: {"id":5,"w":60} ends with mask0 at 0xfffffffc. Width 60 is kept, height
            // becomes 100, and format and urlAndroid become empty strings from the class defaults.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
                    MsgBubbleInfo::class.java.getDeclaredConstructor(Long::class.java, Int::class.java,
                    Int::class.java, String::class.java, String::class.java, Int::class.java,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            return localConstructor.newInstance(id, width, height, format, urlAndroid, mask0, null)
        }
    }

    /**
     * Keys are written in the same order as the options list that fromJson matches against.
     */
    override fun toJson(writer: JsonWriter, value_: MsgBubbleInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("w")
        intAdapter.toJson(writer, value_.width)
        writer.name("h")
        intAdapter.toJson(writer, value_.height)
        writer.name("fmt")
        stringAdapter.toJson(writer, value_.format)
        writer.name("url_android")
        stringAdapter.toJson(writer, value_.urlAndroid)
        writer.endObject()
    }

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("MsgBubbleInfo").append(')')
    }
}
