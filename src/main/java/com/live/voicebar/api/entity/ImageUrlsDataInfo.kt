/*
 * Holds up to three ImageData values, keyed 360, 540 and origin in JSON, each optional, and
 * parcels them for Android.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ImageUrlsDataInfo(
    @Json(name = "360")
    val aspect360: ImageData? = null,
    @Json(name = "540")
    val aspect540: ImageData? = null,
    @Json(name = "origin")
    val origin:  ImageData? = null
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Each value is preceded by an int flag, 0 for null and 1 for present, because a null cannot
     * be handed to the nested writeToParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        if (aspect360 == null) {
            writeInt(0)
        } else {
            writeInt(1)
            aspect360.writeToParcel(this, flags)
        }
        if (aspect540 == null) {
            writeInt(0)
        } else {
            writeInt(1)
            aspect540.writeToParcel(this, flags)
        }
        if (origin == null) {
            writeInt(0)
        } else {
            writeInt(1)
            origin.writeToParcel(this, flags)
        }
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<ImageUrlsDataInfo> {
            // Arguments evaluate left to right, so each flag is read just before its value, in the
            // order written: 360, 540, origin.
            override fun createFromParcel(parcel: Parcel) = ImageUrlsDataInfo(
                if (parcel.readInt()==0) null else ImageData.CREATOR.createFromParcel(parcel),
                if (parcel.readInt()==0) null else ImageData.CREATOR.createFromParcel(parcel),
                if (parcel.readInt()==0) null else ImageData.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int) = arrayOfNulls<ImageUrlsDataInfo>(size)
        }
    }
}
