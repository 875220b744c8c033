/*
 * Holds a title and a link URL, read from the JSON keys "title" and "url" and parcelled as two
 * strings in that order.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 来源链接
 *
 */
@JsonClass(generateAdapter = true)
data class SourceLink(
        @Json(name = "title") var title: String? = "",
        @Json(name = "url") var linkUrl: String? = ""
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * createFromParcel reads the strings back in this same order, so both sides must change
     * together. A null property is written and read back as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(linkUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SourceLink> = object : Parcelable.Creator<SourceLink> {
            override fun createFromParcel(source: Parcel): SourceLink {
                return SourceLink(
                        source.readString(),
                        source.readString()
                )
            }

            override fun newArray(size: Int): Array<SourceLink?> {
                return arrayOfNulls(size)
            }
        }
    }
}
