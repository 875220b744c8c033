/*
 * Wraps a nullable list of URL strings for JSON binding and copies it through a Parcel as a single
 * string list.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class URLList(
    @Json(name = "urls")
    var urls: List<String>? = null,
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Android's string list writer records a null list as a length of -1, and
        // createStringArrayList turns that back into null.
        parcel.writeStringList(urls)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<URLList> {
        override fun createFromParcel(parcel: Parcel): URLList {
            return URLList(parcel.createStringArrayList())
        }

        override fun newArray(size: Int): Array<URLList?> {
            return arrayOfNulls(size)
        }
    }
}
