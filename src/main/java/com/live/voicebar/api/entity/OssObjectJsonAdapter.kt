/*
 * Converts OssObject to and from a JSON object whose ten keys are all required. fromJson collects
 * each value into a nullable local, skipping unknown keys. After the object ends, it builds
 * OssObject, throwing missingProperty for the first absent key in constructor order. Three
 * adapters, for Long, Int and String, are shared by properties of the same type, and toJson writes
 * all ten keys in a fixed order using the short JSON names.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("DEPRECATION", "DEPRECATION_ERROR", "unused")
public class OssObjectJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OssObject>() {
    /**
     * Position in this list is the index selectName returns, so key 0 is id and key 9 is uri; the
     * when branches below depend on that order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "w", "h", "fmt", "o",
            "duration", "md5b64", "resid", "restype", "uri")

    /**
     * Shared by id and duration; intAdapter below serves w, h and o, and stringAdapter the five
     * string keys.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
            emptySet(), "id")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "width")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "fmt")

    public override fun fromJson(reader: JsonReader): OssObject {
        // Null marks a key not yet seen; every one must be filled before the object can be built.
        var id: Long? = null
        var width: Int? = null
        var height: Int? = null
        var fmt: String? = null
        var o: Int? = null
        var duration: Long? = null
        var md5b64: String? = null
        var resId: String? = null
        var resType: String? = null
        var uri: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unread keys are consumed with their full value so the reader stays
                    // positioned on the next name.
                    reader.skipName()
                    reader.skipValue()
                }

                // Any null result throws unexpectedNull, which gets both the property name and the
                // JSON key, such as width and w, so errors can name either; a repeated key keeps
                // its last value.
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)

                1 -> width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "w",
                        reader)

                2 -> height = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "h",
                        reader)

                3 -> fmt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fmt", "fmt",
                        reader)

                4 -> o = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("o", "o",
                        reader)

                5 -> duration = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration",
                        "duration", reader)

                6 -> md5b64 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("md5b64",
                        "md5b64", reader)

                7 -> resId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("resId",
                        "resid", reader)

                8 -> resType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("resType",
                        "restype", reader)

                9 -> uri = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uri", "uri",
                        reader)
            }
        }
        reader.endObject()
        // Checks run in argument order, so an object missing both h and uri reports h.
        return OssObject(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            width = width ?: throw Util.missingProperty("width", "w", reader),
            height = height ?: throw Util.missingProperty("height", "h", reader),
            fmt = fmt ?: throw Util.missingProperty("fmt", "fmt", reader),
            o = o ?: throw Util.missingProperty("o", "o", reader),
            duration = duration ?: throw Util.missingProperty("duration", "duration", reader),
            md5b64 = md5b64 ?: throw Util.missingProperty("md5b64", "md5b64", reader),
            resId = resId ?: throw Util.missingProperty("resId", "resid", reader),
            resType = resType ?: throw Util.missingProperty("resType", "restype", reader),
            uri = uri ?: throw Util.missingProperty("uri", "uri", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: OssObject?): Unit {
        // Writing null is refused; wrap with nullSafe() to allow it.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("w")
        intAdapter.toJson(writer, value_.width)
        writer.name("h")
        intAdapter.toJson(writer, value_.height)
        writer.name("fmt")
        stringAdapter.toJson(writer, value_.fmt)
        writer.name("o")
        intAdapter.toJson(writer, value_.o)
        writer.name("duration")
        longAdapter.toJson(writer, value_.duration)
        writer.name("md5b64")
        stringAdapter.toJson(writer, value_.md5b64)
        writer.name("resid")
        stringAdapter.toJson(writer, value_.resId)
        writer.name("restype")
        stringAdapter.toJson(writer, value_.resType)
        writer.name("uri")
        stringAdapter.toJson(writer, value_.uri)
        writer.endObject()
    }

    /**
     * 31 is the exact length of GeneratedJsonAdapter(OssObject).
     */
    public override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("OssObject").append(')')
    }
}
