/*
 * Describes an image: its format, thumbnail, id, day and night URLs and pixel size. It is read
 * from JSON and passed between Android components as a Parcelable. Helper methods pick a URL to
 * load and classify the format by comparing fmt with fixed strings or with values from ImgFormats.
 * writeToParcel writes the seven properties in declaration order, and MotionImgCreator reads them
 * back in that same order, so the two must change together.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.ImgFormats

@JsonClass(generateAdapter = true)
open class MotionImg(
  // 格式
  @Json(name = "fmt")
  var fmt: String? = null,
  // 缩略图
  @Json(name = "thumb")
  var thumb: String? = null,
  // 图片ID
  @Json(name = "id")
  var id: Long = 0,
  // 网络图片 url
  @Json(name = "url")
  var imgUrl: String? = null,
  // 夜间模式图片 url
  @Json(name = "url_night")
  var imgUrlNight: String? = null,
  // 宽
  @Json(name = "w")
  var width: Int = 0,
  // 高
  @Json(name = "h")
  var height: Int = 0,
) :
  Parcelable {
  // 最适合的 Url
  fun getPreferredUrl(): String? = when {
    // An empty imgUrl falls through to thumb. imgUrlNight is never chosen here.
    !imgUrl.isNullOrEmpty() -> imgUrl
    !thumb.isNullOrEmpty() -> thumb
    else -> null
  }

  // 图片是否有尺寸
  fun hasSize(): Boolean = width > 0 && height > 0

  // 是否为 gif
  fun isGifFormat(): Boolean = ImgFormats.gif() == fmt

  // 是否为 svga
  fun isSvgaFormat(): Boolean = "svga" == fmt

  // 是否为 Apng
  fun isApng(): Boolean = ImgFormats.webp() == fmt || ImgFormats.animatedPng() == fmt ||
      "apng" == fmt

  override fun equals(other: Any?): Boolean = when {
    this === other -> true
    other is MotionImg -> super.equals(other) && fmt == other.fmt
    else -> false
  }

  override fun describeContents() = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(fmt)
    out.writeString(thumb)
    out.writeLong(id)
    out.writeString(imgUrl)
    out.writeString(imgUrlNight)
    out.writeInt(width)
    out.writeInt(height)
  }

  companion object {
    @JvmField
    @Suppress("unused")
    val CREATOR = MotionImgCreator()
  }
}

class MotionImgCreator : Parcelable.Creator<MotionImg?> {
  /**
   * Always builds a plain MotionImg, whatever the class of the instance that was written.
   */
  override fun createFromParcel(parcel: Parcel): MotionImg {
    return MotionImg(
      fmt = parcel.readString(),
      thumb = parcel.readString(),
      id = parcel.readLong(),
      imgUrl = parcel.readString(),
      imgUrlNight = parcel.readString(),
      width = parcel.readInt(),
      height = parcel.readInt(),
    )
  }

  override fun newArray(size: Int): Array<MotionImg?> = arrayOfNulls(size)
}
