/*
 * Maps GoldenDogPredictWrapper to and from a JSON object with the keys list and total_tomorrow.
 * fromJson reads each known key through its delegate adapter, clears one mask bit per key seen and
 * skips all other keys. If both keys appeared it uses the plain constructor. Otherwise it uses the
 * reflective defaults constructor cached in constructorRef, so the missing property gets its
 * declared default.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.collections.emptySet

/**
 * JSON adapter for [GoldenDogPredictWrapper].
 */
class GoldenDogPredictWrapperJsonAdapter(moshi: Moshi) : JsonAdapter<GoldenDogPredictWrapper>() {

    /**
     * Indexes 0 and 1 here match the when branches and mask bits 0 and 1. Reordering one requires
     * reordering the others.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("list", "total_tomorrow")

    private val listAdapter: JsonAdapter<List<GoldenDog>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, GoldenDog::class.java), emptySet(), "list")
    private val totalTomorrowAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "totalTomorrow")

    @Volatile
    private var constructorRef: Constructor<GoldenDogPredictWrapper>? = null

    override fun fromJson(reader: JsonReader): GoldenDogPredictWrapper {
        var list: List<GoldenDog>? = null
        var totalTomorrow: Long? = null
        // One bit per property; a cleared bit marks a value that was read from the JSON.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    list = listAdapter.fromJson(reader)
                    // An explicit JSON null still clears the bit, so list becomes null instead of
                    // the empty-list default.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    totalTomorrow = totalTomorrowAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // 0xfffffffc means bits 0 and 1 are both cleared. With only list present, the mask is
        // 0xfffffffe: bit 1 stays set, and the defaults constructor sets totalTomorrow to 0.
        if (mask0 == 0xfffffffc.toInt()) {
            return GoldenDogPredictWrapper(list = list, totalTomorrow = totalTomorrow)
        }
        // Absent properties take their default values through the synthetic defaults constructor.
        val localConstructor = this.constructorRef
            ?: GoldenDogPredictWrapper::class.java.getDeclaredConstructor(
                List::class.java,
                Long::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        // mask0 selects which arguments are replaced by defaults, and the trailing null fills the
        // marker parameter of the synthetic constructor.
        return localConstructor.newInstance(list, totalTomorrow, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: GoldenDogPredictWrapper?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("list")
        listAdapter.toJson(writer, value.list)
        writer.name("total_tomorrow")
        // Output keys follow the options order. Null values are written or dropped according to
        // the writer's serializeNulls setting.
        totalTomorrowAdapter.toJson(writer, value.totalTomorrow)
        writer.endObject()
    }

    /**
     * 45 is the exact length of the result: 21 prefix characters, 23 for the class name and the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("GoldenDogPredictWrapper").append(')')
    }
}
