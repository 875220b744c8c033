/*
 * Holds one member's profile as Moshi reads it from JSON. Read-only flags are derived from numeric
 * codes, and setters write those codes back. It also implements Parcelable by hand: writeToParcel
 * and MemberJsonCreator must walk the same fields in the same order, with a presence int written
 * before each nullable nested value. Identity for equals and hashCode is the id alone.
 */
package com.solvevio.voice_live.base.bean

import android.os.Parcel
import android.os.Parcelable
import com.solvevio.voice_live.base.bean.biz.VLMotionImg
import com.solvevio.voice_live.base.bean.biz.member.VLMemberSignInfo
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * generateAdapter = true makes Moshi look up MemberJsonJsonAdapter by name, so renaming this class
 * or reordering its constructor parameters has to be mirrored in that adapter's reflective
 * constructor lookup.
 */
@JsonClass(generateAdapter = true)
class MemberJson(
        @Json(name = "id") var id: Long = 0,

        @Json(name = "name") var name: String? = null,

        @Json(name = "avatar") var avatar: Long = 0,

        @Json(name = "avatar_url") var avatarUrl: String? = null,

        @Json(name = "gender") var gender: Int = 0,

        @Json(name = "fans") var fansNum: Int = 0,

        @Json(name = "atts") var followNum: Int = 0,

        @Json(name = "follow_status") var followStatus: Int = 0,

        @Json(name = "zyid") var zyId: Long = 0,

        @Json(name = "is_speak_disable") var chatBanned: Int = 0,

        @Json(name = "role") var role: Int = 0,

        // 贡献榜
        @Json(name = "contribute_rank") var contributeRank: Int = 0,
        @Json(name = "contribute") var contribute: Long = 0,
        // 经验榜
        @Json(name = "exps_rank") var expsRank: Int = 0,
        @Json(name = "exps") var exps: Long = 0,

        @Json(name = "pet_name") val petName: String? = null,

        // 头像框
        @Json(name = "avatar_deco") val avatarDeco: String? = null,
        @Json(name = "avatar_deco_info") val avatarDecoInfo: VLMotionImg? = null,

        @Json(name = "sign_info") val signInfo: VLMemberSignInfo? = null,

        @Json(name = "official") val official: Int? = 0,

        @Json(name = "msg_bubble_info") var msgBubbleInfo: MsgBubbleInfo? = null
) : Parcelable {

    /**
     * Null when msgBubbleInfo is null, otherwise its urlAndroid value.
     */
    val msgBubbleText: String?
        get() = msgBubbleInfo?.urlAndroid

    /**
     * Only the exact code 1 counts as banned; any other value, such as 2, reads as not banned.
     */
    val isSpeakDisabled: Boolean
        get() = chatBanned == 1

    val isFemale: Boolean
        get() = gender == 2

    /**
     * Writes the code that isSpeakDisabled reads: true gives 1, false gives 0.
     */
    fun setChatBanned(banned: Boolean) {
        chatBanned = if (banned) 1 else 0
    }

    /**
     * Role codes: 2 is admin, 1 is host, and any other value is neither.
     */
    val isAdmin: Boolean
        get() = role == 2

    val isHost: Boolean
        get() = role == 1

    /**
     * official is nullable; both null and 0 read as not official.
     */
    val isOfficial: Boolean
        get() = official == 1

    /**
     * true stores 1, which makes isHost true; false stores 0, which also clears an admin role of
     * 2. This setter has no way to store 2.
     */
    fun setRole(isRole: Boolean) {
        role = if (isRole) 1 else 0
    }

    /**
     * True for both 1 and 2, so a mutual follow also counts as followed.
     */
    val isFollowed: Boolean
        get() = followStatus > 0

    /**
     * Storing 1 leaves isMutualFollow false, even if the member was a mutual follow (2) before.
     */
    fun setFollowStatus(isFollow: Boolean) {
        followStatus = if (isFollow) 1 else 0
    }

    val isMutualFollow: Boolean
        get() = followStatus == 2

    /**
     * Compares by id only, so two instances with the same id but different names or counts are
     * equal and collapse into one entry in sets and map keys.
     */
    override fun equals(other: Any?): Boolean =
            other != null && other is MemberJson && id == other.id

    /**
     * Hashes the same id that equals compares, which keeps the two consistent.
     */
    override fun hashCode(): Int = id.hashCode()

    override fun describeContents(): Int = 0

    /**
     * The field order here is the wire format. createFromParcel reads positionally, so any field
     * added, removed or moved must change both methods in the same way.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(name)
        out.writeLong(avatar)
        out.writeString(avatarUrl)
        out.writeInt(gender)
        out.writeInt(fansNum)
        out.writeInt(followNum)
        out.writeInt(followStatus)
        out.writeLong(zyId)
        out.writeInt(chatBanned)
        out.writeInt(role)

        // contributeRank
        out.writeInt(contributeRank)
        out.writeLong(contribute)

        out.writeInt(expsRank)
        out.writeLong(exps)

        out.writeString(petName)

        // avatar deco
        out.writeString(avatarDeco)
        // writeParcelable records the class name with the value, and the reader restores it using
        // this class's class loader.
        out.writeParcelable(avatarDecoInfo, flags)

        // Nullable values are prefixed with a presence flag (0 = null, 1 = present)
        val signInfo = this.signInfo
        if (signInfo == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            signInfo.writeToParcel(out, flags)
        }

        // Written with its own flag so that a null official survives the round trip instead of
        // becoming 0.
        val official = this.official
        if (official == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(official)
        }

        val msgBubbleInfo = this.msgBubbleInfo
        if (msgBubbleInfo == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            msgBubbleInfo.writeToParcel(out, flags)
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, and passes them positionally in
     * constructor-parameter order.
     */
    class MemberJsonCreator : Parcelable.Creator<MemberJson> {
        override fun createFromParcel(parcel: Parcel): MemberJson {
            return MemberJson(
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readLong(),
                    parcel.readInt(),
                    parcel.readInt(),

                    parcel.readInt(),
                    parcel.readLong(),

                    parcel.readInt(),
                    parcel.readLong(),

                    parcel.readString(),

                    parcel.readString(),

                    parcel.readParcelable(MemberJson::class.java.classLoader),

                    if (parcel.readInt() == 0) null else VLMemberSignInfo.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else MsgBubbleInfo.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<MemberJson?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MemberJson> = MemberJsonCreator()

        val defaultAvatarUrls = arrayOf(
                "https://res.vip.example/heads/v1/lonewolf/animation.webp",
                "https://res.vip.example/heads/v1/lonewolf/static_1.png",
                ""
        )
    }
}
