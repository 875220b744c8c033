/*
 * Member holds a user profile that Moshi builds from JSON through a generated adapter and that
 * Android passes between components as a Parcelable. writeToParcel and
 * MemberCreator.createFromParcel must handle the fields in the same order as the constructor's
 * parameters, because the reader passes its values positionally. Each nullable field, apart from
 * the plain strings and avatarDecoInfo, is written as an int presence flag (0 for null, 1 for
 * present) followed by its value. The companion object holds mutable values that every instance
 * shares.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The positional order of these constructor parameters is the order createFromParcel relies on.
 * Adding, removing or reordering a parameter means changing both parcel methods at the same point.
 */
@JsonClass(generateAdapter = true)
data class Member(
    @Json(name = "id")
    var id: Long = 0,
    @Json(name = "zyid")
    var zyId: Long = 0,
    @Json(name = "name")
    var name: String = "",
    @Json(name = "isreg")
    val isRegister: Int = 0,
    @Json(name = "gender")
    var gender: Int = 0,
    @Json(name = "sign")
    var sign: String? = "",
    @Json(name = "avatar")
    var avatarId: Long = 0,
    @Json(name = "age")
    val age: Int = 0,
    @Json(name = "atts")
    var followCount: Long = 0,
    @Json(name = "fans")
    var fansCount: Long = 0,
    @Json(name = "atted")
    var followStatus: Int = 0,
    @Json(name = "birth")
    var birthTimestamp: Long = 0,
    @Json(name = "avatar_urls")
    var avatarUrls: URLStruct? = null,
    @Json(name = "gotlikes")
    var gotLikes: Int = 0,
    @Json(name = "type")
    val userType: Int = 0,
    @Json(name = "chat_ban")
    val chatBan: Int = 0,
    @Json(name = "avatarUrl_backup")
    var avatarUrl: String = "",
    @Json(name = "email")
    var email: String = "",
    @Json(name = "nfts")
    var nfts: Long = 0,
    @Json(name = "bid")
    val bid: String? = "",
    @Json(name = "identity_list")
    val identityList: List<MemberIdentity>? = null,
    @Json(name = "parse_twitter_screen_name")
    var parseTwitterScreenName: Int? = 0,
    @Json(name = "twitter_screen_name")
    var twitterScreenName: String? = "",
    @Json(name = "airdrop_score")
    val airdropScore: Long? = 0,
    @Json(name = "is_shield")
    var isShield: Int = 0,
    @Json(name = "init_profile_status")
    var initProfile: Int = 0,
    @Json(name = "is_destroy_requesting")
    var isAccountInCancel: Boolean = false,
    @Json(ignore = true)
    var isAnonymous: Boolean = false,
    @Json(name = "avatar_deco_info")
    var avatarDecoInfo: MotionImg? = null,
    @Json(name = "tag_list")
    var tagList: List<MemberTag>? = null,
    @Json(name = "live_member_info")
    var liveMember: LiveMemberInfo? = null,
    @Json(name = "block")
    var blockStatus: Int? = 0,
    @Json(name = "official")
    var official: Int? = 0,
    @Json(name = "voice_card")
    var voiceCard: VoiceCardInfo? = null,
    @Json(name = "voice_card_status")
    var voiceCardStatus: Int? = null,
    var memberGiftWall:MemberGiftWall?=null

) : Parcelable {
    /** The member's id under the name its callers use. */
    val memberId: Long get() = id

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Member> = MemberCreator()
        // "$id" is kept literally in the template
        var avatarUrlTemplate: String = "http://media.example/img/view/id/\$id/sz/148"
        /**
         * This is a single mutable value that all Member instances share. It is empty until
         * something assigns it.
         */
        var currentUserId: String = ""
    }
    // This creator rebuilds a Member by reading the parcel in exactly the sequence that
    // writeToParcel wrote it.
    class MemberCreator : Parcelable.Creator<Member> {
        override fun createFromParcel(parcel: Parcel): Member {
            // Each argument here is bound by position, so the reads must follow the constructor's
            // parameter order. A single misplaced read shifts every value after it and can throw
            // at one of the !! reads.
            return Member(
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readLong(),
                if (parcel.readInt() == 0) null else URLStruct.CREATOR.createFromParcel(parcel),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else {
                    // After a nonzero flag, the element count comes next. For example, a list of
                    // two identities was written as 1, 2 and then two identity records, so this
                    // reads 2 and parses two records.
                    val size = parcel.readInt()
                    ArrayList<MemberIdentity>(size).apply {
                        repeat(size) { add(MemberIdentity.CREATOR.createFromParcel(parcel)) }
                    }
                },
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readParcelable(Member::class.java.classLoader),
                if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    ArrayList<MemberTag>(size).apply {
                        repeat(size) { add(MemberTag.CREATOR.createFromParcel(parcel)) }
                    }
                },
                if (parcel.readInt() == 0) null else LiveMemberInfo.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else VoiceCardInfo.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else MemberGiftWall.CREATOR.createFromParcel(parcel)
            )
        }

        /**
         * This returns an array of the requested size with every slot null, as Parcelable.Creator
         * requires for typed arrays.
         */
        override fun newArray(size: Int): Array<Member?> {
            return arrayOfNulls(size)
        }
    }

    // Fields are written in constructor order. Non-null strings and primitives are written
    // directly, while nullable objects and numbers are preceded by a presence flag that the reader
    // checks.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeLong(zyId)
        parcel.writeString(name)
        parcel.writeInt(isRegister)
        parcel.writeInt(gender)
        parcel.writeString(sign)
        parcel.writeLong(avatarId)
        parcel.writeInt(age)
        parcel.writeLong(followCount)
        parcel.writeLong(fansCount)
        parcel.writeInt(followStatus)
        parcel.writeLong(birthTimestamp)
        // A flag of 0 alone stands for null. Otherwise 1 is written and then the nested object
        // writes its own fields.
        if (avatarUrls == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            avatarUrls?.writeToParcel(parcel, flags)
        }
        parcel.writeInt(gotLikes)
        parcel.writeInt(userType)
        parcel.writeInt(chatBan)
        parcel.writeString(avatarUrl)
        parcel.writeString(email)
        parcel.writeLong(nfts)
        parcel.writeString(bid)
        // A null list writes only 0. A present list writes 1, then its size, then each element in
        // turn, so an empty list becomes 1, 0 and comes back as an empty ArrayList rather than
        // null.
        if (identityList == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(identityList.size)
            for (identity in identityList) identity.writeToParcel(parcel, flags)
        }
        if (parseTwitterScreenName == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(parseTwitterScreenName!!)
        }
        parcel.writeString(twitterScreenName)
        if (airdropScore == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeLong(airdropScore)
        }
        parcel.writeInt(isShield)
        parcel.writeInt(initProfile)
        // Booleans are stored as 1 or 0 and read back with != 0.
        parcel.writeInt(if (isAccountInCancel) 1 else 0)
        // isAnonymous is ignored by the JSON adapter, yet it is still parceled, so a value set in
        // code survives being passed between components.
        parcel.writeInt(if (isAnonymous) 1 else 0)
        // writeParcelable records null or the object's class itself, so this field takes no
        // separate presence flag. The reader pairs it with readParcelable, using Member's class
        // loader.
        parcel.writeParcelable(avatarDecoInfo, flags)
        if (tagList == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            val tags = tagList!!
            parcel.writeInt(tags.size)
            for (tag in tags) tag.writeToParcel(parcel, flags)
        }
       if (liveMember == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            liveMember?.writeToParcel(parcel, flags)
        }
        if (blockStatus == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(blockStatus!!)
        }

        if (official == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(official!!)
        }
        if (voiceCard == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            voiceCard?.writeToParcel(parcel, flags)
        }
        if (voiceCardStatus == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(voiceCardStatus!!)
        }

        // memberGiftWall is the last field on both sides. A new field has to be appended in the
        // same position in both this method and createFromParcel.
        if (memberGiftWall == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            memberGiftWall?.writeToParcel(parcel, flags)
        }
    }
    // This returns 0 because nothing written here carries a file descriptor.
    override fun describeContents(): Int {
        return 0
    }
}
