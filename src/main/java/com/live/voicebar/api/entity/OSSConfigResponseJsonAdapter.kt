/*
 * Turns JSON objects keyed endpoint, imgbuck, imgdir, logbuck, logdir, videobuck and videodir into
 * OSSConfigResponse and back, with one shared String adapter for every value. fromJson records in
 * a bit mask which of the six non-endpoint keys arrived. When all six did, it calls the
 * constructor directly; otherwise it calls the Kotlin default-arguments constructor by reflection
 * so absent fields get their declared defaults. That reflected constructor is looked up once and
 * kept in constructorRef.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION", "DEPRECATION_ERROR", "unused")
public class OSSConfigResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OSSConfigResponse>() {
    /**
     * Key order fixes the indices selectName returns, 0 for endpoint through 6 for videodir, which
     * the when branches in fromJson match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("endpoint", "imgbuck", "imgdir",
            "logbuck", "logdir", "videobuck", "videodir")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "endpoint")

    @Volatile
    private var constructorRef: Constructor<OSSConfigResponse>? = null

    public override fun fromJson(reader: JsonReader): OSSConfigResponse {
        var endpoint: String? = null
        var imgbuck: String? = null
        var imgdir: String? = null
        var logbuck: String? = null
        var logdir: String? = null
        var videobuck: String? = null
        var videodir: String? = null
        // Every bit starts set, meaning use the default; reading imgbuck through videodir clears
        // bits 1 to 6, while endpoint is required and never touches bit 0.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their whole value instead of failing
                    // the parse.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A present key with a null value throws; a repeated key overwrites the
                    // earlier value and its mask bit simply stays cleared.
                    endpoint = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("endpoint", "endpoint", reader)
                }

                1 -> {
                    imgbuck = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("imgbuck", "imgbuck", reader)
                    // $mask = $mask and (1 shl 1).inv()
                    mask0 = mask0 and 0x2.inv()
                }

                2 -> {
                    imgdir = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("imgdir", "imgdir", reader)
                    // $mask = $mask and (1 shl 2).inv()
                    mask0 = mask0 and 0x4.inv()
                }

                3 -> {
                    logbuck = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("logbuck", "logbuck", reader)
                    // $mask = $mask and (1 shl 3).inv()
                    mask0 = mask0 and 0x8.inv()
                }

                4 -> {
                    logdir = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("logdir",
                            "logdir", reader)
                    // $mask = $mask and (1 shl 4).inv()
                    mask0 = mask0 and 0x10.inv()
                }

                5 -> {
                    videobuck = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("videobuck", "videobuck", reader)
                    // $mask = $mask and (1 shl 5).inv()
                    mask0 = mask0 and 0x20.inv()
                }

                6 -> {
                    videodir = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("videodir", "videodir", reader)
                    // $mask = $mask and (1 shl 6).inv()
                    mask0 = mask0 and 0x40.inv()
                }
            }
        }
        reader.endObject()
        // 0xffffff81 is -1 with bits 1 to 6 cleared, so it matches only when all six tracked keys
        // were read, which is also why the !! below cannot fail. Example: reading only endpoint
        // and imgbuck leaves 0xfffffffd, so the reflective branch runs.
        return if (mask0 == 0xffffff81.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            OSSConfigResponse(
                endpoint = endpoint ?: throw Util.missingProperty("endpoint", "endpoint", reader),
                imgbuck = imgbuck!!,
                imgdir = imgdir!!,
                logbuck = logbuck!!,
                logdir = logdir!!,
                videobuck = videobuck!!,
                videodir = videodir!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor (includes DefaultConstructorMarker)
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?: OSSConfigResponse::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                // Stored so later calls skip getDeclaredConstructor.
                this.constructorRef = it
            }
            // Absent fields go in as null with their mask bits still set, telling the constructor
            // to use their defaults; a missing endpoint throws before the call.
            localConstructor.newInstance(
                endpoint ?: throw Util.missingProperty("endpoint", "endpoint", reader),
                imgbuck,
                imgdir,
                logbuck,
                logdir,
                videobuck,
                videodir,
                /* $mask */ mask0,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    public override fun toJson(writer: JsonWriter, value_: OSSConfigResponse?): Unit {
        // Null instances are refused; wrap this adapter with nullSafe() to write null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All seven keys are written in this fixed order regardless of which values came from
        // defaults.
        writer.beginObject()
        writer.name("endpoint")
        stringAdapter.toJson(writer, value_.endpoint)
        writer.name("imgbuck")
        stringAdapter.toJson(writer, value_.imgbuck)
        writer.name("imgdir")
        stringAdapter.toJson(writer, value_.imgdir)
        writer.name("logbuck")
        stringAdapter.toJson(writer, value_.logbuck)
        writer.name("logdir")
        stringAdapter.toJson(writer, value_.logdir)
        writer.name("videobuck")
        stringAdapter.toJson(writer, value_.videobuck)
        writer.name("videodir")
        stringAdapter.toJson(writer, value_.videodir)
        writer.endObject()
    }

    /**
     * 39 is the exact length of GeneratedJsonAdapter(OSSConfigResponse): 21 characters of prefix,
     * 17 of type name and the closing parenthesis.
     */
    public override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("OSSConfigResponse").append(')')
    }
}
