/*
 * Reads and writes a BottleListRetWrap as a JSON object with the keys list and next_cb, using the
 * same mask scheme as the Bottle adapter. fromJson hands the list to a List<Bottle> adapter from
 * Moshi and records which keys appeared in a two-bit mask. From that mask it picks either the
 * plain constructor or the cached default-arguments constructor.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BottleListRetWrapJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BottleListRetWrap>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "list",
        "next_cb"
    )

    /**
     * Built from a parameterized List<Bottle> type, so each element goes through whatever adapter
     * Moshi resolves for Bottle.
     */
    private val bottleListAdapter: JsonAdapter<List<Bottle>> = moshi.adapter<List<Bottle>>(
        Types.newParameterizedType(List::class.java, Bottle::class.java), setOf( ), "bottle"
    )

    private val nextCbAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        setOf(), "nextCb"
    )

    @Volatile
    private var constructorRef: Constructor<BottleListRetWrap>? = null

    override fun fromJson(reader: JsonReader): BottleListRetWrap {
        var bottleList: List<Bottle>? = null
        var nextCb: String? = null

        // Bit 1 marks list and bit 2 marks next_cb, and both start set.
        var mask: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    bottleList = bottleListAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    nextCb = nextCbAdapter.fromJson(reader)
                    // next_cb may be missing but may not be null. A missing key falls back to the
                    // empty default, while an explicit null throws.
                    if (nextCb == null) {
                        throw Util.unexpectedNull("nextCb", "next_cb", reader)
                    }
                    mask = mask and 2.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc means both low bits were cleared, so both keys were present. If only next_cb
        // is missing, the mask stays 0xfffffffe, and the reflective path supplies the empty-string
        // default in place of the null local.
        return if (mask == 0xffffffFC.toInt()) {
            // The cast holds because next_cb's bit is cleared only after the null check has
            // passed.
            BottleListRetWrap(bottleList, nextCb as String)
        } else {
            // MutableList::class.java is java.util.List, which matches the type of the list
            // parameter in the synthetic constructor.
            val localConstructor = constructorRef ?: BottleListRetWrap::class.java.getDeclaredConstructor(
                MutableList::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            localConstructor.newInstance(
                bottleList,
                nextCb,
                mask,
                null  /*DefaultConstructorMarker*/
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: BottleListRetWrap?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()

        writer.name("list")
        bottleListAdapter.toJson(writer, value.bottle)
        writer.name("next_cb")
        nextCbAdapter.toJson(writer, value.nextCb)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(39)
            .append("GeneratedJsonAdapter(").append("BottleListRetWrap").append(')')
            .toString()
    }
}
