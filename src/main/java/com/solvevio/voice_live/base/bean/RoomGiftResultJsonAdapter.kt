/*
 * Converts RoomGiftResult to and from JSON for Moshi using the keys gifts, coin, party_happy_coin
 * and member. fromJson clears one bit of mask0 for each key read. If all four keys were seen it
 * calls the constructor directly; otherwise it invokes the cached synthetic default-argument
 * constructor, so absent keys take their defaults. toJson writes all four keys in options order.
 */
package com.solvevio.voice_live.base.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RoomGiftResultJsonAdapter(moshi: Moshi) : JsonAdapter<RoomGiftResult>() {
    /**
     * Filled on the first reflective lookup and reused afterwards.
     */
    @Volatile
    private var constructorRef: Constructor<RoomGiftResult>? = null

    /**
     * Index order matches the fromJson branches and bits 1, 2, 4 and 8 of mask0.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("gifts",
            "coin",
            "party_happy_coin",
            "member")

    private val giftPkgListAdapter: JsonAdapter<List<GiftPkg>> = moshi.adapter(Types.newParameterizedType(List::class.java, GiftPkg::class.java), emptySet(), "gifts")

    /**
     * Shared by both coin and party_happy_coin.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
            emptySet(), "restCoin")

    private val memberJsonAdapter: JsonAdapter<MemberJson?> = moshi.adapter(MemberJson::class.java,
            emptySet(), "self")

    override fun toString(): String = "GeneratedJsonAdapter(RoomGiftResult)"

    override fun fromJson(reader: JsonReader): RoomGiftResult {
        var gifts: List<GiftPkg>? = null
        var restCoin: Long? = 0L
        var vlHappyCoin: Long? = 0L
        var self: MemberJson? = null
        // Bit n stays set while the nth key is unread.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> gifts = giftPkgListAdapter.fromJson(reader).also { mask0 = mask0 and 1.inv() }
                1 -> {
                    // JSON null for coin or party_happy_coin throws, while gifts and member accept
                    // null and store it.
                    restCoin = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("restCoin", "coin", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    vlHappyCoin = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vlHappyCoin", "party_happy_coin", reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> self = memberJsonAdapter.fromJson(reader).also { mask0 = mask0 and 8.inv() }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -16 is 0xFFFFFFF0, so this holds only when all four low bits were cleared.
        return if (mask0 == -16) {
            RoomGiftResult(
                    gifts = gifts,
                    restCoin = restCoin!!,
                    vlHappyCoin = vlHappyCoin!!,
                    self = self
            )
        } else {
            // Example: a body with only gifts and coin leaves mask0 at -4 (bits 2 and 3 set), so
            // vlHappyCoin becomes 0 and self becomes null from the class defaults.
            val localConstructor: Constructor<RoomGiftResult> = this.constructorRef
                    ?: RoomGiftResult::class.java.getDeclaredConstructor(List::class.java,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            MemberJson::class.java,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this.constructorRef = it }
            // Arguments follow the constructor order, then the mask and a null marker.
            localConstructor.newInstance(
                    gifts,
                    restCoin,
                    vlHappyCoin,
                    self,
                    mask0,
                    null
            )
        }
    }

    /**
     * A null value throws; each nested value is written by its type's adapter.
     */
    override fun toJson(writer: JsonWriter, value: RoomGiftResult?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("gifts")
        giftPkgListAdapter.toJson(writer, value.gifts)
        writer.name("coin")
        longAdapter.toJson(writer, value.restCoin)
        writer.name("party_happy_coin")
        longAdapter.toJson(writer, value.vlHappyCoin)
        writer.name("member")
        memberJsonAdapter.toJson(writer, value.self)
        writer.endObject()
    }
}
