/*
 * Holds one tag of a member, read from JSON through Moshi and passed between Android components as
 * a Parcelable. writeToParcel and MemberTagCreator must agree on the field order. The two strings
 * come first, then ct and tagStatus, each preceded by an int flag that is 0 for null and 1 when a
 * value follows.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemberTag(
  // ID
  @Json(name = "tid")
  val tagId: String = "",

  // 标签名称
  @Json(name = "tag_name")
  val tagName: String? = null,

  // 修改标签的时间戳
  @Json(name = "ct")
  val ct: Long? = 0,

  @Json(name = "status")
  val tagStatus: Int? = -1 // 标签审核状态
) : Parcelable {
  override fun describeContents() = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(tagId)
    out.writeString(tagName)
    if (ct == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeLong(ct)
    }
    if (tagStatus == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeInt(tagStatus)
    }
  }

  companion object {
    @JvmField
    @Suppress("unused")
    val CREATOR = MemberTagCreator()
  }
}

class MemberTagCreator : Parcelable.Creator<MemberTag?> {
  /**
   * tagId is non-null and always written, so the non-null assertion holds for parcels made by
   * writeToParcel. A zero flag skips reading the value and yields null.
   */
  override fun createFromParcel(parcel: Parcel): MemberTag = MemberTag(
      tagId = parcel.readString()!!,
      tagName = parcel.readString(),
      ct = parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() },
      tagStatus = parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() }
  )

  override fun newArray(size: Int): Array<MemberTag?> = arrayOfNulls(
      size)
}
