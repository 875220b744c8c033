/*
 * Moshi adapter for the ZyResponseData envelope, built with the single type argument for T.
 * Reading walks the object once, sends each known key to its own adapter, skips unknown keys and
 * then fills a fresh envelope. Writing always emits data, msg and ret in that order.
 */
package com.live.voicebar.api.moshi.ZyResponseExt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Type

class ZyResponseDataJsonAdapter<T>(moshi: Moshi, types: Array<Type>) : JsonAdapter<ZyResponseData<T>>() {
    init {
        // Exactly one type, the argument for T, must be passed, or construction fails with
        // IllegalArgumentException.
        require(types.size == 1) {
            "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
        }
    }

    /**
     * The key order fixes the selectName indices used below: data is 0, msg is 1 and ret is 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "msg", "ret")

    /**
     * The payload adapter is resolved from types[0], so nested generic payloads decode through
     * whatever Moshi provides for that type.
     */
    private val dataAdapter: JsonAdapter<T> = moshi.adapter<T>(types[0], emptySet(), "data")

    private val msgAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(),
            "msg")

    private val retAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "ret")

    override fun fromJson(reader: JsonReader): ZyResponseData<T> {
        var data: T? = null
        var msg: String? = null
        var ret: Int? = null

        // These flags record whether a key appeared, so envelope fields are assigned only for keys
        // present in the JSON.
        var data_set = false
        var msg_set = false

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    data = dataAdapter.fromJson(reader)
                    data_set = true
                }
                1 -> {
                    msg = msgAdapter.fromJson(reader)
                    msg_set = true
                }
                // An explicit null ret fails the whole parse, while a missing ret keeps the
                // default 0 (for example {"msg":"x"} yields ret 0).
                2 -> ret = retAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ret", "ret", reader)
                -1 -> {
                    // Keys outside the three options are consumed and ignored, so extra server
                    // fields do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result = ZyResponseData<T>()
        if (data_set) {
            result.data = data
        }

        if (msg_set) {
            result.msg = msg
        }

        result.ret = ret ?: result.ret

        return result
    }

    override fun toJson(writer: JsonWriter, value_: ZyResponseData<T>?) {
        if (value_ == null) {
            // Null envelopes are rejected; nullable writing needs the nullSafe wrapper.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value_.data)
        writer.name("msg")
        msgAdapter.toJson(writer, value_.msg)
        writer.name("ret")
        retAdapter.toJson(writer, value_.ret)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"ZyResponseData"})"
}
