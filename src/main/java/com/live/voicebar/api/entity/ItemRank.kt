/*
 * Holds an item's rank and color strings, both nullable with empty-string defaults, parsed by
 * Moshi and carried across Android Parcels.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ItemRank(
    @Json(name = "rank")
    val rank: String? = "",
    @Json(name = "color")
    val color: String? = "",
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(rank)
        parcel.writeString(color)
    }

    companion object CREATOR : Parcelable.Creator<ItemRank> {
        /**
         * Reads in the order writeToParcel wrote, and null strings come back as null.
         */
        override fun createFromParcel(parcel: Parcel) = ItemRank(
                parcel.readString(), parcel.readString()
        )
        override fun newArray(size: Int): Array<ItemRank?> = arrayOfNulls(size)
    }
}
