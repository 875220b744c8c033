/*
 * Holds a live-room member's contribution and experience figures, pet name and optional
 * message-bubble info, mapped to snake_case JSON keys and saved to and restored from an Android
 * Parcel. writeToParcel and CREATOR must handle the same fields in the same order, with a leading
 * int flag marking whether the bubble info follows.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 直播成员信息
 *
 * @property contributeRank 贡献值排名
 * @property contribute 贡献值
 * @property expsRank 经验值排名
 * @property exps 经验值
 * @property petName 宠物名称
 * @property msgBubbleInfo 消息气泡信息
 */
@JsonClass(generateAdapter = true)
data class LiveMemberInfo(
    @Json(name = "contribute_rank") var contributeRank: Int = 0,
    @Json(name = "contribute") var contribute: Long = 0L,
    @Json(name = "exps_rank") var expsRank: Int = 0,
    @Json(name = "exps") var exps: Long = 0L,
    @Json(name = "pet_name") var petName: String? = null,
    @Json(name = "msg_bubble_info") var msgBubbleInfo: MainMsgBubbleInfo? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LiveMemberInfo> {
            override fun createFromParcel(parcel: Parcel) = LiveMemberInfo(
                parcel.readInt(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else MainMsgBubbleInfo.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int) = arrayOfNulls<LiveMemberInfo>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(contributeRank)
        parcel.writeLong(contribute)
        parcel.writeInt(expsRank)
        parcel.writeLong(exps)
        parcel.writeString(petName)
        // Copied to a local because msgBubbleInfo is a var, which Kotlin will not smart-cast to
        // non-null.
        val bubbleInfo = msgBubbleInfo
        if (bubbleInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            bubbleInfo.writeToParcel(parcel, flags)
        }
    }
}
