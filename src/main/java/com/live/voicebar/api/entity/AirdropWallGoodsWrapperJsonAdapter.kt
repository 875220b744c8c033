/*
 * Converts AirdropWallGoodsWrapper to and from a JSON object with a single "goods" key, passing
 * the nested value to the Moshi adapter for AirdropWallGoods. fromJson records in a one-bit mask
 * whether the key appeared. It then picks either the primary constructor or a cached reflective
 * default constructor. toJson writes the key back.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

class AirdropWallGoodsWrapperJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AirdropWallGoodsWrapper>() {
    private val options: JsonReader.Options = JsonReader.Options.of("goods")

    private val goodsAdapter: JsonAdapter<AirdropWallGoods?> =
        moshi.adapter(AirdropWallGoods::class.java, emptySet(), "goods")

    @Volatile
    private var constructorRef: Constructor<AirdropWallGoodsWrapper>? = null

    /**
     * A capacity of 45 equals the 21-character prefix plus the 23-character class name plus the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(")
        append("AirdropWallGoodsWrapper")
        append(')')
    }

    override fun fromJson(reader: JsonReader): AirdropWallGoodsWrapper {
        // A cleared bit marks a property read from JSON; set bits are filled with defaults
        var mask: Int = -1
        var goods: AirdropWallGoods? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> goods = goodsAdapter.fromJson(reader)
                    .also { mask = mask and (1 shl 0).inv() }
            }
        }
        reader.endObject()
        // -2 is -1 with bit 0 cleared, which happens only when "goods" was present, even as null;
        // otherwise the mask stays -1 and the reflective constructor supplies the default.
        if (mask.toInt() == -2) {
            return AirdropWallGoodsWrapper(goods)
        }
        // This constructor is looked up once and cached; it takes the goods value, the int mask
        // and the marker, in that order.
        val constructor = constructorRef ?: AirdropWallGoodsWrapper::class.java.getDeclaredConstructor(
            AirdropWallGoods::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            constructorRef = it }
        return constructor.newInstance(goods, mask, null)
    }

    override fun toJson(writer: JsonWriter, wrapper: AirdropWallGoodsWrapper?) {
        if (wrapper == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("goods")
        goodsAdapter.toJson(writer, wrapper.goods)
        writer.endObject()
    }
}
