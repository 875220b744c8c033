/*
 * Converts OssObjectRequest to and from a JSON object with the keys res and type, both required
 * and non-null. Reading walks the object once, matching each key against a fixed options table and
 * handing the value to a list or string adapter taken from the Moshi instance. Writing emits the
 * same two keys in that order.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class OssObjectRequestJsonAdapter(moshi: Moshi) : JsonAdapter<OssObjectRequest>() {

    /**
     * Key order matters: selectName returns 0 for res and 1 for type, and the when branches in
     * fromJson rely on those indexes.
     */
    val options = JsonReader.Options.of("res", "type")

    val listOfOssObjectAdapter = moshi.adapter<List<OssObject>>(
        Types.newParameterizedType(MutableList::class.java, OssObject::class.java),
        setOf(), "res")

    val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "type")

    override fun fromJson(reader: JsonReader): OssObjectRequest {
        reader.beginObject()
        var res : List<OssObject>? = null
        var type : String? = null
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped. A repeated key overwrites the earlier value,
            // so the last one wins.
            when(reader.selectName(options)) {
                0 -> res = listOfOssObjectAdapter.fromJson(reader) ?: throw unexpectedNull("res", "res", reader)
                1 -> type = stringAdapter.fromJson(reader) ?: throw unexpectedNull("type", "type", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // A key that never appeared fails here, after the whole object is consumed, while an
        // explicit null already failed inside the loop.
        return OssObjectRequest(
            res = res ?: throw missingProperty("res", "res", reader),
            type = type ?: throw missingProperty("type", "type", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: OssObjectRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("res")
        listOfOssObjectAdapter.toJson(writer, value_.res)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) { append("GeneratedJsonAdapter(").append("OssObjectRequest").append(')') }
}
