/*
 * Converts NftRt to and from a JSON object with one key, "eth_gas". fromJson rejects an explicit
 * null, since ethGas is non-null. A one-bit mask records whether the key appeared, choosing the
 * plain constructor or the cached default-argument constructor, which fills in the default.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonWriter
import java.lang.reflect.Constructor

class NftRtJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NftRt>() {
    /**
     * Index 0 from this option maps to the branch and mask bit 1 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("eth_gas")

    private val ethGasAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "ethGas")

    /**
     * Looked up at most once per adapter on the missing-key path, then reused.
     */
    @Volatile
    private var constructorRef: Constructor<NftRt>? = null

    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("NftRt").append(')')
    }

    override fun fromJson(reader: JsonReader): NftRt {
        var ethGas: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {  
                    // A JSON null for "eth_gas" throws here and is never stored.
                    ethGas = ethGasAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("ethGas", "eth_gas", reader)
                    mask0 = mask0 and 1.inv()
                }
            }
        }
        reader.endObject()
        // -1 with bit 1 cleared is 0xfffffffe, meaning "eth_gas" was read; the cast holds because
        // the null case has already thrown.
        return if (mask0 == 0xfffffffe.toInt()) {
            NftRt(
                ethGas as String
            )
        } else {
            // A missing "eth_gas" takes its default through the synthetic constructor
            val localConstructor: Constructor<NftRt> = this.constructorRef ?:
					NftRt::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType,
					Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Reached only when "eth_gas" is absent: mask0 stays -1, so the constructor uses the
            // default for ethGas.
            localConstructor.newInstance(
                ethGas,
                mask0,  
                null
            )
        }
    }

    /**
     * Always writes exactly one key, "eth_gas".
     */
    override fun toJson(writer: JsonWriter, value_: NftRt?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("eth_gas")
        ethGasAdapter.toJson(writer, value_.ethGas)
        writer.endObject()
    }
}
