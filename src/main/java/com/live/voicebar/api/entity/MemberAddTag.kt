/*
 * Carries no data but still round-trips through a Parcel. writeToParcel writes one placeholder int
 * and createFromParcel reads and discards it, keeping the parcel position aligned for whatever
 * follows.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable

class MemberAddTag : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MemberAddTag> {
        override fun createFromParcel(parcel: Parcel): MemberAddTag {
            parcel.readInt()
            return MemberAddTag()
        }

        override fun newArray(size: Int): Array<MemberAddTag?> {
            return arrayOfNulls(size)
        }
    }
}
