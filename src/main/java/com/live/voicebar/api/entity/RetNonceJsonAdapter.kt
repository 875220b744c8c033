/*
 * Converts RetNonce to and from JSON with Moshi. Reading the nonce key clears bit 0x1 of a mask. A
 * mask of -2 means the key was present and the primary constructor is used; otherwise the cached
 * reflective defaults constructor supplies the default for nonce.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.Volatile
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

internal class RetNonceJsonAdapter(moshi: Moshi) : JsonAdapter<RetNonce>() {
    private val options: JsonReader.Options = JsonReader.Options.of("nonce")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "nonce")

    @Volatile
    private var constructorRef: Constructor<RetNonce>? = null

    override fun fromJson(reader: JsonReader): RetNonce? {
        var nonce: String? = null
        reader.beginObject()
        // Stays -1 if the object has no nonce key, which sends fromJson down the reflective path.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                 0 -> {
                    // nonce
                    nonce = stringAdapter.fromJson(reader)
                    mask = mask and 0x1.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"nonce":null} clears the bit and returns RetNonce(null) directly, while {}
        // leaves the mask at -1 and uses the declared default instead.
        if ( mask == -2 ) {
            return RetNonce(
                    nonce = nonce
            )
        } else {
            var constructor = constructorRef
            if (constructor == null) {
                constructor = RetNonce::class.java.getDeclaredConstructor(String::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = constructor
            }
            // The mask tells the synthetic constructor which parameters to default; the trailing
            // null fills the marker parameter.
            var args = arrayOf<Any?>(nonce, mask, null)
            return constructor!!.newInstance(*args)
        }
    }
    override fun toJson(writer: JsonWriter, value: RetNonce?) {
        // A null value is rejected; wrap the adapter with nullSafe to write JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("nonce")
        stringAdapter.toJson(writer, value.nonce)
        writer.endObject()
    }
    override fun toString(): String = "GeneratedJsonAdapter(RetNonce)"
}
