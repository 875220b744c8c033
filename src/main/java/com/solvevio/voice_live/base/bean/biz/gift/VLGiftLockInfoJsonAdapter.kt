/*
 * Converts VLGiftLockInfo to and from a JSON object with keys locked, lock_info and click_action.
 * One Boolean adapter handles locked, and a single String adapter serves both text fields.
 * fromJson clears one mask bit per key read. It then picks the plain constructor when all three
 * keys appeared, or the cached reflective default-argument constructor when any is missing, so
 * missing keys fall back to false or null.
 */
package com.solvevio.voice_live.base.bean.biz.gift

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonWriter

class VLGiftLockInfoJsonAdapter(moshi: Moshi) : JsonAdapter<VLGiftLockInfo>() {

    /**
     * Positions map to the when branches in fromJson: 0 locked, 1 lock_info, 2 click_action.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("locked", "lock_info",
            "click_action")

    private val lockedAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "locked")

    /**
     * Shared by lockInfo and clickRoute, and a JSON null is stored as null for either one.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "lockInfo")

    @Volatile
    private var constructorRef: Constructor<VLGiftLockInfo>? = null

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("VLGiftLockInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): VLGiftLockInfo {
        reader.beginObject()
        var locked: Boolean? = false
        var lockInfo: String? = null
        var clickRoute: String? = null

        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are dropped together with their values, so extra fields never
                    // fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for locked throws instead of leaving the Boolean unset.
                    locked = lockedAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("locked", "locked", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    lockInfo = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    clickRoute = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 means bits 0 to 2 were all cleared. Reading only locked and lock_info gives
        // 0xfffffffb, whose set bit 2 tells the constructor to default clickRoute to null.
        if (mask0 == 0xfffffff8.toInt()) {
            return VLGiftLockInfo(
                    locked = locked as Boolean,
                    lockInfo = lockInfo,
                    clickRoute = clickRoute
            )
        } else {
            // Some fields were absent: let the synthetic constructor apply their defaults.
            val localConstructor: Constructor<VLGiftLockInfo> = this.constructorRef ?:
            VLGiftLockInfo::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Arguments follow the declared parameter order, then the mask, then null for the
            // marker parameter.
            return localConstructor.newInstance(
                    locked, lockInfo,
                    clickRoute, mask0, null)
        }
    }

    /**
     * Every call writes all three keys in the same order as options, and a null value throws
     * before anything is written.
     */
    override fun toJson(writer: JsonWriter, value: VLGiftLockInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("locked")
        lockedAdapter.toJson(writer, value.locked)

        writer.name("lock_info")
        stringAdapter.toJson(writer, value.lockInfo)

        writer.name("click_action")
        stringAdapter.toJson(writer, value.clickRoute)

        writer.endObject()
    }
}
