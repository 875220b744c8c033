/*
 * Holds progress counters for a task and makes them Parcelable, taking its JSON names from
 * annotations. Each nullable field is written as a presence int followed by the value only when
 * present, and the Parcel constructor reads the same three pairs in the same order.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AirdropWallTaskProgress(
    @Json(name = "done") val done: Boolean? = false,
    @Json(name = "need_count") val needCount: Long? = 0,
    @Json(name = "done_count") val doneCount: Long? = 0
) : Parcelable {
    /**
     * Arguments are evaluated left to right, so each presence int is read before its value; a
     * field written as null comes back as null, not as its default.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readLong()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (done == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The local copy allows a smart cast to Boolean for the write below.
            val done = done
            parcel.writeInt(if (done) 1 else 0)
        }
        if (needCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(needCount)
        }
        if (doneCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(doneCount)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AirdropWallTaskProgress> {
            override fun createFromParcel(parcel: Parcel): AirdropWallTaskProgress {
                return AirdropWallTaskProgress(parcel)
            }

            override fun newArray(size: Int): Array<AirdropWallTaskProgress?> {
                return arrayOfNulls(size)
            }
        }
    }
}
