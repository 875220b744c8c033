/*
 * Reads and writes the one-key object wrapping a BottleSession. It uses the same missing-key mask
 * scheme as the session adapter, with a single bit. The nested object is handled entirely by the
 * BottleSession adapter obtained from Moshi.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

class BottleSessionWrapJsonAdapter(moshi: Moshi) : JsonAdapter<BottleSessionWrap>() {
    private val options: JsonReader.Options = JsonReader.Options.of(*arrayOf("bottle_session"))
    private val bottleSessionAdapter: JsonAdapter<BottleSession> = moshi.adapter(BottleSession::class.java, emptySet(), "bottleSession")

    @Volatile
    private var constructorRef: Constructor<BottleSessionWrap>? = null
    override fun fromJson(reader: JsonReader): BottleSessionWrap {
        var bottleSession: BottleSession? = null
        // Bit 0 tracks whether bottle_session appeared; once it is cleared the mask is -1 & ~1 =
        // -2.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null is accepted here and clears the bit, so the wrapper then holds a
                    // null session without using the default path.
                    bottleSession = bottleSessionAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
            }
        }
        reader.endObject()
        // -2 means the key was present; any other value means it was absent and the default must
        // come from the reflective constructor.
        if (mask == -2) {
            return BottleSessionWrap(bottleSession)
        }
        val constructorRef = constructorRef
        val localConstructor = if (constructorRef == null) {
            val localConstructor = BottleSessionWrap::class.java.getDeclaredConstructor(BottleSession::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = localConstructor
            localConstructor
        } else constructorRef
        // The mask still has bit 0 set, so the constructor ignores the passed null and applies the
        // declared default.
        return localConstructor.newInstance(bottleSession, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: BottleSessionWrap?) {
        // Null is rejected here rather than written as a JSON null.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("bottle_session")
        bottleSessionAdapter.toJson(writer, value.bottleSession)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity is exact: 21 characters of prefix, 17 for the class name and 1 for the
        // parenthesis make 39.
        val sb = StringBuilder(39)
        sb.append("GeneratedJsonAdapter(").append("BottleSessionWrap").append(')')
        return sb.toString()
    }
}
