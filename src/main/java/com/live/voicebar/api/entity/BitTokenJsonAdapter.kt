/*
 * Converts BitToken to and from a JSON object of 23 keys holding strings, floats, ints and two
 * ShareLink objects. fromJson walks the object once. It routes each key by its index in options to
 * the matching adapter and clears that index's bit in a mask, skipping unknown keys. If every key
 * appeared, it calls the constructor by name. Otherwise it invokes a reflectively found
 * default-argument constructor, cached in constructorRef, whose mask tells it which parameters to
 * default. toJson writes all 23 keys back in options order.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BitTokenJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BitToken>() {

    /**
     * Volatile cache for the reflective constructor. Concurrent first calls may each do the
     * lookup, and the last write stores an equal value.
     */
    @Volatile
    private var constructorRef: Constructor<BitToken>? = null

    /**
     * Each name's position is its branch index and mask bit in fromJson. Reordering or inserting a
     * name here must be matched in the when branches and in the all-present mask constant.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "symbol", "desc", "logo",
        "background", "new_price", "new_price_str", "volume", "volume_str", "high_price", "low_price",
        "price_change", "price_change_percent", "high_price_str", "low_price_str", "price_change_str",
        "price_change_percent_str", "att_status", "atts", "post_count", "twitter", "instagram", "share_url")

    /**
     * Used only for id, whose value may not be JSON null.
     */
    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Shared by the 11 nullable string keys other than id.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "name")

    /**
     * Adapter for the boxed Float type, matching the Float? parameters. It is shared by the six
     * float keys from new_price through price_change_percent.
     */
    private val floatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType, emptySet(),
        "price")

    /**
     * Shared by att_status, atts and post_count, each of which rejects JSON null below.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "followStatus")

    /**
     * Shared by the twitter and instagram keys; either may decode to null.
     */
    private val shareLinkAdapter: JsonAdapter<ShareLink?> = moshi.adapter(ShareLink::class.java, emptySet(),
        "twitter")

    /**
     * Each local mirrors one constructor parameter. The nullable ones start at null, so an absent
     * key and an explicit null look alike until the mask tells them apart.
     */
    override fun fromJson(reader: JsonReader): BitToken {
        var id: String? = null
        var symbol: String? = null
        var desc: String? = null
        var logo: String? = null
        var background: String? = null
        var newPrice: Float? = null
        var newPriceStr: String? = null
        var volume: Float? = null
        var volumeStr: String? = null
        var highPrice: Float? = null
        var lowPrice: Float? = null
        var priceChange: Float? = null
        var priceChangePercent: Float? = null
        var highPriceStr: String? = null
        var lowPriceStr: String? = null
        var priceChangeStr: String? = null
        var priceChangePercentStr: String? = null
        // 0 is only a placeholder for these primitives. If the key never appears, its bit stays
        // set and the constructor uses the declared default instead.
        var followStatus: Int = 0
        var followCount: Int = 0
        var postCount: Int = 0
        var twitterLink: ShareLink? = null
        var instagramLink: ShareLink? = null
        var shareUrl: String? = null
        // Bits of absent properties stay set so the synthetic constructor applies their defaults
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null for id throws a JsonDataException naming both the property
                    // and the JSON key. A missing id key instead just leaves bit 0 set.
                    id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    mask = mask and (1 shl 0).inv()
                }
                1 -> {
                    symbol = stringAdapter.fromJson(reader)
                    mask = mask and (1 shl 1).inv()
                }
                2 -> {
                    desc = stringAdapter.fromJson(reader)
                    mask = mask and (1 shl 2).inv()
                }
                3 -> {
                    logo = stringAdapter.fromJson(reader)
                    mask = mask and (1 shl 3).inv()
                }
                4 -> {
                    background = stringAdapter.fromJson(reader)
                    mask = mask and (1 shl 4).inv()
                }
                5 -> {
                    // A JSON null here is stored as null and still clears the bit, so the field
                    // ends up null rather than defaulted.
                    newPrice = floatAdapter.fromJson(reader)
                    mask = mask and (1 shl 5).inv()
                }
                6 -> {
                    newPriceStr = stringAdapter.fromJson(reader)
                    mask = mask and (1 shl 6).inv()
                }
                7 -> {
                    volume = floatAdapter.fromJson(reader)
                    mask = mask and (1 shl 7).inv()
                }
                8 -> {
                    volumeStr = stringAdapter.fromJson(reader)
                    mask = mask and (1 shl 8).inv()
                }
                9 -> {
                    highPrice = floatAdapter.fromJson(reader)
                    mask = mask and (1 shl 9).inv()
                }
                10 -> {
                    lowPrice = floatAdapter.fromJson(reader)
                    mask = mask and (1 shl 10).inv()
                }
                11 -> {
                    priceChange = floatAdapter.fromJson(reader)
                    mask = mask and (1 shl 11).inv()
                }
                12 -> {
                    priceChangePercent = floatAdapter.fromJson(reader)
                    mask = mask and (1 shl 12).inv()
                }
                13 -> {
                    highPriceStr = stringAdapter.fromJson(reader)
                    mask = mask and (1 shl 13).inv()
                }
                14 -> {
                    lowPriceStr = stringAdapter.fromJson(reader)
                    mask = mask and (1 shl 14).inv()
                }
                15 -> {
                    priceChangeStr = stringAdapter.fromJson(reader)
                    mask = mask and (1 shl 15).inv()
                }
                16 -> {
                    priceChangePercentStr = stringAdapter.fromJson(reader)
                    mask = mask and (1 shl 16).inv()
                }
                17 -> {
                    // Unlike the float keys, null is rejected here because these three constructor
                    // parameters are primitive int.
                    followStatus = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("followStatus", "att_status", reader)
                    mask = mask and (1 shl 17).inv()
                }
                18 -> {
                    followCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("followCount", "atts", reader)
                    mask = mask and (1 shl 18).inv()
                }
                19 -> {
                    postCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("postCount", "post_count", reader
                    )
                    mask = mask and (1 shl 19).inv()
                }
                20 -> {
                    // Either a JSON null or an object clears bit 20; the ShareLink adapter decides
                    // how the object's own fields parse.
                    twitterLink = shareLinkAdapter.fromJson(reader)
                    mask = mask and (1 shl 20).inv()
                }
                21 -> {
                    instagramLink = shareLinkAdapter.fromJson(reader)
                    mask = mask and (1 shl 21).inv()
                }
                22 -> {
                    shareUrl = stringAdapter.fromJson(reader)
                    mask = mask and (1 shl 22).inv()
                }
                -1 -> {
                    // Keys not in options are consumed name and value together, so the loop stays
                    // aligned on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All 23 JSON properties were present; only the trailing non-JSON parameter keeps its default
        if (mask == -8388608) {
            // The id cast holds here because bit 0 was cleared and a null id was already rejected.
            // The trailing non-JSON parameter is left out, so Kotlin fills in its default.
            return BitToken(
                id = id as String,
                symbol = symbol,
                desc = desc,
                logo = logo,
                background = background,
                newPrice = newPrice,
                newPriceStr = newPriceStr,
                volume = volume,
                volumeStr = volumeStr,
                highPrice = highPrice,
                lowPrice = lowPrice,
                priceChange = priceChange,
                priceChangePercent = priceChangePercent,
                highPriceStr = highPriceStr,
                lowPriceStr = lowPriceStr,
                priceChangeStr = priceChangeStr,
                priceChangePercentStr = priceChangePercentStr,
                followStatus = followStatus,
                followCount = followCount,
                postCount = postCount,
                twitter = twitterLink,
                instagram = instagramLink,
                shareUrl = shareUrl
            )
        }
        // The parameter list follows the 23 JSON properties in options order, then one
        // CollectionSortType parameter that JSON never supplies, then the mask int and the marker.
        // Any mismatch makes getDeclaredConstructor throw NoSuchMethodException.
        val localConstructor: Constructor<BitToken> = this.constructorRef
            ?: BitToken::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Float::class.javaObjectType,
                String::class.java,
                Float::class.javaObjectType,
                String::class.java,
                Float::class.javaObjectType,
                Float::class.javaObjectType,
                Float::class.javaObjectType,
                Float::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                ShareLink::class.java,
                ShareLink::class.java,
                String::class.java,
                CollectionSortType::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // For example, with only id and symbol present the mask is -4, so bits 2 through 23 tell
        // the constructor to default every other field, including the CollectionSortType slot
        // passed as null.
        return localConstructor.newInstance(id, symbol, desc, logo, background, newPrice, newPriceStr, volume,
            volumeStr, highPrice, lowPrice, priceChange, priceChangePercent, highPriceStr, lowPriceStr,
            priceChangeStr, priceChangePercentStr, followStatus, followCount, postCount, twitterLink,
            instagramLink, shareUrl, null, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: BitToken?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes every key in options order on each call. The CollectionSortType parameter has no
        // key, so its value is not carried through JSON.
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("symbol")
        stringAdapter.toJson(writer, value_.symbol)
        writer.name("desc")
        stringAdapter.toJson(writer, value_.desc)
        writer.name("logo")
        stringAdapter.toJson(writer, value_.logo)
        writer.name("background")
        stringAdapter.toJson(writer, value_.background)
        writer.name("new_price")
        floatAdapter.toJson(writer, value_.newPrice)
        writer.name("new_price_str")
        stringAdapter.toJson(writer, value_.newPriceStr)
        writer.name("volume")
        floatAdapter.toJson(writer, value_.volume)
        writer.name("volume_str")
        stringAdapter.toJson(writer, value_.volumeStr)
        writer.name("high_price")
        floatAdapter.toJson(writer, value_.highPrice)
        writer.name("low_price")
        floatAdapter.toJson(writer, value_.lowPrice)
        writer.name("price_change")
        floatAdapter.toJson(writer, value_.priceChange)
        writer.name("price_change_percent")
        floatAdapter.toJson(writer, value_.priceChangePercent)
        writer.name("high_price_str")
        stringAdapter.toJson(writer, value_.highPriceStr)
        writer.name("low_price_str")
        stringAdapter.toJson(writer, value_.lowPriceStr)
        writer.name("price_change_str")
        stringAdapter.toJson(writer, value_.priceChangeStr)
        writer.name("price_change_percent_str")
        stringAdapter.toJson(writer, value_.priceChangePercentStr)
        writer.name("att_status")
        // followStatus, followCount and postCount are ints, so these three keys always carry a
        // number.
        intAdapter.toJson(writer, value_.followStatus)
        writer.name("atts")
        intAdapter.toJson(writer, value_.followCount)
        writer.name("post_count")
        intAdapter.toJson(writer, value_.postCount)
        writer.name("twitter")
        shareLinkAdapter.toJson(writer, value_.twitter)
        writer.name("instagram")
        shareLinkAdapter.toJson(writer, value_.instagram)
        writer.name("share_url")
        stringAdapter.toJson(writer, value_.shareUrl)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(BitToken)"
}
