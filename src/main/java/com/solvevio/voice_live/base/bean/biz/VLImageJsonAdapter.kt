/*
 * Reads and writes VLImage as a JSON object with the keys "id", "url", "url_night", "w" and "h"
 * through Moshi. fromJson matches each key by its index in options, stores the value and clears
 * that key's bit in a mask. When the object ends, a full mask goes to the plain constructor. Any
 * other mask goes to a reflective constructor that applies Kotlin defaults for the fields that
 * were missing. toJson writes all five keys in the same order as options.
 */
package com.solvevio.voice_live.base.bean.biz

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonWriter

class VLImageJsonAdapter(moshi: Moshi) : JsonAdapter<VLImage>() {
    /**
     * Positions 0 to 4 here correspond to the when branches below and to bits 0 to 4 of mask0.
     */
    private val options:JsonReader.Options = JsonReader.Options.of("id", "url", "url_night", "w", "h")

    private val longAdapter:JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")
    private val stringAdapter:JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "imgUrl")
    private val intAdapter:JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "width")

    override fun toString(): String = "GeneratedJsonAdapter(VLImage)"

    override fun fromJson(reader:JsonReader):VLImage {
        // Bit n stays set while key n is unread, and each set bit becomes a default argument.
        var mask0 = -1
        // Nullable only because the adapters return nullable values. A stored value is never null,
        // because of the throws below, and the casts in the all-read branch rely on that.
        var id:Long? = 0L
        var imgUrl:String? = null
        var imgUrlNight:String? = null
        var width:Int? = 0
        var height:Int? = 0
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Skipping both the name and the value lets objects with extra keys still
                    // parse.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for id, w or h throws with both the property name and the JSON
                    // name; null url and url_night are stored as null.
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    imgUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    imgUrlNight = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "w", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    height = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "h", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
            }
        }
        reader.endObject()
        // All fields read: call the constructor directly; otherwise the synthetic one fills in defaults from the mask.
        return if (mask0 == 0xffffffe0.toInt()) {
            VLImage(id as Long, imgUrl, imgUrlNight, width as Int, height as Int)
        } else {
            // Looked up once, with the mask int and the marker as the last two parameter types,
            // then kept in constructorRef for later calls.
            val constructorRef = this.constructorRef
                ?: VLImage::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // Example: {"id":5,"url":"a"} clears bits 0 and 1 and leaves 0xfffffffc, so url_night,
            // w and h take their defaults of null, 0 and 0.
            constructorRef.newInstance(id, imgUrl, imgUrlNight, width, height, mask0, null)
        }
    }

    override fun toJson(writer:JsonWriter, value_:VLImage?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)


        writer.name("url")
        // The String adapter receives a null URL as it is.
        stringAdapter.toJson(writer, value_.imgUrl)


        writer.name("url_night")
        stringAdapter.toJson(writer, value_.imgUrlNight)


        writer.name("w")
        intAdapter.toJson(writer, value_.width)


        writer.name("h")
        intAdapter.toJson(writer, value_.height)


        writer.endObject()
    }


    @Volatile
    private var constructorRef:Constructor<VLImage>? = null
}
