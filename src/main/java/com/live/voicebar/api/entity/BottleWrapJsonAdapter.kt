/*
 * Reads and writes BottleWrap as a JSON object with one key, "bottle", and hands its value to a
 * Moshi adapter for Bottle. fromJson records in a bit mask whether the key appeared. From that
 * mask it picks either the plain constructor or Kotlin's default-argument constructor. toJson
 * throws on a null wrapper instead of writing null.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BottleWrapJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BottleWrap>() {
    private val options: JsonReader.Options = JsonReader.Options.of("bottle")
    private val bottleAdapter: JsonAdapter<Bottle?> = moshi.adapter(Bottle::class.java, emptySet(), "bottle")
    /**
     * The default-argument constructor is looked up by reflection when first needed and then
     * cached. The field is volatile so other threads see the cached reference.
     */
    @Volatile
    private var constructorRef: Constructor<BottleWrap>? = null

    /**
     * Capacity 32 matches the length of "GeneratedJsonAdapter(BottleWrap)": 21 + 10 + 1
     * characters.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("BottleWrap").append(')')
    }

    override fun fromJson(reader: JsonReader): BottleWrap {
        var bottle: Bottle? = null
        // All bits start set and reading "bottle" clears bit 0, so a final mask of -2 means the
        // key was present.
        var mask: Int = 0.inv()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // 未知字段，跳过名字和值
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // If "bottle" appears more than once, the later value overwrites the earlier
                    // one.
                    bottle = bottleAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
            }
        }
        reader.endObject()
        // 有字段未出现时，走带默认值掩码的合成构造函数
        return if (mask != -2) {
            val localConstructor: Constructor<BottleWrap> = constructorRef
                ?: BottleWrap::class.java.getDeclaredConstructor(Bottle::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).apply {
                    constructorRef = this
                }
            // Set bits tell the constructor which parameters take their defaults. When "bottle" is
            // absent the mask stays -1, so bottle gets its default null; the trailing null fills
            // the marker parameter.
            localConstructor.newInstance(bottle, mask, null)
        } else {
            BottleWrap(bottle)
        }
    }

    override fun toJson(writer: JsonWriter, wrap: BottleWrap?) {
        if (wrap == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("bottle")
        bottleAdapter.toJson(writer, wrap.bottle)
        writer.endObject()
    }
}
