/*
 * Wraps a map from Long keys to LiveRoomStatus entries, read from JSON and passed between Android
 * components as a Parcelable. writeToParcel and CREATOR.createFromParcel must stay in step. They
 * share one layout: a presence flag, then the entry count, then each key followed by its value's
 * own parcel data, in map iteration order.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.LinkedHashMap

@JsonClass(generateAdapter = true)
data class LiveRoomStatusRet(
        @Json(name = "user_living_room_status") val dataMap: Map<Long,LiveRoomStatus>? = LinkedHashMap()
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        dataMap?.let{
            // The leading 1 marks a present map. A null map writes only 0, which the reader turns
            // back into null rather than into the empty default.
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            for(item in it){
                parcel.writeLong(item.key)
                item.value.writeToParcel(parcel,flags)
            }
        }?: run{
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LiveRoomStatusRet> {
        override fun createFromParcel(parcel: Parcel): LiveRoomStatusRet {
            return LiveRoomStatusRet(
                    if(parcel.readInt() == 0) null
                    else{
                        val size = parcel.readInt()
                        // LinkedHashMap keeps entries in the order they were written, so a round
                        // trip keeps the sender's iteration order.
                        val data: MutableMap<Long,LiveRoomStatus> = LinkedHashMap(size)
                        for(i in 0 until size){
                            data[parcel.readLong()] = LiveRoomStatus.CREATOR.createFromParcel(parcel)
                        }
                        data
                    }
            )
        }

        override fun newArray(size: Int): Array<LiveRoomStatusRet?> {
            return arrayOfNulls(size)
        }
    }

}
