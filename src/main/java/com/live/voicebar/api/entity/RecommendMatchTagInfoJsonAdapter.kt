/*
 * Reads and writes RecommendMatchTagInfo as a JSON object with keys "category_chn" and "list".
 * Both are nullable, so neither a missing key nor a JSON null is rejected. fromJson tracks in a
 * two-bit mask which defaulted properties appeared. It then chooses between the primary
 * constructor and the reflected defaults constructor, caching the latter in constructorRef.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RecommendMatchTagInfoJsonAdapter(moshi: Moshi) : JsonAdapter<RecommendMatchTagInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("category_chn", "list")

    private val categoryAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "category")

    /**
     * MutableList erases to java.util.List, so the adapter is requested for List<MatchTag>.
     */
    private val listAdapter: JsonAdapter<MutableList<MatchTag>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, MatchTag::class.java),
            emptySet(), "list")

    @Volatile
    private var constructorRef: Constructor<RecommendMatchTagInfo>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"RecommendMatchTagInfo"})"
    }

    override fun fromJson(reader: JsonReader): RecommendMatchTagInfo {
        // Bit 0 stands for category and bit 1 for list, and clearing both turns -1 into -4.
        var mask0 = -1
        var category: String? = null
        var list: MutableList<MatchTag>? = null
        return reader.run {
            beginObject()
            while (hasNext()) {
                when (selectName(options)) {
                    0 -> {
                        category = categoryAdapter.fromJson(reader)
                        mask0 = mask0 and (1.inv())
                    }
                    1 -> {
                        list = listAdapter.fromJson(reader)
                        mask0 = mask0 and (1 shl 1).inv()
                    }
                    -1 -> {
                        skipName()
                        skipValue()
                    }
                }
            }
            endObject()
            // Every defaulted property was read: the primary constructor can be used
            if (mask0 == -4) {
                return RecommendMatchTagInfo(category, list)
            }
            var local = constructorRef
            if (local == null) {
                // List::class.java matches the erased parameter type of the MutableList property.
                local = RecommendMatchTagInfo::class.java.getDeclaredConstructor(String::class.java,
                        List::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                constructorRef = local
            }
            local.newInstance(
                    category, /* p0 */
                    list, /* p1 */
                    mask0, /* p2 */
                    null)
        }!!
    }

    override fun toJson(writer: JsonWriter, value: RecommendMatchTagInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            // Keys are written in the same order as options.
            name("category_chn")
            categoryAdapter.toJson(writer, value.category)
            name("list")
            listAdapter.toJson(writer, value.list)
            endObject()
        }
    }
}
