/*
 * Holds one tag as it arrives in JSON and lets it pass between components as a Parcel.
 * MatchTagJsonAdapter maps the short keys tid, ct and status onto these properties.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MatchTag(
        @Json(name = "tid") val tagId: String = "",
        @Json(name = "tag_name") val tagName: String? = null,
        @Json(name = "ct") val ct: Long? = 0L,
        @Json(name = "status") val tagStatus: Int? = -1
) : Parcelable {

    /**
     * Reads values in exactly the order writeToParcel writes them. tagId is asserted non-null
     * because writeToParcel always writes it from a non-null String.
     */
    companion object CREATOR : Parcelable.Creator<MatchTag> {
        override fun createFromParcel(parcel: Parcel): MatchTag {
            return MatchTag(
                    parcel.readString()!!,
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<MatchTag?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tagId)
        parcel.writeString(tagName)
        // Each nullable number is preceded by an int flag: 1 when a value follows, 0 for null.
        // This way null survives the round trip instead of turning into the default.
        ct?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        tagStatus?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
    }
}
