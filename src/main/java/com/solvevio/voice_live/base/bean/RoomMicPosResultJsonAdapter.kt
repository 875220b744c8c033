/*
 * Converts between JSON objects and RoomMicPosResult values with Moshi, reading and writing a
 * single "pos" key through an Int adapter. fromJson records in a bit mask whether "pos" was seen.
 * If it was, it calls the constructor directly; if not, it uses a default-argument constructor
 * found by reflection and cached in constructorRef. toJson writes the same key and rejects a null
 * value.
 */
package com.solvevio.voice_live.base.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

@Suppress("DEPRECATION")
class RoomMicPosResultJsonAdapter(moshi: Moshi) : JsonAdapter<RoomMicPosResult>() {
    val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "pos")
    @Volatile
    private var constructorRef: Constructor<RoomMicPosResult>? = null

    val options: JsonReader.Options = JsonReader.Options.of("pos")
    override fun fromJson(reader: JsonReader): RoomMicPosResult? {
        var pos: Int = 0
        reader.beginObject()
        // Every bit starts set and bit 0 is cleared when pos is read. With {"pos":3} the mask
        // becomes -1 and ~1 = -2, which matches the check below; with {} it stays -1.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for pos throws instead of falling back to the default.
                    pos = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pos", "pos", reader)
                    mask0 = mask0 and 1.inv()
                }
            }
        }
        reader.endObject()
        if (mask0 == -2) {
            return RoomMicPosResult(
                 pos)
        } else {
            // Default-argument constructor, looked up once and cached
            val localConstructor = this.constructorRef ?: RoomMicPosResult::class.java
                .getDeclaredConstructor(Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
            // The mask tells the Kotlin default-argument constructor which parameters take their
            // defaults, and the trailing null fills the marker slot.
            return localConstructor.newInstance(pos, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: RoomMicPosResult?) {
        if (value_ != null) {
            writer.beginObject()
            writer.name("pos")
            intAdapter.toJson(writer, value_.pos)
            writer.endObject()
        } else {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
    }

    override fun toString(): String = (38).let {
        StringBuilder(it)
    }.run {
        append("GeneratedJsonAdapter(")
        append("RoomMicPosResult")
        append(')')
        ((toString()))
    }

}
