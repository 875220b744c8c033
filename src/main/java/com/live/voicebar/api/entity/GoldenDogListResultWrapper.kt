/*
 * Carries a page of GoldenDog items with an optional winner, a paging cursor and a more flag, read
 * from JSON through Moshi and passed on as a Parcelable. writeToParcel writes list, winner, cursor
 * and more in that order. createFromParcel must read them in the same order, since a Parcel holds
 * no field names.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GoldenDogListResultWrapper(
        @Json(name = "list") val list: List<GoldenDog>? = emptyList(),
        @Json(name = "winner") val winner: GoldenDog? = null,
        @Json(name = "cursor") val cursor: String? = "",
        @Json(name = "more") val more: Int? = 0
) : Parcelable {
    override fun describeContents()= 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (list == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(list.size)
            for (v in list) v.writeToParcel(out, flags)
        }
        if (winner == null) out.writeInt(0) else {
            out.writeInt(1)
            winner.writeToParcel(out, flags)
        }
        // writeString carries null itself, so cursor needs no presence flag, unlike the list,
        // winner and more.
        out.writeString(cursor)
        // The flag keeps a null more distinct from 0 after the round trip.
        if (more == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(more)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GoldenDogListResultWrapper> = object : Parcelable.Creator<GoldenDogListResultWrapper> {
            override fun createFromParcel(parcel: Parcel) =
                    GoldenDogListResultWrapper(
                            if (parcel.readInt() == 0) null else { val n = parcel.readInt(); MutableList(n) { GoldenDog.CREATOR.createFromParcel(parcel) } },
                            if (parcel.readInt() == 0) null else GoldenDog.CREATOR.createFromParcel(parcel),
                            parcel.readString(),
                            if (parcel.readInt() == 0) null else parcel.readInt())

            override fun newArray(size: Int): Array<GoldenDogListResultWrapper?> = arrayOfNulls(size)
        }
    }
}
