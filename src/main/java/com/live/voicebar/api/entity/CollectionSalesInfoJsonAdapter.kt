/*
 * Maps CollectionSalesInfo to and from a JSON object with five known keys and skips unknown ones.
 * fromJson reads each value through an adapter for the boxed type and records the present keys in
 * a bitmask. If every key was present it calls the constructor directly; otherwise it fills the
 * missing properties through Kotlin's default-argument constructor, found by reflection once and
 * kept in constructorRef. toJson writes all five keys in a fixed order.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CollectionSalesInfoJsonAdapter(moshi: Moshi) : JsonAdapter<CollectionSalesInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("volume", "floor_price",
            "point_time", "avatar", "no_list")

    /**
     * This adapter serves both volume and floor_price, since both are Double?.
     */
    private val volumeAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaObjectType, emptySet(),
            "volume")

    private val pointTimeAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaObjectType, emptySet(),
            "pointTime")

    private val avatarAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "avatar")

    private val noListAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "noList")

    @Volatile
    private var constructorRef: Constructor<CollectionSalesInfo>? = null

    override fun fromJson(reader: JsonReader): CollectionSalesInfo {
        var localVolume: Double? = null
        var localFloorPrice: Double? = null
        var localPointTime: Long? = null
        var localAvatar: String? = null
        var localNoList: Int? = null
        // Bits 1, 2, 4, 8 and 16 stand for the five keys in options order, and each read clears
        // one of them.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    localVolume = volumeAdapter.fromJson(reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    localFloorPrice = volumeAdapter.fromJson(reader)
                    mask0 = mask0 and (2.inv())
                }
                2 -> {
                    localPointTime = pointTimeAdapter.fromJson(reader)
                    mask0 = mask0 and (4.inv())
                }
                3 -> {
                    localAvatar = avatarAdapter.fromJson(reader)
                    mask0 = mask0 and (8.inv())
                }
                4 -> {
                    localNoList = noListAdapter.fromJson(reader)
                    mask0 = mask0 and (16.inv())
                }
            }
        }
        reader.endObject()
        // -32 means the low five bits are all clear. If the JSON has only "volume" and "avatar",
        // the mask is -1 & ~1 & ~8 = -10, so the reflective path runs and floorPrice, pointTime
        // and noList get their defaults of 0.0, 0 and 0.
        return if (mask0 == -32) {
            CollectionSalesInfo(
                volume = localVolume,
                floorPrice = localFloorPrice,
                pointTime = localPointTime,
                avatar = localAvatar,
                noList = localNoList
            )
        } else {
            // The parameter list must match the property types and order exactly as boxed types,
            // followed by the primitive mask and the marker; otherwise getDeclaredConstructor
            // throws NoSuchMethodException.
            val localConstructor: Constructor<CollectionSalesInfo> = this.constructorRef ?:
            CollectionSalesInfo::class.java.getDeclaredConstructor(Double::class.javaObjectType,
                    Double::class.javaObjectType, Long::class.javaObjectType, String::class.java,
                    Int::class.javaObjectType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it }
            localConstructor.newInstance(localVolume, localFloorPrice, localPointTime,
                    localAvatar, localNoList, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: CollectionSalesInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("volume")
        volumeAdapter.toJson(writer, value_.volume)
        writer.name("floor_price")
        volumeAdapter.toJson(writer, value_.floorPrice)
        writer.name("point_time")
        pointTimeAdapter.toJson(writer, value_.pointTime)
        writer.name("avatar")
        avatarAdapter.toJson(writer, value_.avatar)
        writer.name("no_list")
        noListAdapter.toJson(writer, value_.noList)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity is 21 + 19 + 1 = 41 characters, the exact length of the result.
        return (StringBuilder(41).append("GeneratedJsonAdapter(").append("CollectionSalesInfo").append(')') as java.lang.StringBuilder).toString()
    }
}
