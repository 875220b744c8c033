/*
 * Turns a JSON object into a BottleSession and back, matching the twelve keys declared on the data
 * class. fromJson reads keys in any order into locals and records in a bitmask which ones it saw.
 * When all twelve were seen it calls the primary constructor directly. Otherwise it calls Kotlin's
 * default-argument constructor by reflection so that absent properties take their declared
 * defaults. toJson always writes all twelve keys in a fixed order. The cached constructor is the
 * only state shared between calls.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

class BottleSessionJsonAdapter(moshi: Moshi) : JsonAdapter<BottleSession>() {
    /**
     * The position of each key here is the index that selectName returns, so the when branches in
     * fromJson must keep the same order as this array.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(*arrayOf("bottle_session_id", "bid", "bottle_mid", "pick_mid", "bottle_mid_open", "pick_mid_open", "bottle_x_member", "pick_x_member", "bottle_member", "pick_member", "ct", "ut"))
    /**
     * One adapter serves all six long properties; the property name passed in only labels errors
     * raised while Moshi builds the adapter.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "bSessionId")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "ownerOpened")
    /**
     * No null check follows these member adapters in fromJson, so a JSON null simply leaves the
     * property null.
     */
    private val anonymousMemberAdapter: JsonAdapter<AnonymousMember> = moshi.adapter(AnonymousMember::class.java, emptySet(), "ownerMember")
    private val memberAdapter: JsonAdapter<Member> = moshi.adapter(Member::class.java, emptySet(), "ownerRealMember")

    /**
     * Filled lazily on the first call that is missing a key, then reused. Volatile makes the
     * stored reference visible across threads; concurrent first calls may each do the lookup, and
     * the last write wins.
     */
    @Volatile
    private var constructorRef: Constructor<BottleSession>? = null
    override fun fromJson(reader: JsonReader): BottleSession {
        // These locals start at the same values as the constructor defaults, so a key that is
        // never read still yields the default.
        var bSessionId = 0L
        var bid = 0L
        var ownerMid = 0L
        var pickerMid = 0L
        var ownerOpened = false
        var pickerOpened = false
        var ownerMember: AnonymousMember? = null
        var pickerMember: AnonymousMember? = null
        var ownerRealMember: Member? = null
        var pickerRealMember: Member? = null
        var ct = 0L
        var ut = 0L
        // Each bit is cleared once its property has been read; -4096 means all twelve were present.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys return -1 and are skipped, name and value, so extra server fields do
            // not fail parsing.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A non-null property given an explicit JSON null throws instead of falling
                    // back to 0. Only a missing key gets the default.
                    bSessionId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bSessionId", "bottle_session_id", reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    bid = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bid", "bid", reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    ownerMid = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ownerMid", "bottle_mid", reader)
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    pickerMid = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pickerMid", "pick_mid", reader)
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    ownerOpened = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ownerOpened", "bottle_mid_open", reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    pickerOpened = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pickerOpened", "pick_mid_open", reader)
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    // Reading a JSON null here still clears the bit, so the property counts as
                    // supplied with the value null.
                    ownerMember = anonymousMemberAdapter.fromJson(reader)
                    mask = mask and 0x40.inv()
                }
                7 -> {
                    pickerMember = anonymousMemberAdapter.fromJson(reader)
                    mask = mask and 0x80.inv()
                }
                8 -> {
                    ownerRealMember = memberAdapter.fromJson(reader)
                    mask = mask and 0x100.inv()
                }
                9 -> {
                    pickerRealMember = memberAdapter.fromJson(reader)
                    mask = mask and 0x200.inv()
                }
                10 -> {
                    ct = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ct", "ct", reader)
                    mask = mask and 0x400.inv()
                }
                11 -> {
                    ut = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ut", "ut", reader)
                    mask = mask and 0x800.inv()
                }
            }
        }
        reader.endObject()
        // For example, if ct and ut are both absent, bits 0x400 and 0x800 stay set and mask is -1
        // & ~0x3FF = -1024. That is not -4096, so the reflective path runs instead.
        if (mask == -4096) {
            return BottleSession(bSessionId, bid, ownerMid, pickerMid, ownerOpened, pickerOpened, ownerMember, pickerMember, ownerRealMember, pickerRealMember, ct, ut)
        }
        val constructorRef = constructorRef
        val localConstructor = if (constructorRef == null) {
            // The signature is the twelve property types followed by an int mask and a marker
            // type, which is how Kotlin compiles a constructor with default arguments.
            val localConstructor = BottleSession::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, AnonymousMember::class.java, AnonymousMember::class.java, Member::class.java, Member::class.java, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = localConstructor
            localConstructor
        } else constructorRef
        // Set bits in mask tell the constructor which arguments to replace with defaults; the
        // trailing null fills the marker slot.
        return localConstructor.newInstance(bSessionId, bid, ownerMid, pickerMid, ownerOpened, pickerOpened, ownerMember, pickerMember, ownerRealMember, pickerRealMember, ct, ut, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: BottleSession?) {
        // This adapter rejects a null top-level value; callers that need nulls wrap it with
        // nullSafe as the message says.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("bottle_session_id")
        longAdapter.toJson(writer, value.bSessionId)
        writer.name("bid")
        longAdapter.toJson(writer, value.bid)
        writer.name("bottle_mid")
        longAdapter.toJson(writer, value.ownerMid)
        writer.name("pick_mid")
        longAdapter.toJson(writer, value.pickerMid)
        writer.name("bottle_mid_open")
        booleanAdapter.toJson(writer, value.ownerOpened)
        writer.name("pick_mid_open")
        booleanAdapter.toJson(writer, value.pickerOpened)
        // Null members are passed to the member adapters as they are, and each key is still
        // written.
        writer.name("bottle_x_member")
        anonymousMemberAdapter.toJson(writer, value.ownerMember)
        writer.name("pick_x_member")
        anonymousMemberAdapter.toJson(writer, value.pickerMember)
        writer.name("bottle_member")
        memberAdapter.toJson(writer, value.ownerRealMember)
        writer.name("pick_member")
        memberAdapter.toJson(writer, value.pickerRealMember)
        writer.name("ct")
        longAdapter.toJson(writer, value.ct)
        writer.name("ut")
        longAdapter.toJson(writer, value.ut)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity is exact: 21 characters of prefix, 13 for the class name and 1 for the
        // parenthesis make 35.
        val sb = StringBuilder(35)
        sb.append("GeneratedJsonAdapter(").append("BottleSession").append(')')
        return sb.toString()
    }
}
