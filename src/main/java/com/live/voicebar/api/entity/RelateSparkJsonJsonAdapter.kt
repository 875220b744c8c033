/*
 * Converts RelateSparkJson to and from JSON with Moshi. All four properties have defaults, so each
 * key seen clears its own bit in a mask. If all four keys are present, the primary constructor
 * runs; otherwise the reflected defaults constructor fills in the missing ones. A JSON null for
 * any key throws instead of falling back to the default.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.Volatile
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

internal class RelateSparkJsonJsonAdapter(moshi: Moshi) : JsonAdapter<RelateSparkJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("my_msgs", "other_msgs",
          "msg_circle_threshold", "is_reach_threshold")

    /**
     * One Int adapter serves all three count fields; the "myMsgCount" name only labels it.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
          "myMsgCount")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
          emptySet(), "isSpark")

    @Volatile
    private var constructorRef: Constructor<RelateSparkJson>? = null

    override fun toString(): String = "GeneratedJsonAdapter(RelateSparkJson)"

    override fun fromJson(reader: JsonReader): RelateSparkJson? {
        // These placeholders are non-null so that, on the reflective path, no null reaches a
        // primitive parameter. For absent keys, the constructor ignores them in favour of the
        // declared defaults.
        var myMsgCount: Int? = 0
        var otherMsgCount: Int? = 0
        var msgCountThreshold: Int? = 0
        var isSpark: Boolean? = false
        reader.beginObject()
        // Bits 0x1 to 0x8 map to myMsgCount, otherMsgCount, msgCountThreshold and isSpark, in that
        // order.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                 0 -> {
                    // my_msgs
                    myMsgCount = intAdapter.fromJson(reader) ?:
                          throw Util.unexpectedNull("myMsgCount", "my_msgs", reader)
                    mask = mask and 0x1.inv()
                }
                 1 -> {
                    // other_msgs
                    otherMsgCount = intAdapter.fromJson(reader) ?:
                          throw Util.unexpectedNull("otherMsgCount", "other_msgs", reader)
                    mask = mask and 0x2.inv()
                }
                 2 -> {
                    // msg_circle_threshold
                    msgCountThreshold = intAdapter.fromJson(reader) ?:
                          throw Util.unexpectedNull("msgCountThreshold", "msg_circle_threshold",
                          reader)
                    mask = mask and 0x4.inv()
                }
                 3 -> {
                    // is_reach_threshold
                    isSpark = booleanAdapter.fromJson(reader) ?:
                          throw Util.unexpectedNull("isSpark", "is_reach_threshold", reader)
                    mask = mask and 0x8.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -16 is -1 with the low four bits cleared, so it means all four keys were read.
        if ( mask == -16 ) {
            return RelateSparkJson(
                  myMsgCount = myMsgCount!!,
                  otherMsgCount = otherMsgCount!!,
                  msgCountThreshold = msgCountThreshold!!,
                  isSpark = isSpark!!
            )
        } else {
            var constructor = constructorRef
            if (constructor == null) {
                // In Kotlin, Int::class.java is the primitive int type, which matches the
                // synthetic constructor's signature: four properties, the mask, and the marker.
                constructor = RelateSparkJson::class.java.getDeclaredConstructor(Int::class.java,
                      Int::class.java, Int::class.java, Boolean::class.java, Int::class.java,
                      Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = constructor
            }
            // Example: {"my_msgs":3,"is_reach_threshold":true} leaves mask = -1 & ~0x1 & ~0x8 =
            // -10. Bits 0x2 and 0x4 stay set, so otherMsgCount and msgCountThreshold take their
            // defaults.
            var args = arrayOf<Any?>(
                  myMsgCount,
                  otherMsgCount,
                  msgCountThreshold,
                  isSpark,
                  mask,
                  null
            )
            return constructor!!.newInstance(*args)
        }
    }
    override fun toJson(writer: JsonWriter, value: RelateSparkJson?) {
        // A null value is rejected; wrap the adapter with nullSafe to write JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("my_msgs")
        intAdapter.toJson(writer, value.myMsgCount)
        writer.name("other_msgs")
        intAdapter.toJson(writer, value.otherMsgCount)
        writer.name("msg_circle_threshold")
        intAdapter.toJson(writer, value.msgCountThreshold)
        writer.name("is_reach_threshold")
        booleanAdapter.toJson(writer, value.isSpark)
        writer.endObject()
    }
}
