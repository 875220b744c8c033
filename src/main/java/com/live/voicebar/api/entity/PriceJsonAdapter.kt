/*
 * Reads and writes Price as a JSON object with ten snake_case keys, using one value adapter per
 * value type, shared across fields. fromJson walks the object once. It stores each recognised key
 * in a local, clears that key's bit in mask, and rejects JSON null for fields declared non-null.
 * If the mask shows all ten keys, the values go to the direct constructor. If any key is missing,
 * they go to the default-argument constructor, which applies the class defaults to exactly the
 * missing ones. toJson writes all ten keys in the same order.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PriceJsonAdapter(moshi: Moshi) : JsonAdapter<Price>() {

    /**
     * Each name's position is the index selectName returns and picks the bit cleared in mask: id
     * is index 0 and bit 1, and origin_price is index 9 and bit 0x200.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "avatar",
        "price",
        "origin_floor_price",
        "volume",
        "deals",
        "change",
        "exchange",
        "exchange_avatar",
        "origin_price"
    )

    /**
     * One String adapter serves id, avatar, price and volume; each call site rejects a null result
     * from it.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * The boxed Float type lets a JSON null reach the two nullable price fields as null.
     */
    private val floatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType, emptySet(), "originFloorPrice")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "deals")

    /**
     * Built from String like stringAdapter, but its results go to exchange and exchangeAvatar,
     * which keep null.
     */
    private val stringOrNullAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "exchange")

    /**
     * Holds the default-argument constructor, looked up on the first fromJson call that misses a
     * key. Volatile makes it visible across threads, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Price>? = null


    override fun fromJson(reader: JsonReader): Price? {
        // These starting values never reach the result. A key that is read overwrites its local,
        // and a missing key leaves its mask bit set, so the constructor uses the class default
        // instead.
        var id: String? = ""
        var avatar: String?
        avatar = ""
        var price: String?
        price = ""
        var originFloorPrice: Float?
        originFloorPrice = 0f
        var volume: String?
        volume = ""
        var deals: Long
        deals = 0L
        var change: Long
        change = 0L
        var exchange: String? = null
        var exchangeAvatar: String? = ""
        var originPrice: Float? = 0f
        // Each cleared bit marks a field that was read from the JSON
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            val index = reader.selectName(options)
            when (index) {
                -1 -> {
                    // Unknown keys are skipped, name and value, since selectName does not consume
                    // a name it fails to match.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "id",
                        "id",
                        reader
                    )
                    mask = mask and 1.inv()
                }
                1 -> {
                    avatar = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "avatar",
                        "avatar",
                        reader
                    )
                    mask = mask and 2.inv()
                }
                2 -> {
                    price = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "price",
                        "price",
                        reader
                    )
                    mask = mask and 4.inv()
                }
                3 -> {
                    // No null check here: origin_floor_price may be JSON null, which then replaces
                    // the 0f default.
                    originFloorPrice = floatAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    volume = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "volume",
                        "volume",
                        reader
                    )
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    // A JSON null for deals or change throws rather than becoming 0.
                    deals =  longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "deals",
                        "deals",
                        reader
                    )

                    mask = mask and 0x20.inv()
                }
                6 -> {
                    change =  longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "change",
                        "change",
                        reader
                    )
                    mask = mask and 0x40.inv()
                }
                7 -> {
                    exchange = stringOrNullAdapter.fromJson(reader)
                    mask = mask and 0x80.inv()
                }
                8 -> {
                    exchangeAvatar = stringOrNullAdapter.fromJson(reader)
                    mask = mask and 0x100.inv()
                }
                9 -> {
                    originPrice = floatAdapter.fromJson(reader)
                    mask = mask and 0x200.inv()
                }
            }
        }
        reader.endObject()
        // All fields were present, so no defaults are needed
        if (mask == -1024) {
            return Price(
                id = id as String,
                avatar = avatar as String,
                price = price as String,
                originFloorPrice = originFloorPrice,
                volume = volume as String,
                deals = deals,
                change = change,
                exchange = exchange,
                exchangeAvatar = exchangeAvatar,
                originPrice = originPrice
            )
        }
        var localConstructor = constructorRef
        if (localConstructor == null) {
            localConstructor = Price::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                Float::class.javaObjectType,
                String::class.java,
                Long::class.java,
                Long::class.java,
                String::class.java,
                String::class.java,
                Float::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )

            this.constructorRef = localConstructor
        }
        // Example: JSON with only id and price gives mask -1 and not 1 and not 4, which is -6. The
        // bits for avatar, origin_floor_price and the rest stay set, so those fields take their
        // class defaults. The trailing null fills the marker parameter that sets this constructor
        // apart.
        val result = localConstructor.newInstance(
            id,
            avatar,
            price,
            originFloorPrice,
            volume,
            deals,
            change,
            exchange,
            exchangeAvatar,
            originPrice,
            mask,
            null
        )
        return result
    }

    override fun toJson(writer: JsonWriter, price: Price?) {
        if (price == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, price.id)
        writer.name("avatar")
        stringAdapter.toJson(writer, price.avatar)
        writer.name("price")
        stringAdapter.toJson(writer, price.price)
        writer.name("origin_floor_price")
        floatAdapter.toJson(writer, price.originFloorPrice)
        writer.name("volume")
        stringAdapter.toJson(writer, price.volume)
        writer.name("deals")
        longAdapter.toJson(writer, price.deals)
        writer.name("change")
        longAdapter.toJson(writer, price.change)
        writer.name("exchange")
        stringOrNullAdapter.toJson(writer, price.exchange)
        writer.name("exchange_avatar")
        stringOrNullAdapter.toJson(writer, price.exchangeAvatar)
        writer.name("origin_price")
        floatAdapter.toJson(writer, price.originPrice)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Price)"
    }
}
