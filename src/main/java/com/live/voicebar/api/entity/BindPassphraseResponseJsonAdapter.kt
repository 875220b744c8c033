/*
 * Reads and writes BindPassphraseResponse as a JSON object with the keys registered and
 * unregistered, both decoded by one shared DialogInfo adapter. fromJson clears one mask bit per
 * key it sees and skips unknown keys. With both keys present it calls the constructor directly.
 * Otherwise it uses the cached default-argument constructor, so missing fields take their declared
 * defaults.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BindPassphraseResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BindPassphraseResponse>() {

    @Volatile
    private var constructorRef: Constructor<BindPassphraseResponse>? = null

    /**
     * The order here fixes the when branches: index 0 is registered and index 1 is unregistered.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("registered", "unregistered")

    private val dialogInfoAdapter: JsonAdapter<DialogInfo> =
        moshi.adapter(DialogInfo::class.java, emptySet(), "loggedIn")

    override fun fromJson(reader: JsonReader): BindPassphraseResponse {
        var loggedIn: DialogInfo? = null
        var unLogin: DialogInfo? = null
        // Bits of absent properties stay set so the synthetic constructor applies their defaults
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    loggedIn = dialogInfoAdapter.fromJson(reader)
                    mask = mask and (1 shl 0).inv()
                }
                1 -> {
                    unLogin = dialogInfoAdapter.fromJson(reader)
                    mask = mask and (1 shl 1).inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -4 has every bit set except bits 0 and 1, so this holds only when both keys appeared.
        // With only registered present the mask is -2, and the reflective path runs.
        if (mask == -4) {
            return BindPassphraseResponse(
                loggedIn = loggedIn,
                unLogin = unLogin
            )
        }
        // Looked up once and stored. Its parameters are the two fields, the mask int and the
        // marker.
        val localConstructor: Constructor<BindPassphraseResponse> = this.constructorRef
            ?: BindPassphraseResponse::class.java.getDeclaredConstructor(DialogInfo::class.java,
                DialogInfo::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
        return localConstructor.newInstance(loggedIn, unLogin, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: BindPassphraseResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Both names are written on every call, each followed by whatever the shared DialogInfo
        // adapter emits for that field.
        writer.name("registered")
        dialogInfoAdapter.toJson(writer, value_.loggedIn)
        writer.name("unregistered")
        dialogInfoAdapter.toJson(writer, value_.unLogin)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(BindPassphraseResponse)"
}
