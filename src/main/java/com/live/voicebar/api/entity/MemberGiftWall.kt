/*
 * Holds a non-null receive count and URL, read from JSON by the generated Moshi adapter and
 * parcelled as a long followed by a string.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemberGiftWall(
    @Json(name = "receive_cnt")
    var receiveCount: Long = 0,

    @Json(name = "url")
    var url: String = "",

) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(receiveCount)
        out.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MemberGiftWall> {
        override fun createFromParcel(parcel: Parcel): MemberGiftWall {
            // Reads in write order; the !! relies on url being non-null, which writeToParcel
            // always writes.
            return MemberGiftWall(parcel.readLong(), parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<MemberGiftWall?> {
            return arrayOfNulls(size)
        }
    }
}
