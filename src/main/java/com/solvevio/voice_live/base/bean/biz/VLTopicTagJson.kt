/*
 * Holds a topic tag's id, name and type id, read from JSON under the keys id, name and par_part_id
 * and passed between components as a Parcelable.
 */
package com.solvevio.voice_live.base.bean.biz

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * @Description: 话题Tag
 */
@JsonClass(generateAdapter = true)
class VLTopicTagJson(

    @Json(name = "id")
    var tagId: Long = 0L,

    @Json(name = "name")
    var tagName: String? = null,

    @Json(name = "par_part_id")
    var typeId: Long = 0L
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeLong(tagId)
            // writeString accepts null, so a missing name comes back from the parcel as null.
            writeString(tagName)
            writeLong(typeId)
        }
    }

    companion object CREATOR : Parcelable.Creator<VLTopicTagJson> {
        override fun createFromParcel(parcel: Parcel): VLTopicTagJson {
            // Arguments are evaluated left to right, so the reads follow writeToParcel's order: a
            // long, a nullable string, then a long.
            return VLTopicTagJson(parcel.run { return@run readLong() },
                parcel.run { return@run readString() },
                parcel.run { return@run readLong() })
        }

        override fun newArray(size: Int): Array<VLTopicTagJson?> {
            return arrayOfNulls(size)
        }
    }

}
