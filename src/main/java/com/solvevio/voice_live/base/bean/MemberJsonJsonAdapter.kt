/*
 * Converts MemberJson to and from JSON objects for Moshi, delegating each value to an adapter
 * obtained from the Moshi instance at construction. fromJson matches keys against a fixed options
 * list and records in a bitmask which of the 21 properties appeared. If every key was present, it
 * calls the primary constructor directly; otherwise it reflectively calls Kotlin's
 * default-argument constructor so that missing properties take their declared defaults. That
 * reflective constructor is looked up once and cached. toJson writes every property under its JSON
 * key, in the same order as the options list.
 */
package com.solvevio.voice_live.base.bean

import com.solvevio.voice_live.base.bean.biz.VLMotionImg
import com.solvevio.voice_live.base.bean.biz.member.VLMemberSignInfo
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonWriter

class MemberJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MemberJson>() {
    @Volatile
    private var constructorRef: Constructor<MemberJson>? = null

    /**
     * selectName returns the index of the matching key in this list, so position i here must match
     * branch i in fromJson and bit 1 shl i in mask0.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "avatar",
        "avatar_url", "gender", "fans", "atts", "follow_status", "zyid", "is_speak_disable",
        "role", "contribute_rank", "contribute", "exps_rank", "exps", "pet_name", "avatar_deco",
        "avatar_deco_info", "sign_info", "official", "msg_bubble_info")

    /**
     * Long::class.java is the primitive long class, used for every non-null Long property.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "name")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "gender")

    private val motionImgAdapter: JsonAdapter<VLMotionImg> =
        moshi.adapter(VLMotionImg::class.java, emptySet(), "avatarDecoInfo")

    private val signInfoAdapter: JsonAdapter<VLMemberSignInfo> =
        moshi.adapter(VLMemberSignInfo::class.java, emptySet(), "signInfo")

    /**
     * Int::class.javaObjectType is the boxed Integer, needed because official is Int? while the
     * other Int properties are primitive.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "official")

    private val bubbleInfoAdapter: JsonAdapter<MsgBubbleInfo?> =
        moshi.adapter(MsgBubbleInfo::class.java, emptySet(), "msgBubbleInfo")

    /**
     * The reader must be at the start of a JSON object; the result is never null.
     */
    override fun fromJson(reader: JsonReader): MemberJson {
        // Non-null numeric locals start at 0 rather than null. A missing key still sends its local
        // through Constructor.newInstance into a primitive parameter, which rejects null, and the
        // set mask bit makes the constructor replace that 0 with the declared default anyway.
        var memberId: Long? = 0
        var name: String? = null
        var avatar: Long? = 0
        var avatarUrl: String? = null
        var gender: Int? = 0
        var fansNum: Int? = 0
        var followNum: Int? = 0
        var followStatus: Int? = 0
        var zyId: Long? = 0
        var chatBanned: Int? = 0
        var role: Int? = 0
        var contributeRank: Int? = 0
        var contribute: Long? = 0
        var expsRank: Int? = 0
        var exps: Long? = 0
        var petName: String? = null
        var avatarDeco: String? = null
        var avatarDecoInfo: VLMotionImg? = null
        var signInfo: VLMemberSignInfo? = null
        // Starts null, yet a missing official still ends up 0: its mask bit stays set, so the
        // default-argument constructor applies the declared default. A key that is present clears
        // the bit and keeps whatever integerAdapter returned.
        var official: Int? = null
        var msgBubbleInfo: MsgBubbleInfo? = null
        // One bit per property; a cleared bit means the value was read from JSON
        var mask0 = -1
        // mask0 starts at -1, with all bits set, and reading property i clears bit 1 shl i. A
        // repeated key clears the same bit again, and its later value overwrites the earlier one.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    memberId = longAdapter.fromJson(reader)
                    if (memberId == null) {
                        // Util.unexpectedNull names both the Kotlin property and the JSON key, for
                        // example fansNum and fans, so the error points at the payload field.
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    // Nullable properties skip the null check; whatever stringAdapter returns,
                    // null included, is stored, and the bit is cleared.
                    name = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    avatar = longAdapter.fromJson(reader)
                    if (avatar == null) {
                        throw Util.unexpectedNull("avatar", "avatar", reader)
                    }
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    avatarUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    gender = intAdapter.fromJson(reader)
                    if (gender == null) {
                        throw Util.unexpectedNull("gender", "gender", reader)
                    }
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    fansNum = intAdapter.fromJson(reader)
                    if (fansNum == null) {
                        throw Util.unexpectedNull("fansNum", "fans", reader)
                    }
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    followNum = intAdapter.fromJson(reader)
                    if (followNum == null) {
                        throw Util.unexpectedNull("followNum", "atts", reader)
                    }
                    mask0 = mask0 and 64.inv()
                }
                7 -> {
                    followStatus = intAdapter.fromJson(reader)
                    if (followStatus == null) {
                        throw Util.unexpectedNull("followStatus", "follow_status",
                            reader)
                    }
                    mask0 = mask0 and 128.inv()
                }
                8 -> {
                    zyId = longAdapter.fromJson(reader)
                    if (zyId == null) {
                        throw Util.unexpectedNull("zyId", "zyid", reader)
                    }
                    mask0 = mask0 and 256.inv()
                }
                9 -> {
                    chatBanned = intAdapter.fromJson(reader)
                    if (chatBanned == null) {
                        throw Util.unexpectedNull("chatBanned", "is_speak_disable",
                            reader)
                    }
                    mask0 = mask0 and 512.inv()
                }
                10 -> {
                    role = intAdapter.fromJson(reader)
                    if (role == null) {
                        throw Util.unexpectedNull("role", "role", reader)
                    }
                    mask0 = mask0 and 1024.inv()
                }
                11 -> {
                    contributeRank = intAdapter.fromJson(reader)
                    if (contributeRank == null) {
                        throw Util.unexpectedNull("contributeRank", "contribute_rank",
                            reader)
                    }
                    mask0 = mask0 and 2048.inv()
                }
                12 -> {
                    contribute = longAdapter.fromJson(reader)
                    if (contribute == null) {
                        throw Util.unexpectedNull("contribute", "contribute", reader)
                    }
                    mask0 = mask0 and 4096.inv()
                }
                13 -> {
                    expsRank = intAdapter.fromJson(reader)
                    if (expsRank == null) {
                        throw Util.unexpectedNull("expsRank", "exps_rank", reader)
                    }
                    mask0 = mask0 and 8192.inv()
                }
                14 -> {
                    exps = longAdapter.fromJson(reader)
                    if (exps == null) {
                        throw Util.unexpectedNull("exps", "exps", reader)
                    }
                    mask0 = mask0 and 16384.inv()
                }
                15 -> {
                    petName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 32768.inv()
                }
                16 -> {
                    avatarDeco = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 65536.inv()
                }
                17 -> {
                    avatarDecoInfo = motionImgAdapter.fromJson(reader)
                    mask0 = mask0 and 131072.inv()
                }
                18 -> {
                    signInfo = signInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 262144.inv()
                }
                19 -> {
                    official = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 524288.inv()
                }
                20 -> {
                    msgBubbleInfo = bubbleInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 1048576.inv()
                }
                -1 -> {
                    // Keys not in options are skipped together with their whole value, so extra
                    // fields in the payload are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace, leaving the reader just past this object for the caller.
        reader.endObject()
        // The 21 properties use bits 0 to 20. If all were read, mask0 is -1 with those bits
        // cleared, that is -1 - (2^21 - 1) = -2097152, and the plain constructor gets every value.
        // The !! checks cannot fail there, because each non-null branch already threw on null.
        return if (mask0 == -2097152) {
            MemberJson(
                memberId!!,
                name,
                avatar!!,
                avatarUrl,
                gender!!,
                fansNum!!,
                followNum!!,
                followStatus!!,
                zyId!!,
                chatBanned!!,
                role!!,
                contributeRank!!,
                contribute!!,
                expsRank!!,
                exps!!,
                petName,
                avatarDeco,
                avatarDecoInfo,
                signInfo,
                official,
                msgBubbleInfo
            )
        } else {
            // Any missing key leaves its bit set; for example, {"id": 5} alone gives mask0 = -2.
            // The synthetic constructor takes the 21 parameters in declaration order with the same
            // primitive or boxed types, then the Int mask and a DefaultConstructorMarker. For each
            // set bit, it ignores the passed value and evaluates the default.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?: MemberJson::class.java.getDeclaredConstructor(
                java.lang.Long.TYPE,
                java.lang.String::class.java,
                java.lang.Long.TYPE,
                java.lang.String::class.java,
                Integer.TYPE,
                Integer.TYPE,
                Integer.TYPE,
                Integer.TYPE,
                java.lang.Long.TYPE,
                Integer.TYPE,
                Integer.TYPE,
                Integer.TYPE,
                java.lang.Long.TYPE,
                Integer.TYPE,
                java.lang.Long.TYPE,
                java.lang.String::class.java,
                java.lang.String::class.java,
                VLMotionImg::class.java,
                VLMemberSignInfo::class.java,
                Integer::class.java,
                MsgBubbleInfo::class.java,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    // Stored only after a successful lookup; getDeclaredConstructor throws
                    // NoSuchMethodException if this parameter list no longer matches MemberJson's
                    // constructor.
                    this.constructorRef = it
                }
            // mask0 fills the Int slot, and the trailing null fills the DefaultConstructorMarker
            // slot after it.
            localConstructor.newInstance(
                memberId,
                name,
                avatar,
                avatarUrl,
                gender,
                fansNum,
                followNum,
                followStatus,
                zyId,
                chatBanned,
                role,
                contributeRank,
                contribute,
                expsRank,
                exps,
                petName,
                avatarDeco,
                avatarDecoInfo,
                signInfo,
                official,
                msgBubbleInfo,
                mask0,
                null
            )
        }
    }

