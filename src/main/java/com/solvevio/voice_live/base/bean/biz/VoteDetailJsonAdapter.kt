/*
 * Reads and writes VoteDetail as a JSON object with the keys "vote_info" and "voted", handing each
 * value to an adapter taken from the Moshi instance. fromJson records in a bit mask which keys
 * appeared. If both appeared it calls the primary constructor; otherwise it calls the synthetic
 * defaults constructor, so missing keys take the Kotlin defaults. The reflected constructor is
 * looked up on first need and then reused from a volatile field.
 */
package com.solvevio.voice_live.base.bean.biz

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types

/**
 * Generated JsonAdapter for [JsonClass]-annotated [VoteDetail].
 */
class VoteDetailJsonAdapter(moshi: Moshi) : JsonAdapter<VoteDetail>() {
    /**
     * Option indexes match the when branches: 0 is "vote_info" and 1 is "voted".
     */
    private val options: JsonReader.Options = JsonReader.Options.of("vote_info", "voted")
    private val voteAdapter: JsonAdapter<VoteJson> = moshi.adapter(VoteJson::class.java, emptySet(),
        "vote")
    private val votedMidAdapter: JsonAdapter<MutableList<Long>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Long::class.javaObjectType),
        emptySet(), "votedMid")

    @Volatile
    private var constructorRef: Constructor<VoteDetail>? = null

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("VoteDetail").append(')')
    }

    override fun fromJson(reader: JsonReader): VoteDetail {
        var vote: VoteJson? = null
        var votedMid: MutableList<Long>? = null
        // All bits start set. Reading a key clears its bit: bit 0 for vote and bit 1 for votedMid.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys and their values are skipped, so extra server fields do not
                    // fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    vote = voteAdapter.fromJson(reader)
                    mask = mask and (0x1.inv())
                }
                1 -> {
                    votedMid = votedMidAdapter.fromJson(reader)
                    mask = mask and (0x2.inv())
                }
            }
        }
        reader.endObject()
        // 0xfffffffc is -1 with the low two bits cleared, meaning both keys were seen. If only
        // "voted" is present, mask is 0xfffffffd. The defaults path then runs, and the set bit 0
        // makes the constructor use vote's default of null.
        return if (mask == 0xfffffffc.toInt()) {
            VoteDetail(
                vote = vote,
                votedMid = votedMid
            )
        } else {
            // The defaults constructor takes both fields, then the int mask, then the marker
            // parameter. Its lookup is cached so reflection runs only on the first partial object.
            val localConstructor: Constructor<VoteDetail> = this.constructorRef ?:
                VoteDetail::class.java.getDeclaredConstructor(VoteJson::class.java,
                List::class.java, Int::class.javaPrimitiveType!!,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The mask's set bits tell the constructor which arguments to replace with defaults.
            // The marker argument is passed as null.
            localConstructor.newInstance(vote, votedMid, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: VoteDetail?) {
        // A null top-level value throws instead of writing JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable" +
                    " values.")
        }
        writer.beginObject()
        writer.name("vote_info")
        voteAdapter.toJson(writer, value_.vote)
        writer.name("voted")
        votedMidAdapter.toJson(writer, value_.votedMid)
        writer.endObject()
    }
}
