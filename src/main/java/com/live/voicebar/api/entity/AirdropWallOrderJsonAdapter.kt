/*
 * Converts AirdropWallOrder objects to and from JSON objects with Moshi. fromJson reads each known
 * key into a local and clears one mask bit for each optional key it sees. If every optional key
 * appeared, it calls the primary constructor; otherwise it calls a defaults constructor, found by
 * reflection and cached, that takes the mask so unseen properties get their defaults. toJson
 * writes all eleven keys back. Adapters are shared by type: goodsIdAdapter serves every Long field
 * and memberNameAdapter every String? field.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonWriter

class AirdropWallOrderJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AirdropWallOrder>() {
    /**
     * Key order here fixes the index selectName returns, which the when branches in fromJson
     * match; moving a key without its branch sends values to the wrong property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "goods_id", "mid",
            "member_name", "address", "discord", "twitter", "ct", "submit_et", "goods", "status")

    private val idAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
            "id")

    /**
     * Shared by all four Long? properties: goods_id, mid, ct and submit_et.
     */
    private val goodsIdAdapter: JsonAdapter<Long?> = moshi.adapter<Long?>(Long::class.javaObjectType, emptySet(),
            "goodsId")

    /**
     * Shared by the four String? properties member_name, address, discord and twitter.
     */
    private val memberNameAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(),
            "memberName")

    private val goodsAdapter: JsonAdapter<AirdropWallGoods?> = moshi.adapter<AirdropWallGoods?>(AirdropWallGoods::class.java, emptySet(),
            "goods")

    private val statusAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(),
            "status")

    @Volatile
    private var constructorRef: Constructor<AirdropWallOrder>? = null

    override fun fromJson(reader: JsonReader): AirdropWallOrder {
        // Every bit starts set; each optional key read clears its own bit, from goods_id at bit 1
        // (2) to status at bit 10 (1024), and bits still set mark properties that should take
        // defaults.
        var i = -1
        reader.beginObject()
        var id: String? = null
        var goodsId: Long? = null
        var mid: Long? = null
        var memberName: String? = null
        var address: String? = null
        var discord: String? = null
        var twitter: String? = null
        var createTime: Long? = null
        var submitEndTime: Long? = null
        var goods: AirdropWallGoods? = null
        var status: Int? = null
        while (reader.hasNext()) {
            // Unknown keys return -1 and are skipped along with their value; a repeated key
            // overwrites the earlier value.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    id = this.idAdapter.fromJson(reader)
                    // An explicit JSON null for id fails here; an absent id key fails after the
                    // loop with missingProperty.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }

                1 -> {
                    goodsId = goodsIdAdapter.fromJson(reader)
                    i = i and 2.inv()
                }

                2 -> {
                    mid = goodsIdAdapter.fromJson(reader)
                    i = i and 4.inv()
                }

                3 -> {
                    memberName = memberNameAdapter.fromJson(reader)
                    i = i and 8.inv()
                }

                4 -> {
                    address = memberNameAdapter.fromJson(reader)
                    i = i and 16.inv()
                }

                5 -> {
                    discord = memberNameAdapter.fromJson(reader)
                    i = i and 32.inv()
                }

                6 -> {
                    twitter = memberNameAdapter.fromJson(reader)
                    i = i and 64.inv()
                }

                7 -> {
                    createTime = goodsIdAdapter.fromJson(reader)
                    i = i and 128.inv()
                }

                8 -> {
                    submitEndTime = goodsIdAdapter.fromJson(reader)
                    i = i and 256.inv()
                }

                9 -> {
                    goods = goodsAdapter.fromJson(reader)
                    i = i and 512.inv()
                }

                10 -> {
                    status = statusAdapter.fromJson(reader)
                    i = i and 1024.inv()
                }
            }
        }
        reader.endObject()
        // All optional properties were read, so the primary constructor can be used directly
        if (i == -2047) {
            if (id == null) {
                throw Util.missingProperty("id", "id", reader)
            }
            return AirdropWallOrder(
                    id,
                    goodsId,
                    mid,
                    memberName,
                    address,
                    discord,
                    twitter,
                    createTime,
                    submitEndTime,
                    goods,
                    status)
        } else {
            // If status is absent, bit 1024 stays set and i is -1023, so this branch runs; the
            // mask fills the slot after status and the trailing null fills the marker parameter.
            var constructor = this.constructorRef
            if (constructor == null) {
                // The types must match the declared constructor exactly: the eleven properties,
                // then the Int mask, then the marker type; any mismatch throws when the lookup
                // runs.
                constructor = AirdropWallOrder::class.java.getDeclaredConstructor(String::class.java, Long::class.javaObjectType, Long::class.javaObjectType, String::class.java, String::class.java, String::class.java, String::class.java, Long::class.javaObjectType, Long::class.javaObjectType, AirdropWallGoods::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = constructor
            }
            val arrayOfNulls = arrayOfNulls<Any>(13)
            if (id == null) {
                throw Util.missingProperty("id", "id", reader)
            }
            arrayOfNulls[0] = id
            arrayOfNulls[1] = goodsId
            arrayOfNulls[2] = mid
            arrayOfNulls[3] = memberName
            arrayOfNulls[4] = address
            arrayOfNulls[5] = discord
            arrayOfNulls[6] = twitter
            arrayOfNulls[7] = createTime
            arrayOfNulls[8] = submitEndTime
            arrayOfNulls[9] = goods
            arrayOfNulls[10] = status
            arrayOfNulls[11] = i
            arrayOfNulls[12] = null
            return constructor.newInstance(*arrayOfNulls) as AirdropWallOrder
        }
    }

    override fun toJson(writer: JsonWriter, value_: AirdropWallOrder?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written with the same names and adapters used for reading, so the output parses
        // back through fromJson.
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("goods_id")
        goodsIdAdapter.toJson(writer, value_.goodsId)
        writer.name("mid")
        goodsIdAdapter.toJson(writer, value_.mid)
        writer.name("member_name")
        memberNameAdapter.toJson(writer, value_.memberName)
        writer.name("address")
        memberNameAdapter.toJson(writer, value_.address)
        writer.name("discord")
        memberNameAdapter.toJson(writer, value_.discord)
        writer.name("twitter")
        memberNameAdapter.toJson(writer, value_.twitter)
        writer.name("ct")
        goodsIdAdapter.toJson(writer, value_.createTime)
        writer.name("submit_et")
        goodsIdAdapter.toJson(writer, value_.submitEndTime)
        writer.name("goods")
        goodsAdapter.toJson(writer, value_.goods)
        writer.name("status")
        statusAdapter.toJson(writer, value_.status)
        writer.endObject()
    }

    override fun toString(): String {
        // 38 is the exact length of the resulting text, so the builder never grows.
        val sb = StringBuilder(38)
        sb.append("GeneratedJsonAdapter(").append("AirdropWallOrder").append(')')
        return sb.toString()
    }
}
