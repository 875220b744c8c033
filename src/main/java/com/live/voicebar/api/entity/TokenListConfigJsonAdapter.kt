/*
 * Converts TokenListConfig to and from a JSON object with four optional keys. fromJson reads each
 * key it finds through that key's adapter; coin_icon and default_granularity share one string
 * adapter. It clears one mask bit per key read, and the mask decides whether the plain constructor
 * or the cached reflective one with defaults builds the result. toJson writes all four keys in
 * fixed order.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

class TokenListConfigJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TokenListConfig>() {

    private val options: JsonReader.Options = JsonReader.Options.of("granularity_list", "coin_icon",
            "exchange_list", "default_granularity")

    private val granularityListAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
            String::class.java), emptySet(), "granularityList")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "coinIcon")

    private val exchangeListAdapter: JsonAdapter<List<ExchangeInfo>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
            ExchangeInfo::class.java), emptySet(), "exchangeList")

    /**
     * Filled on the first object that lacks a key and reused after that; volatile makes the stored
     * constructor visible across threads.
     */
    @Volatile
    private var constructorRef: Constructor<TokenListConfig>? = null

    override fun fromJson(reader: JsonReader): TokenListConfig {
        var granularityList: List<String>? = null
        var coinIcon: String? = null
        var exchangeList: List<ExchangeInfo>? = null
        var defaultGranularity: String? = null
        // Bits 0 to 3 follow the options order; a bit left set means that key was absent and its
        // constructor default applies.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    granularityList = granularityListAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000001.inv()
                }
                1 -> {
                    // There is no null check: coin_icon: null stores null, while an absent
                    // coin_icon gets the empty-string default from the reflective constructor.
                    coinIcon = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000002.inv()
                }
                2 -> {
                    exchangeList = exchangeListAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000004.inv()
                }
                3 -> {
                    defaultGranularity = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000008.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0x0000000f.inv() means all four keys were present, so the read values, nulls included,
        // go straight to the constructor.
        if (mask0 == 0x0000000f.inv()) {
            return TokenListConfig(
                granularityList = granularityList,
                coinIcon = coinIcon,
                exchangeList = exchangeList,
                defaultGranularity = defaultGranularity
            )
        } else {
            // Example: JSON with only exchange_list clears bit 2 and leaves bits 0, 1 and 3 set,
            // so granularityList becomes null and coinIcon and defaultGranularity become empty
            // strings, whatever null locals are passed here.
            val localConstructor: Constructor<TokenListConfig> =
                this.constructorRef ?: TokenListConfig::class.java.getDeclaredConstructor(List::class.java,
                        String::class.java, List::class.java, String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            return localConstructor.newInstance(
                granularityList,
                coinIcon,
                exchangeList,
                defaultGranularity,
                mask0,
                /*DefaultConstructorMarker*/null
            )
        }
    }

    /**
     * Null fields are handed to their adapters, so each key's name is always given to the writer;
     * how a null value is then written is left to those adapters and the writer.
     */
    override fun toJson(writer: JsonWriter, value: TokenListConfig?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("granularity_list")
        granularityListAdapter.toJson(writer, value.granularityList)
        writer.name("coin_icon")
        stringAdapter.toJson(writer, value.coinIcon)
        writer.name("exchange_list")
        exchangeListAdapter.toJson(writer, value.exchangeList)
        writer.name("default_granularity")
        stringAdapter.toJson(writer, value.defaultGranularity)
        writer.endObject()
    }

    /**
     * 37 is the exact text length: 21 + 15 + 1.
     */
    override fun toString(): String = buildString(37) {
            append("GeneratedJsonAdapter(").append("TokenListConfig").append(')') }
}
