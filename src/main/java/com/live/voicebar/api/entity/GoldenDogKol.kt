/*
 * Holds one KOL profile, which a Moshi-generated adapter decodes from the snake_case keys and
 * which can be passed through an Android Parcel. writeToParcel and KolCreator.createFromParcel
 * must handle the same fields in the same order, with each nullable number framed by an int flag.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GoldenDogKol(
  @Json(name = "id") val id: Long,
  @Json(name = "twitter_id") val twitterId: Long? = 0,
  @Json(name = "twitter_id_str") val twitterIdStr: String? = "",
  @Json(name = "screen_name") val screenName: String? = "",
  @Json(name = "name") val name: String? = "",
  @Json(name = "friend_count") val friendCount: Long? = 0,
  @Json(name = "followers_count") val followersCount: Long? = 0,
  @Json(name = "avatar") val avatar: String? = "",
  @Json(name = "banner") val banner: String? = "",
  @Json(name = "desc") val desc: String? = "",
  @Json(name = "att_status") var attStatus: Int? = 0,
): Parcelable {
  /**
   * Each nullable Long or Int is written as a 0 flag for null, or as a 1 flag followed by the
   * value; strings go through writeString, which carries null by itself.
   */
  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeLong(id)
    if (twitterId == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeLong(twitterId)
    }
    out.writeString(twitterIdStr)
    out.writeString(screenName)
    out.writeString(name)
    if (friendCount == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeLong(friendCount)
    }
    if (followersCount == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeLong(followersCount)
    }
    out.writeString(avatar)
    out.writeString(banner)
    out.writeString(desc)
    // let returns Unit here, never null, so the elvis write of 0 runs only when attStatus is null.
    attStatus?.let {
      out.writeInt(1)
      out.writeInt(it)
    } ?: out.writeInt(0)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<GoldenDogKol> = KolCreator()
  }

  class KolCreator : Parcelable.Creator<GoldenDogKol> {
    /**
     * Reads must mirror writeToParcel exactly: each flag int is consumed before deciding whether a
     * value follows it.
     */
    override fun createFromParcel(parcel: Parcel) = GoldenDogKol(
      id = parcel.readLong(),
      twitterId = if (parcel.readInt() == 0) null else parcel.readLong(),
      twitterIdStr = parcel.readString(),
      screenName = parcel.readString(),
      name = parcel.readString(),
      friendCount = if (parcel.readInt() == 0) null else parcel.readLong(),
      followersCount = if (parcel.readInt() == 0) null else parcel.readLong(),
      avatar = parcel.readString(),
      banner = parcel.readString(),
      desc = parcel.readString(),
      attStatus = if (parcel.readInt() == 0) null else parcel.readInt(),
    )

    override fun newArray(size: Int) = arrayOfNulls<GoldenDogKol>(size)
  }
}
