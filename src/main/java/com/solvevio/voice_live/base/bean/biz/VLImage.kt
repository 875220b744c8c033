/*
 * Holds one image's id, URL, night-mode URL and pixel size. It can be passed between Android
 * components as a Parcelable and read from JSON through a Moshi adapter. Equality and hashing use
 * only id, URL, width and height, so two images that differ only in the night URL count as equal.
 */
package com.solvevio.voice_live.base.bean.biz

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class VLImage(@Json(name = "id") var id: Long = 0,
                   @Json(name = "url") var imgUrl: String? = null,
                   @Json(name = "url_night") var imgUrlNight: String? = null,
                   @Json(name = "w") var width: Int = 0,
                   @Json(name = "h") var height: Int = 0) : Parcelable{
    /**
     * Uses is, so an instance of a subclass can equal a VLImage that has the same four fields.
     */
    override fun equals(other:Any?):Boolean {
        if (other is VLImage) {
            return this.id == other.id && this.imgUrl == other.imgUrl && this.width == other.width && this.height == other.height
        }
        return false
    }
    /**
     * Mixes the same four fields that equals compares, so equal objects hash alike; a null URL
     * contributes 0.
     */
    override fun hashCode():Int {
        return ((id.hashCode() * 31 + (imgUrl?.hashCode() ?: 0)) * 31 + width) * 31 + height
    }
    override fun describeContents():Int {
        return 0
    }

    /**
     * The write order here must match the read order in createFromParcel; adding a field means
     * changing both.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(this.id)
        out.writeString(this.imgUrl)
        out.writeString(this.imgUrlNight)
        out.writeInt(this.width)
        out.writeInt(this.height)
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * when unparceling.
     */
    companion object CREATOR : Parcelable.Creator<VLImage> {
        override fun createFromParcel(source: Parcel): VLImage {
            return VLImage(
                id = source.readLong(),
                imgUrl = source.readString(),
                imgUrlNight = source.readString(),
                width = source.readInt(),
                height = source.readInt()
            )
        }
        override fun newArray(size: Int): Array<VLImage?> {
            return arrayOfNulls(size)
        }
    }
}
