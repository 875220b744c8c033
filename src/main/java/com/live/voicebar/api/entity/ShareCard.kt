/*
 * Holds one nullable share URL. It is read from JSON through its generated adapter and passed
 * between Android components as a Parcelable whose parcel holds only that string.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 分享卡片
 */
@JsonClass(generateAdapter = true)
data class ShareCard(
    @Json(name = "url")
    val url: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The string written here is the only value createFromParcel reads back.
        out.writeString(url)
    }

    class ParcelCreator : Parcelable.Creator<ShareCard> {
        override fun createFromParcel(parcel: Parcel): ShareCard {
            // readString can give null, which the nullable url accepts.
            return ShareCard(parcel.readString())
        }

        override fun newArray(size: Int): Array<ShareCard?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<ShareCard> = ParcelCreator()
    }
}
