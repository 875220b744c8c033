/*
 * Converts PriceRemind to and from a JSON object. fromJson matches each key against the options
 * table, reads its value with a typed delegate adapter and builds the record once the object ends.
 * toJson writes all eight keys in a fixed order. The delegates are looked up once from the Moshi
 * instance at construction and serve both directions, and priceAvatar never appears in the JSON.
 */
package com.live.voicebar.api.entity

import android.net.Uri
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PriceRemindJsonAdapter(moshi: Moshi) : JsonAdapter<PriceRemind>() {
    /**
     * The position of each name here is the number of its branch in fromJson, so reordering this
     * list means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "mid", "coll_id",
        "address", "floor_price",
        "direction", "ct", "status"
    )
    private val idAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, setOf(),
        "id")
    /**
     * Also used for ct, the other nullable Long field, in both fromJson and toJson.
     */
    private val midAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, setOf(),
        "mid")
    /**
     * This String? adapter also reads and writes address and direction.
     */
    private val collectionIdAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, setOf(),
        "collectionId")
    private val floorPriceAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, setOf(),
        "floorPrice")
    private val statusAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, setOf(),
        "status")

    override fun fromJson(reader: JsonReader): PriceRemind {
        // Each local starts at the constructor default, so a key missing from the JSON keeps that
        // default; for example, an object without "direction" yields "up", while "direction": null
        // yields null.
        var result0: Long = 0
        var result1: Long? = 0
        var result2: String? = ""
        var result3: String? = ""
        var result4: Double? = 0.0
        var result5: String? = "up"
        var result6: Long? = 0
        var result7: Int? = 0

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // Only id rejects an explicit JSON null, by throwing; if the id key is
                    // missing, the value stays 0.
                    result0 = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    result1 = midAdapter.fromJson(reader)
                }
                2 -> {
                    result2 = collectionIdAdapter.fromJson(reader)
                }
                3 -> {
                    result3 = collectionIdAdapter.fromJson(reader)
                }
                4 -> {
                    result4 = floorPriceAdapter.fromJson(reader)
                }
                5 -> {
                    result5 = collectionIdAdapter.fromJson(reader)
                }
                6 -> {
                    result6 = midAdapter.fromJson(reader)
                }
                7 -> {
                    result7 = statusAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and its value keeps the reader lined up on the next
                    // key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // priceAvatar is always reset to Uri.EMPTY here because the JSON never carries it.
        return PriceRemind(
            id = result0,
            mid = result1,
            collectionId = result2,
            address = result3,
            floorPrice = result4,
            direction = result5,
            ct = result6,
            status = result7,
            priceAvatar = Uri.EMPTY,
        )
    }

    override fun toJson(writer: JsonWriter, value_: PriceRemind?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("mid")
        midAdapter.toJson(writer, value_.mid)
        writer.name("coll_id")
        collectionIdAdapter.toJson(writer, value_.collectionId)
        writer.name("address")
        collectionIdAdapter.toJson(writer, value_.address)
        writer.name("floor_price")
        floorPriceAdapter.toJson(writer, value_.floorPrice)
        writer.name("direction")
        collectionIdAdapter.toJson(writer, value_.direction)
        writer.name("ct")
        midAdapter.toJson(writer, value_.ct)
        writer.name("status")
        statusAdapter.toJson(writer, value_.status)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(PriceRemind)"
    }
}
