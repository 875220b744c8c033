/*
 * Maps Link to and from JSON using six keys. url must appear and must not be null. The other keys
 * are optional, and fromJson tracks each one it finds by clearing a mask bit. If every optional
 * key is present, it calls the constructor directly. Otherwise it calls a cached synthetic
 * defaults constructor that fills the absent fields with their declared defaults.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class LinkJsonAdapter(moshi: Moshi) : JsonAdapter<Link>() {

    /**
     * Indexes 0 to 5 match the when branches in fromJson, so this name order must not change.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("url", "title", "content",
            "thumb_url", "origin_url", "status")

    private val urlAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "url")

    /**
     * One nullable String adapter serves title, content, thumbUrl and origin. urlAdapter serves
     * the two non-null fields, url and crawlerStatus.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "title")

    @Volatile
    private var constructorRef: Constructor<Link>? = null

    override fun fromJson(reader: JsonReader): Link {
        var url: String? = null
        var title: String? = null
        var content: String? = null
        var thumbUrl: String? = null
        var origin: String? = null
        var crawlerStatus: String? = null
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // url has no default, so it gets no mask bit. If it is absent, missingProperty is
                // thrown at construction time instead.
                0 -> url = urlAdapter.fromJson(reader) ?: throw unexpectedNull("url", "url", reader)
                1 -> {
                    title = stringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    content = stringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    thumbUrl = stringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    origin = stringAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }
                5 -> {
                    // status has a default, so a missing key falls back to "", but an explicit
                    // null throws because the field is non-null.
                    crawlerStatus = urlAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "crawlerStatus", "status", reader)
                    mask = mask and 32.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Bits 1 to 5 (2+4+8+16+32 = 62) cleared from -1 gives 0xffffffc1. Bit 0 never changes, so
        // this equals the mask only when all five optional keys were present.
        if (mask == 0xffffffc1.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            return Link(
                    url = url ?: throw missingProperty("url", "url", reader),
                    title = title,
                    content = content,
                    thumbUrl = thumbUrl,
                    origin = origin,
                    crawlerStatus = crawlerStatus as String)
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST", "RemoveExplicitTypeArguments")
            val localConstructor: Constructor<Link> = this.constructorRef ?:
                    Link::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                            String::class.java, String::class.java, String::class.java,
                            String::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // url is checked before the reflective call. For example, JSON with url and title only
            // leaves mask 0xfffffffd, so content and thumbUrl become null and origin and
            // crawlerStatus become "".
            return localConstructor.newInstance(
                    url ?: throw missingProperty("url", "url", reader),
                    title,
                    content,
                    thumbUrl,
                    origin,
                    crawlerStatus,
                    mask,
                    null)
        }
    }

    /**
     * Writes all six keys in a fixed order. Null optional fields are passed to stringAdapter as
     * null.
     */
    override fun toJson(writer: JsonWriter, value_: Link?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.beginObject()
        writer.name("url")
        urlAdapter.toJson(writer, value_.url)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("content")
        stringAdapter.toJson(writer, value_.content)
        writer.name("thumb_url")
        stringAdapter.toJson(writer, value_.thumbUrl)
        writer.name("origin_url")
        stringAdapter.toJson(writer, value_.origin)
        writer.name("status")
        urlAdapter.toJson(writer, value_.crawlerStatus)
        writer.endObject()
    }

    /**
     * The capacity 26 is 21 characters for "GeneratedJsonAdapter(", 4 for "Link" and 1 for ")".
     */
    override fun toString(): String = buildString(26) {
        append("GeneratedJsonAdapter(").append("Link").append(')')
    }
}
