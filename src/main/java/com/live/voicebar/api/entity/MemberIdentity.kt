/*
 * Holds a member's id, name, sign and avatar, filled from JSON by MemberIdentityJsonAdapter and
 * passed between Android components as a Parcelable. The write order in writeToParcel must match
 * the read order in createFromParcel: the long first, then name, sign and avatar.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemberIdentity(

    @Json(name = "id") val id: Long = 0,

    @Json(name = "name") val name: String? = "",

    @Json(name = "sign") val sign: String? = "",

    @Json(name = "avatar") val avatar: String? = ""

) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(name)
        out.writeString(sign)
        out.writeString(avatar)
    }

    companion object CREATOR : Parcelable.Creator<MemberIdentity> {

        override fun createFromParcel(parcel: Parcel): MemberIdentity {
            // Reads the fields back in the order they were written, so a null string written for a
            // field comes back as null.
            return MemberIdentity(parcel.readLong(), parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<MemberIdentity?>? {
            return arrayOfNulls(size)
        }
    }
}
