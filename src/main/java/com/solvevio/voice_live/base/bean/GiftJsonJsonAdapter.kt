/*
 * Converts GiftJson values to and from JSON objects for Moshi, mapping each of its 21 properties
 * to one fixed JSON key. Reading goes through the options key table and one child adapter per
 * value type. A 32-bit mask records which keys were present. The mask then decides between calling
 * the constructor directly and calling the Kotlin defaults constructor, which is found by
 * reflection and cached in constructorRef. Writing emits every property in one fixed key order
 * with the same child adapters, and the cached constructor is the only state kept between calls.
 */
package com.solvevio.voice_live.base.bean

import com.solvevio.voice_live.base.bean.biz.VLImage
import com.solvevio.voice_live.base.bean.biz.VLMotionImg
import com.solvevio.voice_live.base.bean.biz.gift.VLGiftLockInfo
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import java.lang.reflect.Constructor

/**
 * All child adapters are fetched from the given Moshi once, when the adapter is constructed, and
 * no lookups happen while reading or writing.
 */
class GiftJsonJsonAdapter(
        moshi: Moshi
) : JsonAdapter<GiftJson>() {
    /**
     * Each key's position in this table is both its branch number in fromJson and its bit in
     * mask0. For example, "coin" is index 5 and clears 0x20, so reordering keys means renumbering
     * both.
     */
    private val options: Options = Options.of("id", "name", "image_id", "image_url", "original_img_url", "coin", "type", "file_type", "s_url", "toast", "exps", "continuous", "batch_send_info", "banner_info", "img_info", "mark_info", "coin_type", "duration_days", "gift_type", "lock_info", "target_members")

    /**
     * Used only for id. Moshi's String adapter can still return null for a JSON null, and fromJson
     * turns that into an error.
     */
    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * One String? adapter serves all six nullable text fields: name, image_url, original_img_url,
     * file_type, s_url and toast.
     */
    private val nameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * image_id is read into a primitive Long, so a JSON null there is rejected in fromJson rather
     * than stored.
     */
    private val imgIdAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "imgId")

    /**
     * One Int adapter is shared by all six integer fields: coin, type, exps, coin_type,
     * duration_days and gift_type.
     */
    private val priceAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "price")

    /**
     * Reads the "continuous" key into comboEnable.
     */
    private val comboEnableAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "comboEnable")

    /**
     * List adapters are built from a parameterized List<GiftCntInfo> type so the element type is
     * known at runtime. This one maps batch_send_info to cntOptions.
     */
    private val nullableListOfGiftCntInfoAdapter: JsonAdapter<List<GiftCntInfo>?> = moshi.adapter(Types.newParameterizedType(List::class.java, GiftCntInfo::class.java), emptySet(), "cntOptions")

    /**
     * The nested object adapters from here down accept JSON null and store it as null without
     * error.
     */
    private val nullableGiftBannerInfoAdapter: JsonAdapter<GiftBannerInfo?> = moshi.adapter(GiftBannerInfo::class.java, emptySet(), "banner")

    private val nullableVLMotionImgAdapter: JsonAdapter<VLMotionImg?> = moshi.adapter(VLMotionImg::class.java, emptySet(), "imgInfo")

    private val nullableVLImageAdapter: JsonAdapter<VLImage?> = moshi.adapter(VLImage::class.java, emptySet(), "markInfo")

    private val nullableVLGiftLockInfoAdapter: JsonAdapter<VLGiftLockInfo?> = moshi.adapter(VLGiftLockInfo::class.java, emptySet(), "lockInfo")

    private val nullableListOfMemberJsonAdapter: JsonAdapter<List<MemberJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, MemberJson::class.java), emptySet(), "targetMembers")

    @Volatile
    private var constructorRef: Constructor<GiftJson>? = null

    /**
     * Capacity 30 is the exact length of "GeneratedJsonAdapter(GiftJson)": 21 + 8 + 1 characters.
     */
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("GiftJson").append(')') }

    /**
     * Fails through Util.unexpectedNull when id or any primitive key holds JSON null. Unknown keys
     * are skipped, and a repeated key keeps its last value.
     */
    override fun fromJson(reader: JsonReader): GiftJson {
        var result: GiftJson
        // Starts with all 32 bits set, and each key read clears its own bit. After the loop, any
        // still-set bit among the low 21 marks a property missing from the JSON.
        var mask0 = -1
        reader.beginObject()
        var id: String? = null

        var name: String? = null

        // Primitive locals start at 0 or false only as placeholders. When a key is absent its mask
        // bit stays set, and the defaults constructor uses the declared default instead of this
        // value.
        var imgId: Long = 0L

        var imgUrl: String? = null

        var originImgUrl: String? = null

        var price: Int = 0

        var type: Int = 0

        var fileType: String? = null

        var animUrl: String? = null

        var toast: String? = null

        var exp: Int = 0

        var comboEnable: Boolean = false

        var cntOptions: List<GiftCntInfo>? = null

        var banner: GiftBannerInfo? = null

        var imgInfo: VLMotionImg? = null

        var markInfo: VLImage? = null

        var durDays: Int = 0

        var coinType: Int = 0

        var giftType: Int = 0

        var lockInfo: VLGiftLockInfo? = null

        var targetMembers: List<MemberJson>? = null

        while (reader.hasNext()) {
            // Matches the next key against options and returns its index, or -1 without consuming
            // a name it does not know.
            when (reader.selectName(options)) {
                -1 -> {
                    // The unknown name has to be consumed before its value, and skipValue skips a
                    // whole nested object or array too.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = idAdapter.fromJson(reader)
                    // A JSON null for id is an error. An absent id only leaves bit 0 set, and
                    // nothing here rejects that.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                    // 0x1.inv() is every bit except bit 0, so and-ing clears just that bit. A
                    // repeated key clears it again with no further change.
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    // For nullable fields, a JSON null is kept as null and still clears the bit,
                    // so the constructor gets null rather than the declared default.
                    name = nameAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    // The Elvis throw covers a JSON null on a primitive, which has nothing to
                    // store. The error names both the Kotlin property and the JSON key.
                    imgId = imgIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imgId", "image_id", reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    imgUrl = nameAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    originImgUrl = nameAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    price = priceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price", "coin", reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    type = priceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    fileType = nameAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    animUrl = nameAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    toast = nameAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    exp = priceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("exp", "exps", reader)
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    // The "continuous" key feeds comboEnable and, like the other primitives,
                    // rejects JSON null.
                    comboEnable = comboEnableAdapter.fromJson(reader) ?: throw Util.unexpectedNull("comboEnable", "continuous", reader)
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    // An absent batch_send_info leaves bit 0x1000 set, while an explicit null
                    // clears it and stores null.
                    cntOptions = nullableListOfGiftCntInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    banner = nullableGiftBannerInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2000.inv()
                }
                14 -> {
                    imgInfo = nullableVLMotionImgAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4000.inv()
                }
                15 -> {
                    markInfo = nullableVLImageAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8000.inv()
                }
                16 -> {
                    coinType = priceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("coinType", "coin_type", reader)
                    mask0 = mask0 and 0x10000.inv()
                }
                17 -> {
                    durDays = priceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("durDays", "duration_days", reader)
                    mask0 = mask0 and 0x20000.inv()
                }
                18 -> {
                    giftType = priceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("giftType", "gift_type", reader)
                    mask0 = mask0 and 0x40000.inv()
                }
                19 -> {
                    lockInfo = nullableVLGiftLockInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80000.inv()
                }
                20 -> {
                    targetMembers = nullableListOfMemberJsonAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100000.inv()
                }
            }
        }
        // Confirms the object is closed; it must come after the loop has consumed every key.
        reader.endObject()
        // 0xffe00000 is -1 with bits 0 to 20 cleared, which happens only when all 21 keys were
        // read. JSON with just id and name leaves 0xfffffffc and takes the reflective path.
        // Because bit 0 clears only after id passed its null check, the cast to String below
        // cannot fail.
        if (mask0 == 0xffe00000.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return GiftJson(
                    id = id as String,
                    name = name,
                    imgId = imgId,
                    imageUrl = imgUrl,
                    originImgUrl = originImgUrl,
                    price = price,
                    type = type,
                    fileType = fileType,
                    animUrl = animUrl,
                    toast = toast,
                    exp = exp,
                    comboEnable = comboEnable,
                    cntOptions = cntOptions,
                    banner = banner,
                    imgInfo = imgInfo,
                    markInfo = markInfo,
                    durDays = durDays,
                    coinType = coinType,
                    giftType = giftType,
                    lockInfo = lockInfo,
                    targetMembers = targetMembers
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<GiftJson> = this.constructorRef ?:
                    GiftJson::class.java.getDeclaredConstructor(String::class.java,
                            String::class.java,
                            Long::class.javaPrimitiveType,
                            String::class.java,
                            String::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            Int::class.javaPrimitiveType,
                            Boolean::class.javaPrimitiveType,
                            List::class.java,
                            GiftBannerInfo::class.java,
                            VLMotionImg::class.java,
                            VLImage::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            VLGiftLockInfo::class.java,
                            List::class.java,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).apply {
                        // The looked-up constructor, which takes the 21 properties plus an Int
                        // mask and a DefaultConstructorMarker, is stored so later reads skip
                        // getDeclaredConstructor.
                        this@GiftJsonJsonAdapter.constructorRef = this
                    }
            // After the property values come mask0, whose set bits tell the constructor which
            // parameters to replace with defaults, and null for the marker parameter.
            result = localConstructor.newInstance(
                    id,
                    name,
                    imgId,
                    imgUrl,
                    originImgUrl,
                    price,
                    type,
                    fileType,
                    animUrl,
                    toast,
                    exp,
                    comboEnable,
                    cntOptions,
                    banner,
                    imgInfo,
                    markInfo,
                    coinType,
                    durDays,
                    giftType,
                    lockInfo,
                    targetMembers,
                    mask0,
                    null
            )
        }
        // Only the reflective branch reaches this return; the direct branch returns earlier.
        return result
    }

    /**
     * A null GiftJson throws instead of being written, so callers needing null output must wrap
     * the adapter. Whether null properties keep their key depends on the writer's serializeNulls
     * setting.
     */
    override fun toJson(writer: JsonWriter, value_: GiftJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("name")
        nameAdapter.toJson(writer, value_.name)
        writer.name("image_id")
        imgIdAdapter.toJson(writer, value_.imgId)
        writer.name("image_url")
        nameAdapter.toJson(writer, value_.imageUrl)
        writer.name("original_img_url")
        nameAdapter.toJson(writer, value_.originImgUrl)
        // price is written under "coin", the same key fromJson reads it from.
        writer.name("coin")
        priceAdapter.toJson(writer, value_.price)
        writer.name("type")
        priceAdapter.toJson(writer, value_.type)
        writer.name("file_type")
        nameAdapter.toJson(writer, value_.fileType)
        // animUrl goes out as "s_url" and exp as "exps", matching the read-side keys.
        writer.name("s_url")
        nameAdapter.toJson(writer, value_.animUrl)
        writer.name("toast")
        nameAdapter.toJson(writer, value_.toast)
        writer.name("exps")
        priceAdapter.toJson(writer, value_.exp)
        writer.name("continuous")
        comboEnableAdapter.toJson(writer, value_.comboEnable)
        // cntOptions is written under batch_send_info, and a null list is handed to the nullable
        // adapter unchanged.
        writer.name("batch_send_info")
        nullableListOfGiftCntInfoAdapter.toJson(writer, value_.cntOptions)
        writer.name("banner_info")
        nullableGiftBannerInfoAdapter.toJson(writer, value_.banner)
        writer.name("img_info")
        nullableVLMotionImgAdapter.toJson(writer, value_.imgInfo)
        writer.name("mark_info")
        nullableVLImageAdapter.toJson(writer, value_.markInfo)
        writer.name("coin_type")
        priceAdapter.toJson(writer, value_.coinType)
        writer.name("duration_days")
        priceAdapter.toJson(writer, value_.durDays)
        // giftType, lockInfo and targetMembers close the object in the same order as the key
        // table.
        writer.name("gift_type")
        priceAdapter.toJson(writer, value_.giftType)
        writer.name("lock_info")
        nullableVLGiftLockInfoAdapter.toJson(writer, value_.lockInfo)
        writer.name("target_members")
        nullableListOfMemberJsonAdapter.toJson(writer, value_.targetMembers)
        writer.endObject()
    }
}
