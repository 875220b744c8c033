/*
 * Converts between JSON objects and RoomType values with Moshi, mapping roomTheme to
 * "room_theme_info", redDotVersion to "reddot" and mark to "tag". The nested theme list goes
 * through a parameterized List adapter that Moshi builds from the adapter it resolves for
 * RoomTheme. fromJson tracks which keys were read in a bit mask and calls the primary constructor
 * only when all five were seen; otherwise it uses a cached default-argument constructor found by
 * reflection. toJson writes all five keys and rejects a null value.
 */
package com.solvevio.voice_live.base.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("DEPRECATION")
class RoomTypeJsonAdapter(moshi: Moshi) : JsonAdapter<RoomType>() {
    val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")
    val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")
    val roomThemeListAdapter: JsonAdapter<List<RoomTheme>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
        RoomTheme::class.java), emptySet(), "roomTheme")
    @Volatile
    private var constructorRef: Constructor<RoomType>? = null
    /**
     * The indices that selectName returns follow this order and must match the when branches
     * below.
     */
    val options: JsonReader.Options = JsonReader.Options.of("id", "name", "room_theme_info", "reddot", "tag")
    override fun fromJson(reader: JsonReader): RoomType? {
        var id: Int = 0
        var name: String? = null
        var roomTheme: List<RoomTheme>? = null
        var redDotVersion: Int = 0
        var tag: String? = null
        reader.beginObject()
        // Bits 0 to 4 follow the order in options, and reading all five keys leaves -32. For
        // {"id":5,"tag":"x"} the mask becomes -1 and ~1 and ~16 = -18, so name, roomTheme and
        // redDotVersion take their defaults of null, null and 0.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    name = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    // A JSON null here clears the bit and stores null, unlike id and
                    // redDotVersion, which throw on null.
                    roomTheme = roomThemeListAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    redDotVersion = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("redDotVersion",
                            "reddot", reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    tag = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
            }
        }
        reader.endObject()
        if (mask0 == -32) {
            return RoomType(id,
                    name, roomTheme, redDotVersion, tag)
        } else {
            // Default-argument constructor, looked up once and cached
            val localConstructor = this.constructorRef ?: RoomType::class.java
                .getDeclaredConstructor(Int::class.javaPrimitiveType, String::class.java, List::class.java,
                    Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
            // Passes the mask after the five values so that the constructor applies defaults for
            // keys that were not read, and the final null fills the marker slot.
            return localConstructor.newInstance(id,
                    name, roomTheme, redDotVersion, tag, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: RoomType?) {
        if (value_ != null) {
            writer.beginObject()
            writer.name("id")
            intAdapter.toJson(writer, value_.id)
            writer.name("name")
            stringAdapter.toJson(writer, value_.name)
            writer.name("room_theme_info")
            roomThemeListAdapter.toJson(writer, value_.roomTheme)
            writer.name("reddot")
            intAdapter.toJson(writer, value_.redDotVersion)
            writer.name("tag")
            stringAdapter.toJson(writer, value_.mark)
            writer.endObject()
        } else {
            // Throws instead of writing null; callers who need null output wrap the adapter with
            // nullSafe(), as the message says.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
    }

    override fun toString(): String = (30).let {
        StringBuilder(it)
    }.run {
        append("GeneratedJsonAdapter(")
        append("RoomType")
        append(')')
        ((toString()))
    }
}
