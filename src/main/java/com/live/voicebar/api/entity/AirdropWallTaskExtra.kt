/*
 * Holds an id, score, name list and tweet read from JSON by Moshi, and flattens them into and out
 * of an Android Parcel. writeToParcel and the Creator must use one fixed field order.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AirdropWallTaskExtra(
        @Json(name = "id") val id: Long,
        @Json(name = "score") val score: Int? = 0,
        @Json(name = "name_list") val nameList: List<String>? = emptyList(),
        @Json(name = "tweet") val tweet: String? = "") : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        // A null score is written as a single 0; otherwise a 1 flag precedes the value
        score?.let { parcel.writeInt(1) }
        parcel.writeInt(score ?: 0)
        // A null list is written as a -1 length, which createStringArrayList reads back as null.
        parcel.writeStringList(nameList)
        parcel.writeString(tweet)
    }

    override fun describeContents(): Int = 0

    class AirdropWallTaskExtraCreator : Parcelable.Creator<AirdropWallTaskExtra> {
        override fun createFromParcel(parcel: Parcel) =
                AirdropWallTaskExtra(
                        parcel.readLong(),
                        parcel.readInt().let {
                            // Mirrors the flag written above: score 5 is stored as 1, 5 and read
                            // back as 5; null is stored as a single 0 and read back as null, with
                            // no second int consumed.
                            if (it == 0) null else parcel.readInt()
                        },
                        parcel.createStringArrayList(),
                        parcel.readString())

        override fun newArray(size: Int): Array<AirdropWallTaskExtra?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AirdropWallTaskExtra> = AirdropWallTaskExtraCreator()
    }
}
