/*
 * Converts SendGiftResult to and from JSON with Moshi. fromJson walks the object once, storing
 * each known field and clearing its bit in a mask. When all three fields were seen it calls the
 * primary constructor; otherwise it uses Kotlin's default-argument constructor, found by
 * reflection and cached, so missing fields take the class defaults. toJson always writes all three
 * keys.
 */
package com.solvevio.voice_live.base.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SendGiftResultJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SendGiftResult>() {
    /**
     * Key order fixes the indexes that selectName returns, which the branches in fromJson match
     * on.
     */
    private val options = JsonReader.Options.of("coin", "party_happy_coin", "member")

    /**
     * One Long adapter serves both coin fields.
     */
    private val longAdapter = moshi.adapter<Long>(Long::class.java, emptySet(), "restCoin")

    private val memberJsonAdapter = moshi.adapter<MemberJson>(MemberJson::class.java, emptySet(), "member")

    /**
     * The reflective lookup is cached here; concurrent first calls may each look it up, but they
     * store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<SendGiftResult>? = null

    override fun toString(): String = "GeneratedJsonAdapter(SendGiftResult)"

    override fun fromJson(reader: JsonReader): SendGiftResult {
        // Bit 0 tracks coin, bit 1 party_happy_coin and bit 2 member; a bit still set at the end
        // means that field was absent and its default is wanted.
        var mask0 = -1
        // The 0 placeholders are passed on only while the matching mask bit stays set, so the
        // constructor replaces them with -1.
        var restCoin: Long? = 0
        var restVlHappyCoin: Long? = 0
        var member: MemberJson? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    restCoin = longAdapter.fromJson(reader)
                    if (restCoin == null) {
                        throw Util.unexpectedNull(
                            "restCoin", "coin", reader
                        )
                    }
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    restVlHappyCoin = longAdapter.fromJson(reader)
                    if (restVlHappyCoin == null) {
                        throw Util.unexpectedNull(
                            "restVlHappyCoin", "party_happy_coin", reader
                        )
                    }
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    // member may be JSON null; it is stored as is and still counts as read.
                    member = memberJsonAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Obtain constructor if needed or re-use previous one
        val localConstructor: Constructor<SendGiftResult>

        // Every property was read: use the primary constructor directly
        if (mask0 == 0xfffffff8.toInt()){
            // Reached only when the mask is 0xfffffff8, with all three bits cleared; the !! cannot
            // fail because null coin values already threw.
            return SendGiftResult(
                restCoin = restCoin!!,
                restVlHappyCoin = restVlHappyCoin!!,
                member = member
            )
        }

        localConstructor = constructorRef ?:
                SendGiftResult::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType, MemberJson::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also {
                    constructorRef = it
                }

        // Example: only coin is present, so the mask is 0xfffffffe; bits 1 and 2 stay set, and the
        // instance gets restVlHappyCoin -1 and member null from the defaults.
        return localConstructor.newInstance(
            restCoin,
            restVlHappyCoin,
            member,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: SendGiftResult?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("coin")
        longAdapter.toJson(writer, value.restCoin)
        writer.name("party_happy_coin")
        longAdapter.toJson(writer, value.restVlHappyCoin)
        writer.name("member")
        memberJsonAdapter.toJson(writer, value.member)
        writer.endObject()
    }
}
