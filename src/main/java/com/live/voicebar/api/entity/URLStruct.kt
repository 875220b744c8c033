/*
 * Groups two optional URLList values, "aspect_low" and "origin". It writes each one to a Parcel
 * behind a presence flag, and the creator reads them back in the same order.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class URLStruct(
    @Json(name = "aspect_low")
    var aspectLow: URLList? = null,
    @Json(name = "origin")
    val origin: URLList? = null,
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // aspectLow is a var, so it is copied to a local val; Kotlin can only smart-cast the local
        // after the null check.
        val aspectLow = this.aspectLow
        if (aspectLow == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The nested list is written inline with no class name, so reading it back must call
            // URLList.CREATOR directly rather than a generic parcelable read.
            aspectLow.writeToParcel(parcel, flags)
        }
        if (origin == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            origin.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<URLStruct> {
        override fun createFromParcel(parcel: Parcel): URLStruct {
            // Each flag is read just before its own list. A flag of 0 yields null and consumes
            // nothing more.
            return URLStruct(
                if (parcel.readInt() == 0) null else URLList.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else URLList.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<URLStruct?> {
            return arrayOfNulls(size)
        }
    }
}
