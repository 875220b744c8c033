/*
 * Describes an image that may be animated: format name, thumbnail, id, URL, night URL and pixel
 * size. It is parcelable for Android and readable from JSON through Moshi. Equality and hashCode
 * both cover fmt, id, URL, width and height, and leave out thumb and the night URL. The is...
 * properties classify the image by comparing fmt with fixed names, so their results follow
 * whatever format string the JSON or parcel supplied.
 */
package com.solvevio.voice_live.base.bean.biz

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.ImgFormats

@JsonClass(generateAdapter = true)
open class VLMotionImg(@Json(name = "fmt") var fmt: String? = null,
                       @Json(name = "thumb") var thumb: String? = null,
                       @Json(name = "id") var id: Long = 0,
                       @Json(name = "url") var imgUrl: String? = null,
                       @Json(name = "url_night") var imgUrlNight: String? = null,
                       @Json(name = "w") var width: Int = 0,
                       @Json(name = "h") var height: Int = 0) :
        Parcelable{
    override fun equals(other:Any?):Boolean {
        // The same instance is equal; otherwise fmt, id, url and size are compared.
        if (this === other) {
            return true
        }
        if (other is VLMotionImg) {
            return this.fmt == other.fmt && this.id == other.id && this.imgUrl == other.imgUrl && this.width == other.width && this.height == other.height
        }
        return false
    }
    /**
     * Combines the same five fields that equals compares, each step multiplying by 31, so equal
     * objects hash alike; a null fmt or URL contributes 0.
     */
    override fun hashCode():Int {
        var result = fmt?.hashCode() ?: 0
        result = 31 * result + id.hashCode()
        result = 31 * result + (imgUrl?.hashCode() ?: 0)
        result = 31 * result + width
        result = 31 * result + height
        return result
    }
    /**
     * False when either side is 0 or negative, for example when w or h was absent from the JSON.
     */
    val isSized: Boolean
        get() = this.width > 0 && this.height > 0
    val isGifFormat: Boolean
        get() = ImgFormats.gif() == this.fmt
    /**
     * An exact, case-sensitive match, so a null fmt gives false.
     */
    val isSvga: Boolean
        get() = "svga" == this.fmt
    /**
     * Counts the values ImgFormats returns for gif and webp plus "apng"; an "svga" fmt is not
     * counted here.
     */
    val isAnimatedFormat: Boolean
        get() = ImgFormats.gif() == this.fmt || ImgFormats.webp() == this.fmt || "apng" == this.fmt

    override fun describeContents():Int {
        return 0
    }

    /**
     * Written in the same order that createFromParcel reads; adding a field means changing both.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.fmt)
        out.writeString(this.thumb)
        out.writeLong(this.id)
        out.writeString(this.imgUrl)
        out.writeString(this.imgUrlNight)
        out.writeInt(this.width)
        out.writeInt(this.height)
    }

    /**
     * Naming the companion CREATOR gives the class the static field Android needs to rebuild
     * instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<VLMotionImg> {
        override fun createFromParcel(source: Parcel): VLMotionImg {
            return VLMotionImg(
                fmt = source.readString(),
                thumb = source.readString(),
                id = source.readLong(),
                imgUrl = source.readString(),
                imgUrlNight = source.readString(),
                width = source.readInt(),
                height = source.readInt()
            )
        }
        override fun newArray(size: Int): Array<VLMotionImg?> {
            return arrayOfNulls(size)
        }
    }
}
