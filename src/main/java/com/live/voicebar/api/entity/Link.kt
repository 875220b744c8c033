/*
 * Describes a web link with a required url, optional text fields and a status, and can be written
 * to and rebuilt from a Parcel. The six strings are written and read in the same fixed order.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Link(
  @Json(name = "url") val url: String,
  @Json(name = "title") val title: String? = null,
  @Json(name = "content") val content: String? = null,
  @Json(name = "thumb_url") val thumbUrl: String? = null,
  @Json(name = "origin_url") val origin: String? = "",
  @Json(name = "status") val crawlerStatus: String = ""
) : Parcelable {

  override fun describeContents()= 0

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(url)
    parcel.writeString(title)
    parcel.writeString(content)
    parcel.writeString(thumbUrl)
    parcel.writeString(origin)
    parcel.writeString(crawlerStatus)
  }

  companion object CREATOR : Parcelable.Creator<Link> {
    /**
     * A null read for url or crawlerStatus becomes "", which keeps those fields non-null. origin
     * stays null if null was written, even though its declared default is "".
     */
    override fun createFromParcel(parcel: Parcel) = Link(
        url = parcel.readString() ?: "",
        title = parcel.readString(),
        content = parcel.readString(),
        thumbUrl = parcel.readString(),
        origin = parcel.readString(),
        crawlerStatus = parcel.readString() ?: ""
    )

    override fun newArray(size: Int): Array<Link?> {
      return arrayOfNulls(size)
    }
  }
}
