/*
 * Reads and writes VLMotionImg as a JSON object with seven keys, "fmt" through "h", through Moshi.
 * fromJson loops over the keys and routes each known one, by its position in options, to a shared
 * String, Long or Int adapter. It clears that position's bit in mask0 and skips unknown keys.
 * After the object closes, the mask picks between the plain constructor and a cached reflective
 * one that fills in defaults for keys never seen. toJson emits the seven keys in the options
 * order.
 */
package com.solvevio.voice_live.base.bean.biz

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonWriter

class VLMotionImgJsonAdapter(moshi: Moshi) : JsonAdapter<VLMotionImg>() {
    /**
     * Index i here is when branch i in fromJson and bit i of mask0, so reordering one without the
     * others mixes up fields.
     */
    private val options:JsonReader.Options = JsonReader.Options.of("fmt", "thumb", "id", "url", "url_night", "w", "h")

    /**
     * One adapter per type is reused for every field of that type.
     */
    private val stringAdapter:JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "fmt")
    private val longAdapter:JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")
    private val intAdapter:JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "width")

    override fun toString(): String = "GeneratedJsonAdapter(VLMotionImg)"

    override fun fromJson(reader:JsonReader):VLMotionImg {
        // -1 has all bits set, so every parameter starts as "use the default".
        var mask0 = -1
        var fmt:String? = null
        var thumb:String? = null
        var id:Long? = 0L
        var imgUrl:String? = null
        var imgUrlNight:String? = null
        var width:Int? = 0
        var height:Int? = 0
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Skipping both the name and the value lets unknown keys pass without error.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    fmt = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    thumb = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    // A JSON null for id, w or h throws with both the property name and the JSON
                    // key; the string fields accept null.
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    imgUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    imgUrlNight = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "w", reader)
                    // Once all seven keys are read, bits 0 to 6 are clear and mask0 equals
                    // 0xffffff80.
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    height = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "h", reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
            }
        }
        reader.endObject()
        // All fields read: call the constructor directly; otherwise the synthetic one fills in defaults from the mask.
        return if (mask0 == 0xffffff80.toInt()) {
            VLMotionImg(fmt, thumb, id as Long, imgUrl, imgUrlNight, width as Int, height as Int)
        } else {
            // Example: {"fmt":"gif","url":"u"} leaves mask0 at 0xfffffff6, so thumb, id,
            // url_night, w and h take null, 0, null, 0 and 0.
            val constructorRef = this.constructorRef
                ?: VLMotionImg::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    Long::class.javaPrimitiveType, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // The mask goes after the seven field values, followed by null for the marker
            // parameter.
            constructorRef.newInstance(fmt, thumb, id, imgUrl, imgUrlNight, width, height, mask0,
                    null)
        }
    }

    override fun toJson(writer:JsonWriter, value_:VLMotionImg?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("fmt")
        // A null fmt or other string field is handed to the String adapter as it is.
        stringAdapter.toJson(writer, value_.fmt)


        writer.name("thumb")
        stringAdapter.toJson(writer, value_.thumb)


        writer.name("id")
        longAdapter.toJson(writer, value_.id)


        writer.name("url")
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
    private var constructorRef:Constructor<VLMotionImg>? = null
}
