/*
 * Holds the Android app scheme and web URL of a share link. Both default to the empty string when
 * absent from JSON. The Parcelable code writes and reads the two strings in the same order.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The empty-string defaults are what the generated adapter's defaults constructor supplies for
 * missing keys.
 */
@JsonClass(generateAdapter = true)
data class ShareLink(
    @Json(name = "app_scheme_android")
    val appSchemaAndroid: String = "",

    @Json(name = "web_url")
    val webUrl: String = ""
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(appSchemaAndroid)
        out.writeString(webUrl)
    }

    class ParcelCreator : Parcelable.Creator<ShareLink> {
        override fun createFromParcel(parcel: Parcel): ShareLink {
            // The !! relies on writeToParcel having written two non-null strings; the reads must
            // stay in the same order as the writes.
            return ShareLink(
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ShareLink?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<ShareLink> = ParcelCreator()
    }
}
