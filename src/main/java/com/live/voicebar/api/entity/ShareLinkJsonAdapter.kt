/*
 * Converts ShareLink to and from JSON under "app_scheme_android" and "web_url". Unknown keys are
 * skipped and explicit nulls are rejected, because both properties are non-null. Each key read
 * clears a bit in a mask. When both keys are present, the primary constructor is used. Otherwise a
 * constructor that takes the mask is looked up once, cached in a volatile field, and fills the
 * missing properties with ShareLink's empty-string defaults.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonWriter
import java.lang.reflect.Constructor

class ShareLinkJsonAdapter(moshi: Moshi) : JsonAdapter<ShareLink>() {
    @Volatile
    private var constructorRef: Constructor<ShareLink>? = null

    /**
     * Indices 0 and 1 here must match the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("app_scheme_android", "web_url")

    /**
     * One non-null String adapter serves both properties.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "appSchemaAndroid")

    override fun fromJson(reader: JsonReader): ShareLink {
        reader.beginObject()
        // These stay null only while their key is unseen; a null one reaches only the defaults
        // constructor, which replaces it.
        var appSchemaAndroid: String? = null
        var webUrl: String? = null
        // Each bit still set marks a field that was absent from the JSON
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null throws here instead of being stored, keeping both properties
                    // non-null.
                    appSchemaAndroid = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "appSchemaAndroid",
                            "app_scheme_android",
                            reader
                        )
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    webUrl = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("webUrl", "web_url", reader)
                    mask0 = mask0 and 2.inv()
                }
            }
        }
        reader.endObject()
        // -4 is -1 with bits 0 and 1 cleared, so both keys were read and both casts hold a
        // non-null value.
        if (mask0 == -4) {
            return ShareLink(appSchemaAndroid as String, webUrl as String)
        }
        // Some fields were missing: let the synthetic default-arguments constructor fill them in
        val localConstructor: Constructor<ShareLink> = this.constructorRef
            ?: ShareLink::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Example: with only "web_url" present, mask0 is -3; bit 0 stays set, so appSchemaAndroid
        // becomes "" and the passed null is ignored.
        return localConstructor.newInstance(appSchemaAndroid, webUrl, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: ShareLink?) {
        // Null values are refused; wrap with nullSafe() to allow them.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("app_scheme_android")
        stringAdapter.toJson(writer, value.appSchemaAndroid)
        writer.name("web_url")
        stringAdapter.toJson(writer, value.webUrl)
        writer.endObject()
    }

    override fun toString(): String {
        // 31 is the exact length of "GeneratedJsonAdapter(ShareLink)".
        return StringBuilder(31).append("GeneratedJsonAdapter(").append("ShareLink").append(')').toString()
    }
}
