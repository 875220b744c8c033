/*
 * Holds an id plus two optional lists, KOL ids and GoldenDogKol entries, read from JSON through
 * Moshi and passed between Android components as a Parcelable. writeToParcel and CREATOR must
 * match field for field: each nullable list is written as a 1/0 presence flag, then its size, then
 * its elements, and createFromParcel reads them back in that same order.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GoldenDogKolAtt(
        @Json(name = "id")      val id: Long,
        @Json(name = "att_kol_ids")      val attKolIds: List<Long>? = emptyList(),
        @Json(name = "att_kol_list")      val attKolList: List<GoldenDogKol>? = emptyList()
) : Parcelable {
    override fun describeContents()= 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        // Only a non-null list writes flag 1, so an empty list comes back as an empty list and
        // null comes back as null.
        if (attKolIds == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(attKolIds.size)
            for (v in attKolIds) out.writeLong(v)
        }
        if (attKolList == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(attKolList.size)
            for (v in attKolList) v.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GoldenDogKolAtt> = object : Parcelable.Creator<GoldenDogKolAtt> {
            override fun createFromParcel(parcel: Parcel) =
                    GoldenDogKolAtt(
                            parcel.readLong(),
                            if (parcel.readInt() == 0) null else { val n = parcel.readInt(); MutableList(n) { parcel.readLong() } },
                            if (parcel.readInt() == 0) null else { val n = parcel.readInt(); MutableList(n) { GoldenDogKol.CREATOR.createFromParcel(parcel) } })

            override fun newArray(length: Int): Array<GoldenDogKolAtt?> = arrayOfNulls(length)
        }
    }
}
