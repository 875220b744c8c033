/*
 * Converts between JSON objects with the keys "title", "group_chat_url" and "type" and
 * VLGroupChatJson instances through Moshi. fromJson walks the object's keys and stores each
 * matched value. It also clears one bit of a mask for each key it reads. It then builds the object
 * with the plain constructor or with a cached reflective constructor that takes the mask. toJson
 * writes the same three keys in a fixed order.
 */
package com.solvevio.voice_live.base.bean.biz

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonWriter

class VLGroupChatJsonJsonAdapter(moshi: Moshi) : JsonAdapter<VLGroupChatJson>() {
    /**
     * The index of each name here is what selectName returns, so this order must match the when
     * branches in fromJson.
     */
    private val options:JsonReader.Options = JsonReader.Options.of("title", "group_chat_url", "type")

    private val stringAdapter:JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")
    private val intAdapter:JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "type")

    override fun toString(): String = "GeneratedJsonAdapter(VLGroupChatJson)"

    override fun fromJson(reader:JsonReader):VLGroupChatJson {
        // Starts with every bit set: bit 0 is title, bit 1 is group_chat_url and bit 2 is type. A
        // bit still set after reading tells the constructor to use that parameter's default.
        var mask0 = -1
        var title:String? = null
        var targetUrl:String? = null
        var type:Int? = 0
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys that are not in options are skipped together with their values, so
                    // unknown fields do not fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    title = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    targetUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    // A JSON null for "type" throws instead of being stored, while a null title or
                    // URL is kept as null. If a key repeats, the later value wins.
                    type = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("type", "type", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // All fields read: call the constructor directly; otherwise the synthetic one fills in defaults from the mask.
        return if (mask0 == 0xfffffff8.toInt()) {
            VLGroupChatJson(title, targetUrl, type as Int)
        } else {
            // Example: JSON with only "title" leaves mask0 at 0xfffffffe, which is not 0xfffffff8,
            // so this path runs with bits 1 and 2 set and the URL and type take their defaults.
            val constructorRef = this.constructorRef
                ?: VLGroupChatJson::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            constructorRef.newInstance(title, targetUrl, type, mask0, null)
        }
    }

    override fun toJson(writer:JsonWriter, value_:VLGroupChatJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)


        writer.name("group_chat_url")
        stringAdapter.toJson(writer, value_.targetUrl)


        writer.name("type")
        intAdapter.toJson(writer, value_.type)


        writer.endObject()
    }


    @Volatile
    private var constructorRef:Constructor<VLGroupChatJson>? = null
}
