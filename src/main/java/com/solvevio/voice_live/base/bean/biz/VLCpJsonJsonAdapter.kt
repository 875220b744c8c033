/*
 * Converts VLCpJson to and from a JSON object with Moshi. Each field is handed to a Long, Int,
 * Boolean or MemberJson adapter, all taken from the Moshi instance once at construction. fromJson
 * accepts keys in any order and records which ones appeared in a bit mask. When all ten keys were
 * present it uses the plain constructor; otherwise it uses a reflectively found defaults
 * constructor that fills in the missing ones. toJson writes the ten JSON fields in a fixed order
 * and never writes remainingTime or beanBuildTime.
 */
package com.solvevio.voice_live.base.bean.biz

import com.solvevio.voice_live.base.bean.MemberJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VLCpJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VLCpJson>() {
    /**
     * Each name's position here is the index selectName returns, so it must stay in step with the
     * when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "member", "target_member",
        "status", "remain_time", "cp_days", "is_certified", "ct", "intimacy",
        "intimacy_grade")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
        emptySet(), "id")

    private val memberJsonAdapter: JsonAdapter<MemberJson> = moshi.adapter(MemberJson::class.java,
        emptySet(), "member")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "status")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "isCertified")

    @Volatile
    private var constructorRef: Constructor<VLCpJson>? = null

    override fun fromJson(reader: JsonReader): VLCpJson {
        var id: Long = 0
        var member: MemberJson? = null
        var targetMember: MemberJson? = null
        var status: Int = 0
        var restTime: Long = 0
        var cpDays: Int = 0
        var isCertified: Boolean = false
        var ct: Long = 0
        var intimacy: Int = 0
        // When intimacy_grade is absent this 0 is never used, because bit 9 stays set and the
        // class default of 1 applies.
        var intimacyLevel: Int = 0
        // Starts with every bit set, and each key found clears its own bit, from id at bit 0 to
        // intimacy_grade at bit 9. A bit still set tells the defaults constructor to use the class
        // default for that parameter.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for a non-nullable field throws through Util.unexpectedNull,
                    // naming both the property and the JSON key. Only member and target_member
                    // accept null.
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    member = memberJsonAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    targetMember = memberJsonAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                        "status", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    restTime = longAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("restTime", "remain_time", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    cpDays = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cpDays",
                        "cp_days", reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    isCertified = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("isCertified", "is_certified", reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    ct = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ct", "ct",
                        reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    intimacy = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("intimacy",
                        "intimacy", reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    intimacyLevel = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("intimacyLevel", "intimacy_grade", reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }

                -1 -> {
                    // Unknown keys give -1 and are skipped along with their values. A repeated
                    // known key simply overwrites the earlier value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffc00 is the mask with bits 0-9 cleared, meaning all ten keys were read.
        // beanBuildTime then takes its default in the plain constructor.
        if (mask0 == 0xfffffc00.toInt()) {
            return VLCpJson(id, member, targetMember, status, restTime, cpDays, isCertified, ct,
                    intimacy, intimacyLevel)
        } else {
            // The parameters are the eleven properties, an Int mask and the default-constructor
            // marker. Example: JSON with only id and status leaves the mask at 0xfffffff6, so
            // every other property falls back to its default.
            val localConstructor: Constructor<VLCpJson> = this.constructorRef ?:
                    VLCpJson::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                            MemberJson::class.java, MemberJson::class.java, Int::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                            Boolean::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The 0L for beanBuildTime is not used, because bit 10 is never cleared, so the object
            // takes a fresh clock reading.
            return localConstructor.newInstance(id, member, targetMember, status, restTime, cpDays,
                    isCertified, ct, intimacy, intimacyLevel, 0L, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: VLCpJson?) {
        // Null input is rejected; callers must wrap the adapter with nullSafe() to write null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("member")
        memberJsonAdapter.toJson(writer, value_.member)
        writer.name("target_member")
        memberJsonAdapter.toJson(writer, value_.targetMember)
        writer.name("status")
        intAdapter.toJson(writer, value_.status)
        writer.name("remain_time")
        longAdapter.toJson(writer, value_.restTime)
        writer.name("cp_days")
        intAdapter.toJson(writer, value_.cpDays)
        writer.name("is_certified")
        booleanAdapter.toJson(writer, value_.isCertified)
        writer.name("ct")
        longAdapter.toJson(writer, value_.ct)
        writer.name("intimacy")
        intAdapter.toJson(writer, value_.intimacy)
        writer.name("intimacy_grade")
        intAdapter.toJson(writer, value_.intimacyLevel)
        writer.endObject()
    }

    override fun toString(): String {
        // 30 is exactly the length of GeneratedJsonAdapter(VLCpJson).
        return buildString(30) {
            append("GeneratedJsonAdapter(").append("VLCpJson").append(')')
        }
    }
}
