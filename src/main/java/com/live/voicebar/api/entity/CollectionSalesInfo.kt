/*
 * Carries sales figures under the JSON names volume, floor_price, point_time, avatar and no_list,
 * and moves them through a Parcel. Every property is nullable, and its non-null default is used
 * only when the JSON omits the key or the argument is left out.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CollectionSalesInfo(
    @Json(name = "volume")
    val volume: Double? = 0.0,
    @Json(name = "floor_price")
    val floorPrice: Double? = 0.0,
    @Json(name = "point_time")
    val pointTime: Long? = 0,
    @Json(name = "avatar")
    val avatar: String? = "",
    @Json(name = "no_list")
    val noList: Int? = 0
) : Parcelable {
    /**
     * Reads the fields in declaration order. Each numeric field is preceded by a 0/1 flag so that
     * null survives the round trip, while avatar relies on readString, which can itself return
     * null.
     */
    constructor(parcel: Parcel) : this((if (parcel.readInt() == 0) {
        null
    } else {
        parcel.readDouble()
    }), if (parcel.readInt() == 0) {
        null
    } else {
        parcel.readDouble()
    }, if (parcel.readInt() == 0) {
        null
    } else {
        parcel.readLong()
    }, parcel.readString(), if (parcel.readInt() == 0) {
        null
    } else {
        parcel.readInt()
    })

    /**
     * The write order and the flags must mirror the Parcel constructor exactly, so adding a
     * property means changing both.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (volume == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(volume)
        }
        if (floorPrice == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(floorPrice)
        }
        if (pointTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(pointTime)
        }
        parcel.writeString(avatar)
        if (noList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(noList)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CollectionSalesInfo> {
        override fun createFromParcel(parcel: Parcel): CollectionSalesInfo {
            return CollectionSalesInfo(parcel)
        }

        override fun newArray(size: Int): Array<CollectionSalesInfo?> {
            return arrayOfNulls(size)
        }
    }
}
