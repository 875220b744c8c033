/*
 * Reads and writes a VoteMemberJson as a JSON object with keys member and cnt, handing each value
 * to an adapter obtained from the Moshi instance. fromJson records in a bit mask which keys
 * appeared. When both appeared, it calls the regular constructor. Otherwise it calls the
 * reflective default-argument constructor, cached in constructorRef, so absent properties take
 * their declared defaults. toJson writes both keys in a fixed order.
 */
package com.solvevio.voice_live.base.bean.biz

import com.solvevio.voice_live.base.bean.MemberJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonWriter

class VoteMemberJsonJsonAdapter(moshi: Moshi) : JsonAdapter<VoteMemberJson>() {

    /**
     * The order here fixes the selectName results used in fromJson: 0 for member, 1 for cnt.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("member", "cnt")

    private val memberAdapter: JsonAdapter<MemberJson> = moshi.adapter(MemberJson::class.java, emptySet(), "member")

    private val voteCntAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "voteCnt")

    /**
     * Found once by reflection and reused. It is volatile so a stored reference is visible to
     * other threads, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<VoteMemberJson>? = null

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("VoteMemberJson").append(')')
    }

    override fun fromJson(reader: JsonReader): VoteMemberJson {
        reader.beginObject()
        var member: MemberJson? = null
        var voteCnt: Int? = 0

        // Every bit starts set, and reading a key clears its bit (bit 0 member, bit 1 cnt). A
        // repeated key just overwrites the earlier value and leaves the bit cleared.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys outside options are skipped along with their whole value, nested
                    // objects included.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    member = memberAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // A JSON null for cnt is rejected with an exception that names both the
                    // property and the JSON key.
                    voteCnt = voteCntAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("voteCnt", "cnt", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // Both bits cleared gives 0xfffffffc. For example, a body with only member leaves
        // 0xfffffffe, so bit 1 stays set and the constructor supplies the default for voteCnt.
        if (mask0 == 0xfffffffc.toInt()) {
            return VoteMemberJson(
                    member = member,
                    voteCnt = voteCnt as Int
            )
        } else {
            // Some fields were absent: let the synthetic constructor apply their defaults.
            val localConstructor: Constructor<VoteMemberJson> = this.constructorRef ?:
            VoteMemberJson::class.java.getDeclaredConstructor(MemberJson::class.java, Int::class.java,
                Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                    member, voteCnt,
                    mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: VoteMemberJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("member")
        memberAdapter.toJson(writer, value.member)

        writer.name("cnt")
        voteCntAdapter.toJson(writer, value.voteCnt)

        writer.endObject()
    }
}
