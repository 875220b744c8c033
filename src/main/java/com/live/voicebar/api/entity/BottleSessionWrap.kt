/*
 * Wraps an optional BottleSession under the JSON key bottle_session and carries it through a
 * Parcel. The session is written as a presence int followed by its own Parcel data.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BottleSessionWrap(
    @Json(name = "bottle_session")
    var bottleSession: BottleSession? = null
) : Parcelable {
    // The session is preceded by a 0/1 presence flag.
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else BottleSession.CREATOR.createFromParcel(parcel)
    )

    /**
     * A null session writes only 0; otherwise it writes 1 and then delegates, matching the
     * constructor's read order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val bottleSession = this.bottleSession
        if (bottleSession == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            bottleSession.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BottleSessionWrap> {
        override fun createFromParcel(parcel: Parcel): BottleSessionWrap {
            return BottleSessionWrap(parcel)
        }

        override fun newArray(size: Int): Array<BottleSessionWrap?> {
            return arrayOfNulls(size)
        }
    }


}
