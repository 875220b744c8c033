/*
 * Parcels a SimpleLiveRoomDetailRet as an int flag, followed by the nested detail when the flag is
 * 1. createFromParcel reads them back in that same order, and the JSON key "session" maps to the
 * detail.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * <<直播房间>>详情
 *
 */
@JsonClass(generateAdapter = true)
data class SimpleLiveRoomDetailRet(
        @Json(name = "session") val roomDetail: SimpleLiveRoomDetail? = null
): Parcelable {
        override fun describeContents(): Int {
                return 0
        }

        /**
         * The flag lets a null detail survive the round trip: 0 means nothing follows. The reader
         * must see exactly what is written here.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
                if (roomDetail == null) {
                        dest.writeInt(0)
                } else {
                        dest.writeInt(1)
                        roomDetail.writeToParcel(dest, flags)
                }
        }

        companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<SimpleLiveRoomDetailRet> = object : Parcelable.Creator<SimpleLiveRoomDetailRet> {
                        override fun createFromParcel(source: Parcel): SimpleLiveRoomDetailRet {
                                // A flag of 0 gives null; any other value hands the rest of the
                                // parcel to the detail's own creator.
                                return SimpleLiveRoomDetailRet(
                                        if (source.readInt() == 0) null else SimpleLiveRoomDetail.CREATOR.createFromParcel(source)
                                )
                        }

                        override fun newArray(size: Int): Array<SimpleLiveRoomDetailRet?> {
                                return arrayOfNulls(size)
                        }
                }
        }
}
