/*
 * Models a topic that Moshi decodes from JSON and that Android components pass around as a
 * Parcelable. writeToParcel and CREATOR.createFromParcel must handle the fields in the same order.
 * The nullable creator is marked by a leading Int flag. Any field that is added or reordered must
 * therefore change both sides together.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Topic(
    @Json(name = "id") var id: Long,
    @Json(name = "mid") var mid: Long = 0,
    @Json(name = "name") var name: String = "",
    @Json(name = "ct") var createTime: Long = 0,
    @Json(name = "posts") var posts: Long = 0,
    @Json(name = "att_status") var attStatus: Int = 0,
    @Json(name = "atts") val atts: Int = 0,
    @Json(name = "desc") var desc: String = "",
    @Json(name = "member") var creator: Member? = null,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeLong(mid)
        parcel.writeString(name)
        parcel.writeLong(createTime)
        parcel.writeLong(posts)
        parcel.writeInt(attStatus)
        parcel.writeInt(atts)
        parcel.writeString(desc)
        // A 0 flag means there is no creator. A 1 is followed by the creator's own fields, which
        // createFromParcel passes to Member.CREATOR only when the flag it reads is not 0.
        creator.let {
            if(creator==null) parcel.writeInt(0) else {
                parcel.writeInt(1)
                creator!!.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Topic> {
        override fun createFromParcel(parcel: Parcel): Topic {
            // Arguments are read left to right, which matches the write order. A null string read
            // for name or desc makes the !! throw.
            return Topic(
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                if (parcel.readInt()==0) null else Member.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<Topic?> {
            return arrayOfNulls(size)
        }
    }
}
