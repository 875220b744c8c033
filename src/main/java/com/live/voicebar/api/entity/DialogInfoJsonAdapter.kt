/*
 * Converts DialogInfo to and from JSON objects with the keys "title", "content" and
 * "redirect_url", and one String adapter handles all three values. fromJson accepts the keys in
 * any order and throws on an explicit JSON null. It records which keys it has read in a bit mask.
 * When all three keys arrive it calls the three-argument constructor. Otherwise it uses a
 * reflective constructor that it caches in constructorRef. toJson always writes the three keys in
 * the same fixed order.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonWriter
import java.lang.reflect.Constructor

internal class DialogInfoJsonAdapter(moshi: Moshi) : JsonAdapter<DialogInfo>() {

    /**
     * selectName returns index 0, 1 or 2 following this order, and the when branches in fromJson
     * rely on that mapping.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "content", "redirect_url")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")

    @Volatile
    private var constructorRef: Constructor<DialogInfo>? = null

    override fun fromJson(reader: JsonReader): DialogInfo {
        reader.beginObject()
        var title: String? = null
        var content: String? = null
        var redirectUrl: String? = null
        // Starts with every bit set, and each key read clears its own bit: bit 0 for title, bit 1
        // for content, bit 2 for redirect_url.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    title = this.stringAdapter.fromJson(reader)
                    if (title == null) {
                        throw Util.unexpectedNull("title", "title", reader)
                    }
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    content = this.stringAdapter.fromJson(reader)
                    if (content == null) {
                        throw Util.unexpectedNull("content", "content", reader)
                    }
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    redirectUrl = this.stringAdapter.fromJson(reader)
                    if (redirectUrl == null) {
                        throw Util.unexpectedNull("redirectUrl", "redirect_url", reader)
                    }
                    mask0 = mask0 and 4.inv()
                }
                else -> Unit
            }
        }
        reader.endObject()
        // -8 is -1 with the three low bits cleared, so every key was read. Each branch threw on
        // null, so these casts see non-null values.
        if (mask0 == -8) {
            return DialogInfo(title as String, content as String, redirectUrl as String)
        }
        val localConstructor = this.constructorRef
                ?: DialogInfo::class.java.getDeclaredConstructor(
                        String::class.java, String::class.java,
                        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).apply {
                    this@DialogInfoJsonAdapter.constructorRef = this
                }
        // Example: JSON holding only title leaves mask0 at -2. content and redirectUrl are passed
        // as null with bits 1 and 2 set, and the trailing null fills the marker parameter.
        return localConstructor.newInstance(title, content, redirectUrl, mask0, null)
    }

    override fun toJson(writer: JsonWriter, `value_`: DialogInfo?) {
        if (`value_` == null) {
            throw kotlin.NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("title")
        this.stringAdapter.toJson(writer, `value_`.title)
        writer.name("content")
        this.stringAdapter.toJson(writer, `value_`.content)
        writer.name("redirect_url")
        this.stringAdapter.toJson(writer, `value_`.redirectUrl)
        writer.endObject()
    }

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("DialogInfo").append(')')
    }
}
