/*
 * Reads and writes RecommendMatchTagInfoRet as a JSON object whose only known key is
 * "rec_cate_list". fromJson clears one mask bit when that key appears. It then builds the result
 * with the primary constructor, or with the reflected defaults constructor cached in
 * constructorRef when the key was absent.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RecommendMatchTagInfoRetJsonAdapter(moshi: Moshi) :
        JsonAdapter<RecommendMatchTagInfoRet>() {

    private val options: JsonReader.Options = JsonReader.Options.of("rec_cate_list")

    private val nullableListOfRecommendMatchTagInfoAdapter:
            JsonAdapter<MutableList<RecommendMatchTagInfo>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
                    RecommendMatchTagInfo::class.java), emptySet(), "list")

    @Volatile
    private var constructorRef: Constructor<RecommendMatchTagInfoRet>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"RecommendMatchTagInfoRet"})"
    }

    override fun fromJson(reader: JsonReader): RecommendMatchTagInfoRet {
        // -1 means "rec_cate_list" was not seen, and reading it, even as JSON null, clears bit 0
        // and gives -2.
        var mask0 = -1
        var recCateList: MutableList<RecommendMatchTagInfo>? = null
        return reader.run {
            beginObject()
            while (hasNext()) {
                when (selectName(options)) {
                    0 -> {
                        recCateList = nullableListOfRecommendMatchTagInfoAdapter.fromJson(reader)
                        mask0 = mask0 and (1.inv())
                    }
                    -1 -> {
                        // Any other key is skipped along with its value, so unrelated fields do
                        // not fail parsing.
                        skipName()
                        skipValue()
                    }
                }
            }
            endObject()
            // Every defaulted property was read: the primary constructor can be used
            if (mask0 == -2) {
                return RecommendMatchTagInfoRet(recCateList)
            }
            var local = constructorRef
            if (local == null) {
                // The parameter types are List, int and the marker class, which match Kotlin's
                // defaults constructor for a one-argument class.
                local = RecommendMatchTagInfoRet::class.java.getDeclaredConstructor(List::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                constructorRef = local
            }
            // For {} mask0 stays -1, so the list parameter takes its declared default, an empty
            // mutable list, rather than the null in recCateList.
            local.newInstance(
                    recCateList, /* p0 */
                    mask0, /* p1 */
                    null)
        }!!
    }

    override fun toJson(writer: JsonWriter, value: RecommendMatchTagInfoRet?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            name("rec_cate_list")
            nullableListOfRecommendMatchTagInfoAdapter.toJson(writer, value.list)
            endObject()
        }
    }
}
