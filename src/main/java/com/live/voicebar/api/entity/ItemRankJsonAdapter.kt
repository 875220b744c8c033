/*
 * Reads and writes ItemRank JSON objects with the keys rank and color through one String adapter.
 * Unlike the other adapters here, neither key rejects null. An explicit JSON null is stored as
 * null, while an absent key leaves its mask bit set so that the reflective constructor applies
 * ItemRank's empty-string default. The constructor is called directly only when both keys appear.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION", "unused", "UnnecessaryParentheses", "UnnecessaryVariable", "UnnecessaryAnnotationUseSiteTarget", "UnnecessaryInheritDelegate", "MaxLineLength", "RemoveExplicitSuperQualifier", "PropertyName", "SENSELESS_COMPARISON", "USELESS_CAST", "ClassName", "unused")
class ItemRankJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ItemRank>() {
    private val options: JsonReader.Options = JsonReader.Options.of("rank", "color")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "rank")

    @Volatile
    private var constructorRef: Constructor<ItemRank>? = null

    override fun fromJson(reader: JsonReader): ItemRank {
        var rank: String? = null
        var color: String? = null
        // Example: {"color":null} clears only bit 1, giving 0xfffffffd, so rank takes its default
        // while color stays null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    rank = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    color = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc means bits 0 and 1 are both clear, so both names were read at least once,
        // whether or not their values were null.
        if (mask0 == 0xfffffffc.toInt()) {
            // Every parameter was read from the JSON
            return ItemRank(
                    rank = rank,
                    color = color
                    )
        } else {
            // Reflection with default constructor marker parameter
            @Suppress("UNCHECKED_CAST") var localConstructor: Constructor<ItemRank>? =
                    constructorRef
            if (localConstructor == null) {
                // Parameters are the two Strings, the Int mask and the marker type, and the result
                // is cached in constructorRef for later calls.
                localConstructor = ItemRank::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }
            val localConstructor2 = localConstructor
            // Call the constructor with the same parameters
            return localConstructor2.newInstance(
                    rank,
                    color,
                    mask0,
                    null
            )
        }
    }

    /**
     * Both keys are always written, even when their values are null.
     */
    override fun toJson(writer: JsonWriter, value: ItemRank?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("rank")
        stringAdapter.toJson(writer, value.rank)
        writer.name("color")
        stringAdapter.toJson(writer, value.color)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ItemRank)"
}
