/*
 * Moshi adapter between JSON objects and Wallet. fromJson reads addr and chain_id, skips any other
 * names, and marks each field found by clearing a bit. If both were found it calls the plain
 * constructor; otherwise the cached default-argument constructor fills in the missing ones. toJson
 * always writes both fields.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import com.squareup.moshi.`internal`.Util.unexpectedNull
import java.lang.reflect.Constructor

class WalletJsonAdapter(moshi: Moshi) : JsonAdapter<Wallet>() {
    private val options: JsonReader.Options = JsonReader.Options.of("addr", "chain_id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "addr")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java,
        emptySet(), "chainId")

    @Volatile
    private var constructorRef: Constructor<Wallet>? = null

    override fun fromJson(reader: JsonReader): Wallet {
        // Placeholder; a missing chain_id is replaced by the default -1 in the default
        // constructor.
        var chainId: Long? = 0L
        reader.beginObject()
        var addr: String? = null
        // Starts with all bits set; addr clears bit 0 and chain_id clears bit 1.
        var bitMask = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for addr throws instead of falling back to the default.
                    addr = stringAdapter.fromJson(reader) ?: throw unexpectedNull("addr",
                        "addr", reader)
                    bitMask = bitMask and 1.inv()
                }
                1 -> {
                    chainId = longAdapter.fromJson(reader) ?: throw unexpectedNull("chainId",
                        "chain_id", reader)
                    bitMask = bitMask and 2.inv()
                }
                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With both fields read, -1 and not 1 gives -2, and not 2 gives -4.
        if (bitMask == -4) {
            return Wallet(addr as String, chainId!!)
        } else {
            @Suppress("UNCHECKED_CAST")
            var localConstructor = constructorRef
            if (localConstructor == null) {
                localConstructor = Wallet::class.java.getDeclaredConstructor(String::class.java,
                    Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }
            // For example, with only chain_id present the mask is -2, so bit 0 makes addr take the
            // empty-string default while the read chainId is kept; the last argument fills the
            // marker slot.
            return localConstructor.newInstance(addr,chainId, bitMask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Wallet?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("addr")
        stringAdapter.toJson(writer, value_.addr)
        writer.name("chain_id")
        longAdapter.toJson(writer, value_.chainId)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(28) {
            append("GeneratedJsonAdapter(")
            append("Wallet")
            append(')')
        }
    }
}
