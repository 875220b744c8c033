/*
 * Moshi adapter that maps the JSON keys count and desc onto GiftCntInfo. fromJson records in a bit
 * mask which keys appeared. When either key is missing, it builds the object through the synthetic
 * default-argument constructor so the absent field takes its declared default. toJson always
 * writes both keys, and the reflected constructor is cached after its first lookup.
 */
package com.solvevio.voice_live.base.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GiftCntInfoJsonAdapter(moshi: Moshi) : JsonAdapter<GiftCntInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("count", "desc")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "cnt")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "moral")


    @Volatile
    var constructorRef: Constructor<GiftCntInfo>? = null

    override fun fromJson(reader: JsonReader): GiftCntInfo {
        // Placeholder only: if count is absent, bit 0 stays set and the constructor substitutes
        // the declared default 1 instead of this 0.
        var cnt: Int = 0
        var moral: String? = null

        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for count is rejected with the exception built by
                    // Util.unexpectedNull, because cnt is a non-null Int.
                    cnt =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cnt", "count", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    moral =  stringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
            }
        }
        reader.endObject()
        // Example: {"desc":"x"} leaves mask = -1 & ~2 = -3, not -4, so the default-argument
        // constructor runs and cnt becomes 1.
        if (mask == -4) {
            return GiftCntInfo(
                cnt = cnt,
                moral = moral
            )
        } else {
            val localConstructor: Constructor<GiftCntInfo> = constructorRef ?:
            GiftCntInfo::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { constructorRef = it }
            // The trailing null fills the DefaultConstructorMarker parameter that the synthetic
            // constructor requires.
            return localConstructor.newInstance(cnt, moral , mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, info: GiftCntInfo?) {
        if (info == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("count")
        intAdapter.toJson(writer,  info.cnt)
        writer.name("desc")
        stringAdapter.toJson(writer, info.moral)
        writer.endObject()
    }

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("GiftCntInfo").append(')')
    }
}
