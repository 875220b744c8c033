/*
 * Maps VoteJson to and from a JSON object with the keys id, type, remain_time, candidates and
 * beanBuildTime. A single Long adapter serves all three Long fields. fromJson clears one of five
 * mask bits for each key it reads. When all five appear, the primary constructor runs. Otherwise
 * the defaults constructor runs, so absent keys get the Kotlin defaults: type 1, and beanBuildTime
 * taken from SystemClock at parse time. A JSON null for any primitive field throws, while a null
 * candidates value is allowed.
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
 * Generated JsonAdapter for [JsonClass]-annotated [VoteJson].
 */
class VoteJsonJsonAdapter(moshi: Moshi) : JsonAdapter<VoteJson>() {
    /**
     * Indexes 0 to 4 follow this order and match the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "type",
        "remain_time", "candidates", "beanBuildTime")
    /**
     * This adapter is reused below for restTime and beanBuildTime as well as voteId.
     */
    private val voteIdAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!,
        emptySet(), "voteId")
    private val typeAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
        emptySet(), "type")
    private val candidatesAdapter: JsonAdapter<MutableList<VoteMemberJson>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, VoteMemberJson::class.java),
        emptySet(), "candidate")

    @Volatile
    private var constructorRef: Constructor<VoteJson>? = null

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("VoteJson").append(')')
    }

    override fun fromJson(reader: JsonReader): VoteJson {
        var voteId: Long = 0
        // These starting values are only placeholders. A missing key leaves its mask bit set, and
        // the defaults constructor replaces the value, so type ends up 1 rather than 0.
        var type: Int = 0
        var restTime: Long = 0
        var candidates: MutableList<VoteMemberJson>? = null
        var beanBuildTime: Long = 0
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // Util.unexpectedNull builds an exception naming both the Kotlin property and
                    // the JSON key.
                    voteId = voteIdAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("voteId", "id", reader)
                    mask = mask and (0x1.inv())
                }
                1 -> {
                    type = typeAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("type", "type", reader)
                    mask = mask and (0x2.inv())
                }
                2 -> {
                    restTime = voteIdAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("restTime", "remain_time", reader)
                    mask = mask and (0x4.inv())
                }
                3 -> {
                    // A null or missing candidates list is accepted and stays null.
                    candidates = candidatesAdapter.fromJson(reader)
                    mask = mask and (0x8.inv())
                }
                4 -> {
                    beanBuildTime = voteIdAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("beanBuildTime", "beanBuildTime", reader)
                    mask = mask and (0x10.inv())
                }
            }
        }
        reader.endObject()
        // 0xffffffe0 means all five low bits were cleared. If beanBuildTime is absent, mask is
        // 0xffffffef. Bit 4 stays set, so the defaults constructor stamps
        // SystemClock.elapsedRealtime() at parse time.
        return if (mask == 0xffffffe0.toInt()) {
            VoteJson(
                voteId = voteId,
                type = type,
                restTime = restTime,
                candidate = candidates,
                beanBuildTime = beanBuildTime
            )
        } else {
            // The parameters are the five fields in declaration order, then the int mask, then the
            // marker. The lookup is cached after first use.
            val localConstructor: Constructor<VoteJson> = this.constructorRef ?:
                VoteJson::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType!!,
                Int::class.javaPrimitiveType!!, Long::class.javaPrimitiveType!!, List::class.java,
                Long::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(voteId, type, restTime, candidates, beanBuildTime, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: VoteJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable" +
                    " values.")
        }
        writer.beginObject()
        writer.name("id")
        voteIdAdapter.toJson(writer, value_.voteId)
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("remain_time")
        voteIdAdapter.toJson(writer, value_.restTime)
        writer.name("candidates")
        candidatesAdapter.toJson(writer, value_.candidate)
        writer.name("beanBuildTime")
        // beanBuildTime is written too, so reading this JSON back keeps the original countdown
        // base.
        voteIdAdapter.toJson(writer, value_.beanBuildTime)
        writer.endObject()
    }
}
