/*
 * Holds a list of Member objects, read from the JSON key "list" through a Moshi-generated adapter,
 * and passes it between Android components as a Parcelable. writeToParcel writes a presence flag,
 * then the size and each Member, and createFromParcel must read them back in exactly that order.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemberList(
  @Json(name = "list")
  val memberList: List<Member>? = arrayListOf()
) : Parcelable {

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(out: Parcel, flags: Int) {
    if (memberList == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeInt(memberList.size)
      memberList.forEach {
        it.writeToParcel(out, flags)
      }
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<MemberList> = MemberListCreator()
  }

  class MemberListCreator : Parcelable.Creator<MemberList> {
    override fun createFromParcel(parcel: Parcel): MemberList {
      // A leading 0 restores null; any other value is followed by the size, and each Member is
      // rebuilt with Member.CREATOR.
      val memberList: ArrayList<Member>? = if (parcel.readInt() == 0) {
        null
      } else {
        val size = parcel.readInt()
        ArrayList<Member>(size).also {
          repeat(size) {_ ->
            it.add(Member.CREATOR.createFromParcel(parcel))
          }
        }
      }
      return MemberList(memberList)
    }

    override fun newArray(size: Int): Array<MemberList?> {
      return arrayOfNulls(size)
    }

  }
}
