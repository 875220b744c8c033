/*
 * Holds a live room summary: ids, two time values, a title, cover ids and a member count. JSON is
 * mapped with short key names, and every property has a default, so missing keys are allowed. The
 * Parcelable code writes the fields in declaration order and reads them back in that same order.
 * The nullable coverNight is written as a presence flag followed by the value only when present.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SimpleLiveRoomDetail(
    @Json(name = "id")
    var roomId: Long = 0L,

    @Json(name = "mid")
    var mid: Long = 0L,

    @Json(name = "ct")
    var ct: Long = 0L,

    @Json(name = "ut")
    var ut: Long = 0L,

    @Json(name = "title")
    var title: String? = null,

    @Json(name = "cover")
    var cover: Long = 0L,

    @Json(name = "cover_night")
    var coverNight: Long? = null,

    @Json(name = "count")
    var memberCnt: Int = 0
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(roomId)
        out.writeLong(mid)
        out.writeLong(ct)
        out.writeLong(ut)
        out.writeString(title)
        out.writeLong(cover)
        // Copied to a local because a mutable property cannot be smart-cast to non-null.
        val coverNight = this.coverNight
        if (coverNight == null) {
            // A 0 flag with no long after it marks null; createFromParcel checks this flag before
            // reading a long.
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(coverNight)
        }
        // Written last, after the optional long, so the reader's order must match exactly.
        out.writeInt(memberCnt)
    }

    class ParcelCreator : Parcelable.Creator<SimpleLiveRoomDetail> {
        override fun createFromParcel(parcel: Parcel): SimpleLiveRoomDetail {
            // Arguments are read in the order writeToParcel wrote them; the seventh reads the flag
            // and reads a long only when the flag is not 0.
            return SimpleLiveRoomDetail(
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<SimpleLiveRoomDetail?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<SimpleLiveRoomDetail> = ParcelCreator()
    }
}
