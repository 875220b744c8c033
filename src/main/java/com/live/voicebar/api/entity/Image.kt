/*
 * Holds optional origin and small ImageSource entries, read from JSON and passed between
 * components as a Parcelable.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Image(
    @Json(name = "origin") var origin: ImageSource?=null,
    @Json(name = "small") var small: ImageSource?=null,
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each entry is preceded by a flag int, 0 for null or 1 for present, then its ImageSource
     * data; ImageCreator reads the flag to decide whether to read an ImageSource, so both methods
     * must keep the same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            if(origin==null) writeInt(0) else {
                writeInt(1)
                origin!!.writeToParcel(dest,flags)
            }

            if(small==null)  writeInt(0) else {
                writeInt(1)
                small!!.writeToParcel(dest,flags)
            }

        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Image> = ImageCreator()
    }

    class ImageCreator : Parcelable.Creator<Image>{
        override fun createFromParcel(source: Parcel): Image {
            // The first readInt belongs to origin and the second to small; Kotlin evaluates
            // arguments left to right, which keeps this matching the write order.
            return Image(
                if(source.readInt()==0) null else ImageSource.CREATOR.createFromParcel(source),
                if(source.readInt()==0) null else ImageSource.CREATOR.createFromParcel(source)
            )
        }

        override fun newArray(size: Int): Array<Image?> {
           return arrayOfNulls(size)
        }
    }
}
