/*
 * Maps one server JSON object onto Kotlin properties through a Moshi-generated adapter, and lets
 * the same object travel between Android components as a Parcelable. writeToParcel flattens every
 * property in constructor order, and CREATOR.createFromParcel reads them back in that same order,
 * passing them positionally to the constructor. Nullable numbers and lists carry a leading int
 * flag (1 present, 0 null), while strings rely on Parcel's own null handling. The two methods
 * share no state but must agree exactly on field order and types, so adding, removing or
 * reordering a property means editing both.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GoldenDog(
    @Json(name = "id") val id: Long,
    @Json(name = "name") val name: String? = "",
    @Json(name = "desc") val desc: String? = "",
    @Json(name = "avatar") val avatar: String? = "",
    @Json(name = "back_ground") val background: String? = "",
    @Json(name = "coll_id") val collId: String? = "",
    @Json(name = "chain") val chain: String? = "",
    @Json(name = "mt") val mintTime: Long? = 0,
    @Json(name = "mint_price") val mintPrice: String? = "",
    @Json(name = "total") val total: Long? = 0,
    @Json(name = "white_list") val whiteList: String? = "",
    @Json(name = "twitter") val twitter: String? = "",
    @Json(name = "twitter_follow") val twitterFollow: String? = "",
    @Json(name = "discord") val discord: String? = "",
    @Json(name = "home_page") val homePage: String? = "",
    @Json(name = "vote_cnt") val voteCount: Long? = 0,
    @Json(name = "voted") val voted: Int? = 0,
    @Json(name = "volume") val volume: Float? = 0f,
    @Json(name = "mint_on") val mintOn: Int? = 0,
    @Json(name = "subscribed_cnt") var subscribedCount: Long? = 0,
    @Json(name = "subscribed") var subscribed: Int? = 0,
    @Json(name = "post_cnt") val postCount: Long? = 0,
    @Json(name = "highlight") val highlight: String? = "",
    @Json(name = "tag_list") val tagList: List<GoldenDogTag>? = emptyList(),
    @Json(name = "join_cnt") val joinCount: Long? = 0,
    @Json(name = "att_status") var attStatus: Int? = 0,
    @Json(name = "att_count") var attCount: Long? = 0,
    @Json(name = "user_remark") var userRemark: String? = "",
    @Json(name = "source") val source: List<Int>? = emptyList(),
    @Json(name = "twitter_screen_name") val twitterScreenName: String? = "",
    @Json(name = "twitter_follower_count") val twitterFollowerCount: Long? = 0,
    @Json(name = "twitter_kol_follower_count") val twitterKolFollowerCount: Long? = 0,
    @Json(name = "twitter_id") val twitterId: Long? = 0,
    @Json(name = "twitter_id_str") val twitterIdStr: String? = "",
    @Json(name = "twitter_change") val twitterChange: Long? = 0,
    @Json(name = "rec_star") val recStar: Int? = 0,
    @Json(name = "spots") val spots: String? = "",
    @Json(name = "spot_price") val spotPrice: String? = "",
    @Json(name = "spot_end") val spotEndTime: Long? = 0,
    @Json(name = "notified") var notified: Int? = 0
) : Parcelable {

    // The sequence of writes here is the entire wire format; createFromParcel below consumes
    // values in exactly this sequence, and any mismatch shifts every later read onto the wrong
    // bytes.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // id is a non-null Long, so it is written bare with no presence flag.
        parcel.writeLong(id)
        // writeString accepts null and readString returns it as null, so string properties need no
        // separate flag.
        parcel.writeString(name)
        parcel.writeString(desc)
        parcel.writeString(avatar)
        parcel.writeString(background)
        parcel.writeString(collId)
        parcel.writeString(chain)
        // For mintTime = 5 this writes int 1 then long 5; for null it writes only int 0, so the
        // reader always consumes one int before deciding whether a long follows.
        if (mintTime != null) {
            parcel.writeInt(1)
            parcel.writeLong(mintTime)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(mintPrice)
        if (total != null) {
            parcel.writeInt(1)
            parcel.writeLong(total)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(whiteList)
        parcel.writeString(twitter)
        parcel.writeString(twitterFollow)
        parcel.writeString(discord)
        parcel.writeString(homePage)
        if (voteCount != null) {
            parcel.writeInt(1)
            parcel.writeLong(voteCount)
        } else {
            parcel.writeInt(0)
        }
        if (voted != null) {
            parcel.writeInt(1)
            parcel.writeInt(voted)
        } else {
            parcel.writeInt(0)
        }
        if (volume != null) {
            parcel.writeInt(1)
            parcel.writeFloat(volume)
        } else {
            parcel.writeInt(0)
        }
        if (mintOn != null) {
            parcel.writeInt(1)
            parcel.writeInt(mintOn)
        } else {
            parcel.writeInt(0)
        }
        // subscribedCount is a var, so Kotlin cannot smart-cast it after the null check and the
        // value is unwrapped with !! instead; the same applies to subscribed, attStatus, attCount
        // and notified.
        if (subscribedCount != null) {
            parcel.writeInt(1)
            parcel.writeLong(subscribedCount!!)
        } else {
            parcel.writeInt(0)
        }
        if (subscribed != null) {
            parcel.writeInt(1)
            parcel.writeInt(subscribed!!)
        } else {
            parcel.writeInt(0)
        }
        if (postCount != null) {
            parcel.writeInt(1)
            parcel.writeLong(postCount)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(highlight)
        // A list is written as flag, size, then each element. Two tags give 1, 2, tag0, tag1. An
        // empty list gives 1, 0, which reads back as an empty list rather than null.
        if (tagList != null) {
            parcel.writeInt(1)
            parcel.writeInt(tagList.size)
            tagList.forEach {
                // Each tag writes itself with the same flags, so its layout is whatever
                // GoldenDogTag.writeToParcel produces and must match GoldenDogTag.CREATOR on the
                // read side.
                it.writeToParcel(parcel, flags)
            }
        } else {
            parcel.writeInt(0)
        }
        if (joinCount != null) {
            parcel.writeInt(1)
            parcel.writeLong(joinCount)
        } else {
            parcel.writeInt(0)
        }
        if (attStatus != null) {
            parcel.writeInt(1)
            parcel.writeInt(attStatus!!)
        } else {
            parcel.writeInt(0)
        }
        if (attCount != null) {
            parcel.writeInt(1)
            parcel.writeLong(attCount!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(userRemark)
        // source holds plain ints. For example, [3, 7] is written as 1, 2, 3, 7: the flag, the
        // size, then the values.
        if (source != null) {
            parcel.writeInt(1)
            parcel.writeInt(source.size)
            source.forEach {
                parcel.writeInt(it)
            }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(twitterScreenName)
        if (twitterFollowerCount != null) {
            parcel.writeInt(1)
            parcel.writeLong(twitterFollowerCount)
        } else {
            parcel.writeInt(0)
        }
        if (twitterKolFollowerCount != null) {
            parcel.writeInt(1)
            parcel.writeLong(twitterKolFollowerCount)
        } else {
            parcel.writeInt(0)
        }
        if (twitterId != null) {
            parcel.writeInt(1)
            parcel.writeLong(twitterId)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(twitterIdStr)
        if (twitterChange != null) {
            parcel.writeInt(1)
            parcel.writeLong(twitterChange)
        } else {
            parcel.writeInt(0)
        }
        if (recStar != null) {
            parcel.writeInt(1)
            parcel.writeInt(recStar)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(spots)
        parcel.writeString(spotPrice)
        if (spotEndTime != null) {
            parcel.writeInt(1)
            parcel.writeLong(spotEndTime)
        } else {
            parcel.writeInt(0)
        }
        // notified is the last value written, matching the final constructor argument read in
        // createFromParcel.
        if (notified != null) {
            parcel.writeInt(1)
            parcel.writeInt(notified!!)
        } else {
            parcel.writeInt(0)
        }
    }

    // Returns 0 because no property holds a file descriptor.
    override fun describeContents(): Int {
        return 0
    }

    // Naming the companion CREATOR gives the class the static CREATOR field that Android's
    // Parcelable machinery looks up when unparcelling.
    companion object CREATOR : Parcelable.Creator<GoldenDog> {
        override fun createFromParcel(parcel: Parcel): GoldenDog {
            // Arguments are positional and follow the constructor order, which is also the write
            // order. Each `if (parcel.readInt() == 0) null else ...` consumes the presence flag
            // before reading the value, so removing a flag here but not in writeToParcel would
            // misalign every later field.
            return GoldenDog(
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null
                else parcel.readLong(),
                parcel.readString(),
                if (parcel.readInt() == 0) null
                else parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null
                else parcel.readLong(),
                if (parcel.readInt() == 0) null
                else parcel.readInt(),
                if (parcel.readInt() == 0) null
                else parcel.readFloat(),
                if (parcel.readInt() == 0) null
                else parcel.readInt(),
                if (parcel.readInt() == 0) null
                else parcel.readLong(),
                if (parcel.readInt() == 0) null
                else parcel.readInt(),
                if (parcel.readInt() == 0) null
                else parcel.readLong(),
                parcel.readString(),
                if (parcel.readInt() == 0) null
                else {
                    // The size follows the presence flag. The buffer is pre-sized, and the loop
                    // calls GoldenDogTag.CREATOR exactly size times. Flag 1 with size 2 yields two
                    // tags, and size 0 yields an empty list.
                    val size = parcel.readInt()
                    val tags = ArrayList<GoldenDogTag>(size)
                    var index = 0
                    while (index != size) {
                        tags.add(GoldenDogTag.CREATOR.createFromParcel(parcel))
                        index++
                    }
                    tags
                },
                if (parcel.readInt() == 0) null
                else parcel.readLong(),
                if (parcel.readInt() == 0) null
                else parcel.readInt(),
                if (parcel.readInt() == 0) null
                else parcel.readLong(),
                parcel.readString(),
                if (parcel.readInt() == 0) null
                else {
                    // Mirrors the tag loop, but each element is a raw int, so [3, 7] is rebuilt
                    // from the stream 2, 3, 7 that follows the flag.
                    val size = parcel.readInt()
                    val values = ArrayList<Int>(size)
                    var index = 0
                    while (index != size) {
                        values.add(parcel.readInt())
                        index++
                    }
                    values
                },
                parcel.readString(),
                if (parcel.readInt() == 0) null
                else parcel.readLong(),
                if (parcel.readInt() == 0) null
                else parcel.readLong(),
                if (parcel.readInt() == 0) null
                else parcel.readLong(),
                parcel.readString(),
                if (parcel.readInt() == 0) null
                else parcel.readLong(),
                if (parcel.readInt() == 0) null
                else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null
                else parcel.readLong(),
                if (parcel.readInt() == 0) null
                else parcel.readInt(),
            )
        }

        /**
         * Creates the array that Android fills when a parcel contains an array of these objects;
         * its slots start as null until they are populated.
         */
        override fun newArray(size: Int): Array<GoldenDog?> {
            return arrayOfNulls(size)
        }
    }
}
