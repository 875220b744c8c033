/*
 * Reads and writes StartMatchResp as a JSON object with "timeout" and "timeout_toast" keys.
 * fromJson fails when timeout is null or absent, and it tracks in a mask whether toast appeared.
 * If toast is present the primary constructor is used. If it is absent, a cached Kotlin defaults
 * constructor runs so that toast takes its declared default. toJson writes both keys in that
 * order.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class StartMatchRespJsonAdapter(moshi: Moshi) : JsonAdapter<StartMatchResp>() {
    private val options: JsonReader.Options = JsonReader.Options.of("timeout",
            "timeout_toast")

    private val timeoutAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "timeout")

    private val toastAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "toast")

    @Volatile
    private var constructorRef: Constructor<StartMatchResp>? = null

    override fun fromJson(reader: JsonReader): StartMatchResp {
        var timeout: Int? = null
        var toast: String? = null
        // Only bit 1 (toast) is tracked. timeout has no default, so it is checked for null instead
        // of through the mask.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    timeout = timeoutAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeout", "timeout", reader)
                1 -> {
                    toast = toastAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffd is -3, meaning bit 1 was cleared because toast was read and no default is
        // needed. For example, {"timeout":5} leaves mask at -1 and takes the reflective path, with
        // toast defaulted to null.
        return if (mask == 0xfffffffd.toInt()) {
            StartMatchResp(
                    timeout = timeout ?: throw Util.missingProperty("timeout", "timeout", reader),
                    toast = toast)
        } else {
            // Looked up once and then stored. The trailing Int and marker parameters are the mask
            // and the marker slot that Kotlin adds for default arguments.
            val localConstructor: Constructor<StartMatchResp> = this.constructorRef ?:
            StartMatchResp::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(
                    timeout ?: throw Util.missingProperty("timeout", "timeout", reader),
                    toast,
                    mask,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: StartMatchResp?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("timeout")
        timeoutAdapter.toJson(writer, value.timeout)
        writer.name("timeout_toast")
        toastAdapter.toJson(writer, value.toast)
        writer.endObject()
    }

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("StartMatchResp").append(')')
    }
}
