/*
 * Describes a member shown anonymously, with a name, gender code, avatar id and optional avatar
 * URLs. It can be read from JSON and passed through a Parcel, and the Parcel constructor reads
 * fields in exactly the order writeToParcel writes them.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AnonymousMember(
        @Json(name = "name")
        var name: String = "",

        @Json(name = "gender")
        var gender: Int = 0,

        @Json(name = "avatar")
        val avatarId: Long = 0L,

        @Json(name = "avatar_urls")
        var avatarUrls: URLStruct? = null
) : Parcelable {
    /**
     * A parcel holding a null string in the first slot makes the !! throw.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readLong(),
        if (parcel.readInt() == 0) null else URLStruct.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(gender)
        parcel.writeLong(avatarId)
        // also returns its receiver, so the elvis branch runs only when avatarUrls is null; a 1
        // flag precedes the nested URLStruct data, and 0 stands alone for null.
        avatarUrls?.also {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AnonymousMember> {
            override fun createFromParcel(parcel: Parcel): AnonymousMember {
                return AnonymousMember(parcel)
            }

            override fun newArray(size: Int): Array<AnonymousMember?> {
                return arrayOfNulls(size)
            }
        }
    }
}
