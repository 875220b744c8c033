/*
 * Converts SourceLink to and from a JSON object with the keys "title" and "url", using one String
 * adapter for both. Each key clears its own mask bit. If either key is still missing, construction
 * goes through a cached reflective constructor that fills that property with its default.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SourceLinkJsonAdapter(moshi: Moshi) : JsonAdapter<SourceLink>() {
    private val options = JsonReader.Options.of("title", "url")

    /**
     * Reused for "url"; both results are stored without a null check, so a JSON null becomes a
     * null property.
     */
    private val titleAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")

    @Volatile
    private var constructorRef: Constructor<SourceLink>? = null

    override fun toString(): String = "GeneratedJsonAdapter(SourceLink)"

    override fun fromJson(reader: JsonReader): SourceLink {
        var title: String? = null
        var linkUrl: String? = null
        // Bits still set mark properties absent from the JSON; those take their defaults.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    title = titleAdapter.fromJson(reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    linkUrl = titleAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -4 means both bits were cleared. With {"title":"a"} the mask is -3 and the url bit stays
        // set, so linkUrl takes its declared default "". An explicit "url": null would give null
        // instead.
        if (mask == -4) {
            return SourceLink(title, linkUrl)
        }
        val localConstructor = constructorRef ?: SourceLink::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        return localConstructor.newInstance(title, linkUrl, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: SourceLink?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("title")
        titleAdapter.toJson(writer, value.title)
        writer.name("url")
        titleAdapter.toJson(writer, value.linkUrl)
        writer.endObject()
    }
}
