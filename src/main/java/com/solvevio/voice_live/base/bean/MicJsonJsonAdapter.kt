/*
 * Reads and writes MicJson as a JSON object with the keys pos, member, is_open, is_mute and
 * is_block. fromJson records each key it meets by clearing one bit of mask0. When all five keys
 * were present, it calls the plain constructor. Otherwise it calls the Kotlin default-arguments
 * constructor, which takes that mask and fills in the declared defaults for the missing fields.
 * Unknown keys are skipped, a null for any Int field throws, and member may be null.
 */
package com.solvevio.voice_live.base.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class MicJsonJsonAdapter(moshi: Moshi) : JsonAdapter<MicJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("pos", "member", "is_open",
            "is_mute", "is_block")

    /**
     * A single Int adapter serves all four Int fields.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "pos")

    private val memberJsonAdapter: JsonAdapter<MemberJson> =
            moshi.adapter<MemberJson>(MemberJson::class.java, emptySet(), "memberJson")

    @Volatile
    private var constructorRef: Constructor<MicJson>? = null

    override fun fromJson(reader: JsonReader): MicJson {
        var pos: Int? = 0
        var memberJson: MemberJson? = null
        var openState: Int? = 0
        var muteState: Int? = 0
        var blockState: Int? = 0
        // Starts with every bit set; bits 0 to 4 are cleared as pos, member, is_open, is_mute and
        // is_block are read, in that order.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // pos was null! Wrap in .nullSafe() to read nullable values.
                    pos = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pos", "pos",
                            reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // memberJson is nullable, so an explicit JSON null is kept and still clears
                    // its bit like any other value.
                    memberJson = memberJsonAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    // openState was null! Wrap in .nullSafe() to read nullable values.
                    openState = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("openState",
                            "is_open", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    // muteState was null! Wrap in .nullSafe() to read nullable values.
                    muteState = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("muteState",
                            "is_mute", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    // blockState was null! Wrap in .nullSafe() to read nullable values.
                    blockState = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("blockState",
                            "is_block", reader)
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
        // Equal only when bits 0 to 4 are all cleared, meaning every key appeared, so each value
        // behind a !! below was assigned from the JSON.
        if (mask0 == 0xffffffe0.toInt()) {
            return MicJson(pos!!, memberJson, openState!!, muteState!!, blockState!!)
        } else {
            // Example: {"pos":3} leaves mask0 at 0xfffffffe, so this path runs. Bits 1 to 4 are
            // still set, so the constructor uses the declared defaults: memberJson null, openState
            // 1, muteState 0 and blockState 0. The local 0 initial values are not used for those
            // fields.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
                    MicJson::class.java.getDeclaredConstructor(Int::class.java,
                    MemberJson::class.java, Int::class.java, Int::class.java, Int::class.java,
                    Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            // The trailing null fills the marker parameter that sets this constructor's signature
            // apart from the plain one.
            return localConstructor.newInstance(pos, memberJson, openState, muteState, blockState,
                    mask0, null)
        }
    }

    /**
     * A null MicJson is rejected before anything is written, while a null memberJson is handed to
     * memberJsonAdapter as it is.
     */
    override fun toJson(writer: JsonWriter, value_: MicJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("pos")
        intAdapter.toJson(writer, value_.pos)
        writer.name("member")
        memberJsonAdapter.toJson(writer, value_.memberJson)
        writer.name("is_open")
        intAdapter.toJson(writer, value_.openState)
        writer.name("is_mute")
        intAdapter.toJson(writer, value_.muteState)
        writer.name("is_block")
        intAdapter.toJson(writer, value_.blockState)
        writer.endObject()
    }

    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("MicJson").append(')')
    }
}