    /**
     * Writes all 21 keys on every call, nullable ones included, in the order of the options list.
     * The MemberJson itself must not be null; wrapping with nullSafe() is the way to allow null.
     */
    override fun toJson(writer: JsonWriter, value_: MemberJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("avatar")
        longAdapter.toJson(writer, value_.avatar)
        writer.name("avatar_url")
        stringAdapter.toJson(writer, value_.avatarUrl)
        writer.name("gender")
        intAdapter.toJson(writer, value_.gender)
        writer.name("fans")
        intAdapter.toJson(writer, value_.fansNum)
        writer.name("atts")
        intAdapter.toJson(writer, value_.followNum)
        writer.name("follow_status")
        intAdapter.toJson(writer, value_.followStatus)
        writer.name("zyid")
        longAdapter.toJson(writer, value_.zyId)
        writer.name("is_speak_disable")
        intAdapter.toJson(writer, value_.chatBanned)
        writer.name("role")
        intAdapter.toJson(writer, value_.role)
        writer.name("contribute_rank")
        intAdapter.toJson(writer, value_.contributeRank)
        writer.name("contribute")
        longAdapter.toJson(writer, value_.contribute)
        writer.name("exps_rank")
        intAdapter.toJson(writer, value_.expsRank)
        writer.name("exps")
        longAdapter.toJson(writer, value_.exps)
        writer.name("pet_name")
        stringAdapter.toJson(writer, value_.petName)
        writer.name("avatar_deco")
        stringAdapter.toJson(writer, value_.avatarDeco)
        writer.name("avatar_deco_info")
        motionImgAdapter.toJson(writer, value_.avatarDecoInfo)
        writer.name("sign_info")
        signInfoAdapter.toJson(writer, value_.signInfo)
        writer.name("official")
        integerAdapter.toJson(writer, value_.official)
        writer.name("msg_bubble_info")
        bubbleInfoAdapter.toJson(writer, value_.msgBubbleInfo)
        writer.endObject()
    }

    /**
     * Identifies the adapter in debug output, for example GeneratedJsonAdapter(MemberJson).
     */
    override fun toString(): String {
        return StringBuilder(32).append("GeneratedJsonAdapter(").append("MemberJson")
            .append(')').toString()
    }
}
