/*
 * Reads and writes SimpleLiveRoomDetailRet as a JSON object whose only known key is "session",
 * whose value goes through the SimpleLiveRoomDetail adapter. One mask bit records whether that key
 * appeared. If it did not, the object is built through a cached reflective constructor that
 * applies the property's default.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SimpleLiveRoomDetailRetJsonAdapter(moshi: Moshi) : JsonAdapter<SimpleLiveRoomDetailRet>() {
    private val options = JsonReader.Options.of("session")

    /**
     * The read result is stored without a null check, so "session": null produces a null detail
     * rather than an error.
     */
    private val roomDetailAdapter: JsonAdapter<SimpleLiveRoomDetail> = moshi.adapter(SimpleLiveRoomDetail::class.java, emptySet(), "roomDetail")

    @Volatile
    private var constructorRef: Constructor<SimpleLiveRoomDetailRet>? = null

    override fun toString(): String = "GeneratedJsonAdapter(SimpleLiveRoomDetailRet)"

    override fun fromJson(reader: JsonReader): SimpleLiveRoomDetailRet {
        var roomDetail: SimpleLiveRoomDetail? = null
        // Bits still set mark properties absent from the JSON; those take their defaults.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    roomDetail = roomDetailAdapter.fromJson(reader)
                    mask = mask and 0x1.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -2 means bit 0 was cleared, so "session" appeared, even if its value was null. For an
        // empty object {} the mask stays -1, and the constructor below receives that mask.
        if (mask == -2) {
            return SimpleLiveRoomDetailRet(roomDetail)
        }
        val localConstructor = constructorRef ?: SimpleLiveRoomDetailRet::class.java.getDeclaredConstructor(
            SimpleLiveRoomDetail::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        return localConstructor.newInstance(roomDetail, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: SimpleLiveRoomDetailRet?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("session")
        roomDetailAdapter.toJson(writer, value.roomDetail)
        writer.endObject()
    }
}
