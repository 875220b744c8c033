/*
 * Converts MemberActive to and from JSON with Moshi, mapping the snake_case keys in options to
 * properties by index. fromJson reads keys in any order, hands each value to a child adapter and
 * clears that property's bit in a mask. When every key was seen it calls the primary constructor;
 * otherwise it reflects on the Kotlin synthetic default constructor so missing keys get their
 * declared defaults. toJson writes all eleven keys in a fixed order.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi

import java.lang.reflect.Constructor

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonWriter

class MemberActiveJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MemberActive>() {
    /**
     * The index in this list is the number selectName returns and the bit position cleared in
     * fromJson. The order must match both the when branches and the mask constants.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "coll", "item", "time", "gas_price",
        "buy_price", "sell_price", "cost",
        "mint_num", "profit", "profit_rate",
        "activity_type"
    )

    private val collectionAdapter = moshi.adapter<Collection?>(
        Collection::class.java, emptySet<Annotation>(),
        "collection"
    )

    private val itemAdapter = moshi.adapter<Item?>(
        Item::class.java, emptySet<Annotation>(),
        "item"
    )

    private val timeAdapter = moshi.adapter<Long?>(
        Long::class.javaObjectType, emptySet<Annotation>(),
        "time"
    )

    /**
     * One Price adapter serves gas_price, buy_price, sell_price, cost and profit. integerAdapter
     * likewise serves mint_num, profit_rate and activity_type.
     */
    private val priceAdapter = moshi.adapter<Price?>(
        Price::class.java, emptySet<Annotation>(),
        "gasPrice"
    )

    private val integerAdapter = moshi.adapter<Int?>(
        Int::class.javaObjectType, emptySet<Annotation>(),
        "mintNum"
    )

    @Volatile
    private var constructorRef: Constructor<MemberActive>? = null

    override fun fromJson(reader: JsonReader): MemberActive? {
        var collection: Collection? = null
        var item: Item? = null
        var time: Long? = null
        var gasPrice: Price? = null
        var buyPrice: Price? = null
        var sellPrice: Price? = null
        var cost: Price? = null
        var mintNum: Int? = null
        var profit: Price? = null
        var profitRate: Int? = null
        var activeType: Int? = null
        // All bits start set, and bit i is cleared when the key at options index i is read, so a
        // set bit marks a missing key.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // -1 means the name is not in options. That name is not consumed, so it must be
            // skipped before its value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null is stored as null and still clears the bit, so it is
                    // not replaced by a default.
                    collection = collectionAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    item = itemAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    time = timeAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }

                3 -> {
                    gasPrice = priceAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }

                4 -> {
                    buyPrice = priceAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }

                5 -> {
                    sellPrice = priceAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }

                6 -> {
                    cost = priceAdapter.fromJson(reader)
                    mask = mask and 0x40.inv()
                }

                7 -> {
                    mintNum = integerAdapter.fromJson(reader)
                    mask = mask and 0x80.inv()
                }

                8 -> {
                    profit = priceAdapter.fromJson(reader)
                    mask = mask and 0x100.inv()
                }

                9 -> {
                    profitRate = integerAdapter.fromJson(reader)
                    mask = mask and 0x200.inv()
                }

                10 -> {
                    activeType = integerAdapter.fromJson(reader)
                    mask = mask and 0x400.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffff800 is -1 with the low 11 bits cleared, meaning all eleven keys appeared.
        if (mask == 0xfffff800.toInt()) {
            // All parameters are available.
            return MemberActive(
                collection,
                item,
                time,
                gasPrice,
                buyPrice,
                sellPrice,
                cost,
                mintNum,
                profit,
                profitRate,
                activeType
            )
        }

        // Missing fields: go through the synthetic constructor that fills in defaults by mask
        val localConstructor = this.constructorRef
        // The parameter list is the eleven property types plus the int mask and the
        // DefaultConstructorMarker that Kotlin adds to constructors with default arguments.
        // Example: JSON with only coll gives mask 0xfffffffe. Bit 0 passes collection through, and
        // the set bits make time -1, mintNum 0, profitRate 0, activeType 1 and the rest null.
        return (localConstructor
            ?: MemberActive::class.java.getDeclaredConstructor(
                Collection::class.java, Item::class.java, Long::class.javaObjectType,
                Price::class.java, Price::class.java, Price::class.java, Price::class.java,
                Int::class.javaObjectType, Price::class.java, Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                this.constructorRef = it
            }).newInstance(
            collection,
            item,
            time,
            gasPrice,
            buyPrice,
            sellPrice,
            cost,
            mintNum,
            profit,
            profitRate,
            activeType,
            mask,
            null
        )
    }

    /**
     * Writes every key even when its value is null. A null MemberActive itself is rejected unless
     * the adapter is wrapped with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: MemberActive?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("coll")
        collectionAdapter.toJson(writer, value_.collection)
        writer.name("item")
        itemAdapter.toJson(writer, value_.item)
        writer.name("time")
        timeAdapter.toJson(writer, value_.time)
        writer.name("gas_price")
        priceAdapter.toJson(writer, value_.gasPrice)
        writer.name("buy_price")
        priceAdapter.toJson(writer, value_.buyPrice)
        writer.name("sell_price")
        priceAdapter.toJson(writer, value_.sellPrice)
        writer.name("cost")
        priceAdapter.toJson(writer, value_.cost)
        writer.name("mint_num")
        integerAdapter.toJson(writer, value_.mintNum)
        writer.name("profit")
        priceAdapter.toJson(writer, value_.profit)
        writer.name("profit_rate")
        integerAdapter.toJson(writer, value_.profitRate)
        writer.name("activity_type")
        integerAdapter.toJson(writer, value_.activeType)
        writer.endObject()
    }

    /**
     * 34 is the exact length of "GeneratedJsonAdapter(MemberActive)": 21 + 12 + 1.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("MemberActive")
        append(')')
    }
}
