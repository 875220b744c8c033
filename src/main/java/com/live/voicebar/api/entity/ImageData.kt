/*
 * Holds an image's height, width and URL list from the h, w and urls JSON keys, and carries the
 * same three values through a Parcel.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ImageData(
    @Json(name = "h") val height: Int = 0,
    @Json(name = "w") val width: Int = 0,
    @Json(name = "urls") val urls: List<String>? = null
):Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Written as height, width, then the list; createFromParcel reads them by position in that
     * order, and a null list comes back as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeInt(height)
            writeInt(width)
            writeStringList(urls)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageData> = ImageDataCreator()
    }

    class ImageDataCreator : Parcelable.Creator<ImageData>{
        override fun createFromParcel(source: Parcel): ImageData {
            return ImageData(
                source.readInt(),
                source.readInt(),
                urls = source.createStringArrayList()
            )
        }

        override fun newArray(size: Int): Array<ImageData?> {
           return arrayOfNulls(size)
        }
    }

}
