/*
 * Reads and writes VLGameEntrInfo as a JSON object with id, image_url, game_url and name, using
 * Int and String adapters from Moshi. fromJson marks in a mask which of the four keys appeared.
 * When all four did, it uses the plain constructor; otherwise it uses a defaults constructor found
 * once by reflection and cached.
 */
package com.solvevio.voice_live.base.bean.biz

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VLGameEntrInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VLGameEntrInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "image_url", "game_url",
        "name")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "iconUrl")

    @Volatile
    private var constructorRef: Constructor<VLGameEntrInfo>? = null

    override fun fromJson(reader: JsonReader): VLGameEntrInfo {
        var id: Int = 0
        // Bits 0-3 stand for id, image_url, game_url and name. A bit left set means that property
        // keeps its class default.
        var mask0 = -1
        var iconUrl: String? = null
        var gameUrl: String? = null
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A null id throws, while the three strings accept null.
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    iconUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    gameUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    name = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff0 means all four keys arrived. Example: with only name present the mask is
        // 0xfffffff7, so the defaults constructor gives id 0 and null URLs.
        if (mask0 == 0xfffffff0.toInt()) {
            return VLGameEntrInfo(id, iconUrl, gameUrl, name)
        } else {
            // The parameters are the four properties, the Int mask and the marker. The lookup runs
            // on first need and is then kept in constructorRef.
            val localConstructor: Constructor<VLGameEntrInfo> = this.constructorRef ?:
                    VLGameEntrInfo::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                            String::class.java, String::class.java, String::class.java,
                            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            return localConstructor.newInstance(id, iconUrl, gameUrl, name, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: VLGameEntrInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("image_url")
        stringAdapter.toJson(writer, value_.iconUrl)
        writer.name("game_url")
        stringAdapter.toJson(writer, value_.gameUrl)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.endObject()
    }

    override fun toString(): String {
        // 36 is exactly the length of GeneratedJsonAdapter(VLGameEntrInfo).
        return buildString(36) {
            append("GeneratedJsonAdapter(").append("VLGameEntrInfo").append(')')
        }
    }
}
