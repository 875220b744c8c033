/*
 * Converts ExchangeGranularity to and from JSON objects with the keys "exchange_data",
 * "granularity_start" and "granularity_end". The list value goes to an adapter for
 * List<ExchangeBean>, so each element is handled by the adapter Moshi supplies for ExchangeBean.
 * One String adapter serves both range keys. fromJson records the keys it has seen in mask0. It
 * builds the object directly when all three keys were present, and otherwise through a cached
 * reflective constructor that fills the defaults. toJson writes all three keys in a fixed order.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import java.lang.reflect.Constructor

internal class ExchangeGranularityJsonAdapter(moshi: Moshi) : JsonAdapter<ExchangeGranularity>() {

    private val options: JsonReader.Options = JsonReader.Options.of("exchange_data", "granularity_start", "granularity_end")

    /**
     * The parameterized type keeps ExchangeBean as the element type, which a plain List class
     * would lose. A JSON null yields a null list.
     */
    private val exchangeBeanListAdapter: JsonAdapter<List<ExchangeBean>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ExchangeBean::class.java), emptySet(), "exchangeDataList")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "granularityStart")

    @Volatile
    private var constructorRef: Constructor<ExchangeGranularity>? = null

    override fun fromJson(reader: JsonReader): ExchangeGranularity {
        reader.beginObject()
        var exchangeDataList: List<ExchangeBean>? = null
        var granularityStart: String? = null
        var granularityEnd: String? = null
        // Bit 0 tracks exchange_data, bit 1 tracks granularity_start and bit 2 tracks
        // granularity_end.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    exchangeDataList = this.exchangeBeanListAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    granularityStart = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    granularityEnd = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                else -> Unit
            }
        }
        reader.endObject()
        if (mask0 == -8) {
            return ExchangeGranularity(exchangeDataList, granularityStart, granularityEnd)
        }
        // The erased List class appears in the signature because JVM constructor descriptors carry
        // no generic parameters.
        val localConstructor = this.constructorRef
                ?: ExchangeGranularity::class.java.getDeclaredConstructor(List::class.java, String::class.java,
                        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).apply {
                    this@ExchangeGranularityJsonAdapter.constructorRef = this
                }
        // Example: an object with only the two strings leaves mask0 at -7. Bit 0 is still set, so
        // exchangeDataList takes its default of null.
        return localConstructor.newInstance(exchangeDataList, granularityStart, granularityEnd, mask0, null)
    }

    override fun toJson(writer: JsonWriter, `value_`: ExchangeGranularity?) {
        if (`value_` == null) {
            throw kotlin.NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("exchange_data")
        this.exchangeBeanListAdapter.toJson(writer, `value_`.exchangeDataList)
        writer.name("granularity_start")
        this.stringAdapter.toJson(writer, `value_`.granularityStart)
        writer.name("granularity_end")
        this.stringAdapter.toJson(writer, `value_`.granularityEnd)
        writer.endObject()
    }

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("ExchangeGranularity").append(')')
    }
}
