/*
 * Converts RoomMic to and from JSON, reading "mic_seats" into a list of MicJson and
 * "anchor_mic_seat" into a single MicJson through delegate adapters. fromJson clears one mask bit
 * per key seen. If both keys appeared it calls the primary constructor; otherwise it finds the
 * Kotlin defaults constructor once by reflection, caches it, and lets the mask select RoomMic's
 * defaults for absent keys.
 */
package com.solvevio.voice_live.base.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import kotlin.jvm.internal.DefaultConstructorMarker
import java.lang.reflect.Constructor

/**
 * JSON adapter for [RoomMic]
 */
class RoomMicJsonAdapter(moshi: Moshi) : JsonAdapter<RoomMic>() {
    /**
     * selectName returns the index in this table, which the when branches in fromJson match as 0
     * and 1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "mic_seats",  // 0 micSeats
        "anchor_mic_seat"  // 1   anchorMic
    )
    private val micSeatsAdapter: JsonAdapter<MutableList<MicJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, MicJson::class.java), emptySet(), "micSeats")
    private val anchorMicAdapter: JsonAdapter<MicJson?> = moshi.adapter(MicJson::class.java, emptySet(), "anchorMic")

    override fun toString(): String {
        return "GeneratedJsonAdapter(RoomMic)"
    }
    /**
     * Set after the first object missing a key; volatile so other threads see the stored
     * constructor.
     */
    @Volatile
    private var constructorRef: Constructor<RoomMic>? = null

    override fun fromJson(reader: JsonReader): RoomMic {
        reader.beginObject()
        // Bit 0x01 stands for mic_seats and 0x02 for anchor_mic_seat; a present key clears its bit
        // even when its value is null.
        var maskByte0 = -1

        // default values
        var micSeats: MutableList<MicJson>? = null
        var anchorMic: MicJson? = null



        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    micSeats =  micSeatsAdapter.fromJson(reader)

                    maskByte0 = maskByte0 and 0x01.inv()
                }

                1 -> {
                    anchorMic = anchorMicAdapter.fromJson(reader)
                    maskByte0 = maskByte0 and 0x02.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFFC is -1 with the two low bits cleared, meaning both keys appeared. With only
        // "mic_seats" the mask is 0xFFFFFFFE, so decoding goes through the reflective constructor
        // and anchorMic takes RoomMic's default.
        if (maskByte0 == 0xFFFFFFFC.toInt()){
            return RoomMic(micSeats = micSeats, anchorMic = anchorMic)
        } else {
            val localConstructor = this.constructorRef
            return if (localConstructor == null) {
                // Types must match RoomMic's constructor parameter order, followed by the Int mask
                // and DefaultConstructorMarker that Kotlin adds for default arguments.
                val constructor = RoomMic::class.java.getDeclaredConstructor(
                    MutableList::class.java, // micSeats
                    MicJson::class.java, // anchorMic
                    Integer.TYPE, // bit mask
                    DefaultConstructorMarker::class.java
                ).also {
                    this.constructorRef = it
                }
                // The trailing null fills the DefaultConstructorMarker parameter.
                constructor.newInstance(micSeats, anchorMic, maskByte0, null)

            }else {

                localConstructor.newInstance(micSeats, anchorMic, maskByte0, null)

            }

        }

    }

    /**
     * Writes both keys under the names fromJson reads, in the same order.
     */
    override fun toJson(writer: JsonWriter, value_: RoomMic?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mic_seats")
        micSeatsAdapter.toJson(writer, value_.micSeats)
        writer.name("anchor_mic_seat")
        anchorMicAdapter.toJson(writer, value_.anchorMic)
        writer.endObject()
    }
}
