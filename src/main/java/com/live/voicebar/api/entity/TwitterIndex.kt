/*
 * Holds three values from the "follower_count", "change" and "whale_follower_count" JSON keys, and
 * writes them to and reads them from an Android Parcel by hand, in a fixed order that both sides
 * must keep.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TwitterIndex(
    @Json(name = "follower_count")
    val followerCount: String? = "",
    @Json(name = "change")
    val change: Long? = 0,
    @Json(name = "whale_follower_count")
    val whaleFollowerCount: String? = "",
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(followerCount)
        // A Parcel long cannot carry null, so an int flag comes first: 0 means null and no long
        // follows, 1 means a long follows.
        if (change == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(change)
        }
        parcel.writeString(whaleFollowerCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TwitterIndex> {
        override fun createFromParcel(parcel: Parcel): TwitterIndex {
            // Constructor arguments are evaluated left to right, which matches the write order:
            // string, flag (with the long only when the flag is nonzero), string.
            return TwitterIndex(
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<TwitterIndex?> {
            return arrayOfNulls(size)
        }
    }
}
