/*
 * Describes a tag on a GoldenDog entry: a required id, an optional name and three nullable numeric
 * fields. It is read from JSON with defaults for absent keys, and written to Android parcels field
 * by field.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GoldenDogTag(
    @Json(name = "id") val id: String,
    @Json(name = "name") val name: String? = "",
    @Json(name = "jingou_id") val goldenDogId: Long? = 0,
    @Json(name = "like_cnt") val likeCount: Long? = 0,
    @Json(name = "liked") val liked: Int? = 0,
) : Parcelable {
    /**
     * The read order must mirror writeToParcel: id, then name, then one flag-and-value pair per
     * numeric field.
     */
    class TagParcelCreator : Parcelable.Creator<GoldenDogTag> {
        override fun createFromParcel(parcel: Parcel): GoldenDogTag = GoldenDogTag(
            id = parcel.readString()!!,
            name = parcel.readString(),
            goldenDogId = if (parcel.readInt() != 0) parcel.readLong() else null,
            likeCount = if (parcel.readInt() != 0) parcel.readLong() else null,
            liked = if (parcel.readInt() != 0) parcel.readInt() else null,
        )

        override fun newArray(size: Int): Array<GoldenDogTag?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    /**
     * Strings are written directly, since writeString accepts null. Each numeric field is written
     * as either 1 followed by the value, or 0 alone for null.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
        if (goldenDogId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(goldenDogId)
        }
        if (likeCount == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(likeCount)
        }
        if (liked == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(liked)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GoldenDogTag> = TagParcelCreator()
    }
}
