/*
 * Carries a follow or unfollow of the member identified by mid as a Parcelable. writeToParcel
 * stores the boolean as an Int, 1 or 0, followed by the Long. createFromParcel reads them back in
 * that same order, so the two methods must change together.
 */
package com.live.voicebar.event

import android.os.Parcel
import android.os.Parcelable

data class FollowChangedEvent(val isFollow: Boolean, val mid: Long) : Parcelable {

    companion object {

        class ParcelCreator : Parcelable.Creator<FollowChangedEvent> {

            override fun createFromParcel(parcel: Parcel) = FollowChangedEvent(
                parcel.readInt() != 0,
                parcel.readLong()
            )

            override fun newArray(size: Int): Array<FollowChangedEvent?> {
                return arrayOfNulls(size)
            }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<FollowChangedEvent> = ParcelCreator()
    }

    /** The member's followStatus after the change: 1 followed, 0 not. */
    fun toFollowStatus(): Int = if (isFollow) 1 else 0

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (isFollow) 1 else 0)
        out.writeLong(mid)
    }
}
