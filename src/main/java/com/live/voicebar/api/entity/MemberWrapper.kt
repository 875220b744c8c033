/*
 * Wraps an optional Member under the JSON key "member_info" and makes it Parcelable. The parcel
 * holds an int flag, 0 when there is no member, followed by the member's own parcel data only when
 * the flag is 1. MemberWrapperCreator reads it back in the same order through Member.CREATOR.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemberWrapper(
  @Json(name = "member_info")
  val member: Member?
) :
  Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(out: Parcel, flags: Int) {
    if (member == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      member.writeToParcel(out, flags)
    }
  }

  companion object {
    @JvmField
    @Suppress("unused")
    val CREATOR = MemberWrapperCreator()
  }
}

class MemberWrapperCreator : Parcelable.Creator<MemberWrapper?> {
  override fun createFromParcel(parcel: Parcel): MemberWrapper = MemberWrapper(
      member = parcel.readInt().takeIf { it != 0 }?.let { Member.CREATOR.createFromParcel(parcel)
          }
  )

  override fun newArray(size: Int): Array<MemberWrapper?> = kotlin.arrayOfNulls(size)
}
