/*
 * Converts ExchangeBean to and from JSON objects with the keys "nums", "exchange" and
 * "exchange_name". Explicit JSON nulls are accepted: such a value is stored as null and still
 * counts as present. A missing key leaves its bit set in mask0, so the constructor default is used
 * instead. fromJson calls the direct constructor when all three keys appeared. Otherwise it uses
 * the cached reflective default-argument constructor. toJson writes every key in a fixed order.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonWriter
import java.lang.reflect.Constructor

internal class ExchangeBeanJsonAdapter(moshi: Moshi) : JsonAdapter<ExchangeBean>() {

    private val options: JsonReader.Options = JsonReader.Options.of("nums", "exchange", "exchange_name")

    /**
     * The boxed Int type lets a null pass through for both integer keys.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "nums")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "exchangeName")

    @Volatile
    private var constructorRef: Constructor<ExchangeBean>? = null

    override fun fromJson(reader: JsonReader): ExchangeBean {
        reader.beginObject()
        var nums: Int? = null
        var exchange: Int? = null
        var exchangeName: String? = null
        // Bit 0 tracks nums, bit 1 tracks exchange and bit 2 tracks exchange_name. A cleared bit
        // means that key was present in the JSON, even if its value was null.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    nums = this.integerAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    exchange = this.integerAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    exchangeName = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                else -> Unit
            }
        }
        reader.endObject()
        if (mask0 == -8) {
            return ExchangeBean(nums, exchange, exchangeName)
        }
        // The constructor is looked up once and then stored. Its signature is the three property
        // types followed by the int mask and the marker type.
        val localConstructor = this.constructorRef
                ?: ExchangeBean::class.java.getDeclaredConstructor(Int::class.javaObjectType, Int::class.javaObjectType,
                        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).apply {
                    this@ExchangeBeanJsonAdapter.constructorRef = this
                }
        // Example: {"nums":5} leaves mask0 at -2. Bits 1 and 2 select the defaults, giving
        // exchangeId 0 and exchangeName "".
        return localConstructor.newInstance(nums, exchange, exchangeName, mask0, null)
    }

    override fun toJson(writer: JsonWriter, `value_`: ExchangeBean?) {
        if (`value_` == null) {
            throw kotlin.NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("nums")
        this.integerAdapter.toJson(writer, `value_`.nums)
        writer.name("exchange")
        this.integerAdapter.toJson(writer, `value_`.exchangeId)
        writer.name("exchange_name")
        this.stringAdapter.toJson(writer, `value_`.exchangeName)
        writer.endObject()
    }

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("ExchangeBean").append(')')
    }
}
