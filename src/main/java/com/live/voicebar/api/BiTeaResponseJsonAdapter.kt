/*
 * Reads and writes BiTeaResponse as a JSON object with the keys ret, msg and data. Each field goes
 * through its own Moshi adapter, and data uses one built for the single type argument. Reading
 * matches names against fixed options, skips unknown keys and requires ret. Writing emits all
 * three keys, including null values.
 */
package com.live.voicebar.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import java.lang.reflect.Type
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonWriter

class BiTeaResponseJsonAdapter<T : Any>(
    moshi: Moshi,
    types: Array<Type>,
) : JsonAdapter<BiTeaResponse<T>>() {
    init {
        // Exactly one type is needed: the type of data, taken from types[0].
        require(types.size == 1) {
            "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
        }
    }

    /**
     * Indices 0, 1 and 2 here are the branches of selectName below; -1 means a name not in this
     * list.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ret", "msg", "data")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(
        Int::class.java,
        emptySet(),
        "ret",
    )

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
        String::class.java,
        emptySet(),
        "msg",
    )

    private val dataAdapter: JsonAdapter<T?> = moshi.adapter<T?>(
        types[0],
        emptySet(),
        "data",
    )

    override fun fromJson(reader: JsonReader): BiTeaResponse<T>? {
        var ret: Int? = null
        var msg: String? = null
        var data: T? = null

        // Begins the object; the matching end is reader.endObject() after the loop.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A ret of JSON null throws at once; a ret that is missing altogether is caught
                // after the loop.
                0 -> ret = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "ret",
                    "ret",
                    reader,
                )
                1 -> msg = stringAdapter.fromJson(reader)
                // If a key repeats, the last value read wins.
                2 -> data = dataAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return BiTeaResponse<T>(
            ret = ret ?: throw Util.missingProperty("ret", "ret", reader),
            msg = msg,
            data = data
        )
    }

    override fun toJson(writer: JsonWriter, value: BiTeaResponse<T>?) {
        // A null reply is refused here; wrapping this adapter with nullSafe() allows it.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ret")
        intAdapter.toJson(writer, value.ret)
        writer.name("msg")
        stringAdapter.toJson(writer, value.msg)
        writer.name("data")
        dataAdapter.toJson(writer, value.data)
        writer.endObject()
    }

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("BiTeaResponse").append(')')
    }
}
