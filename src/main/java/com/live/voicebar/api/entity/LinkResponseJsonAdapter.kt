/*
 * Maps LinkResponse to and from JSON with the keys "status" and "web_page", delegating the link
 * object to the adapter Moshi resolves for Link. Both fields are required and have no defaults, so
 * there is no mask or reflective constructor. An explicit null throws unexpectedNull while
 * reading, and a missing key throws missingProperty once the object ends. Unknown keys are
 * skipped.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class LinkResponseJsonAdapter(moshi: Moshi) : JsonAdapter<LinkResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("status", "web_page")

    private val statusAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "status")

    private val linkAdapter: JsonAdapter<Link> = moshi.adapter(Link::class.java, emptySet(), "link")

    override fun fromJson(reader: JsonReader): LinkResponse {
        var status: String? = null
        var link: Link? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> status = statusAdapter.fromJson(reader) ?: throw unexpectedNull("status",
                        "status", reader)
                // The error names the Kotlin property "link" together with the JSON key
                // "web_page", so messages point at both.
                1 -> link = linkAdapter.fromJson(reader) ?: throw unexpectedNull("link", "web_page",
                        reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The checks run only after endObject, so a missing key is reported once the whole object
        // has been consumed.
        return LinkResponse(
                status = status ?: throw missingProperty("status", "status", reader),
                link = link ?: throw missingProperty("link", "web_page", reader))
    }

    override fun toJson(writer: JsonWriter, value_: LinkResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.beginObject()
        writer.name("status")
        statusAdapter.toJson(writer, value_.status)
        writer.name("web_page")
        linkAdapter.toJson(writer, value_.link)
        writer.endObject()
    }

    /**
     * The capacity 34 is 21 characters for "GeneratedJsonAdapter(", 12 for "LinkResponse" and 1
     * for ")".
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("LinkResponse").append(')')
    }
}
