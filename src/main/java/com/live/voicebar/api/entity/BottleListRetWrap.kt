/*
 * Holds one page of bottles from the JSON key list, together with the next_cb string, and can be
 * passed through a parcel. The parcel layout is a presence flag, then the count and each Bottle's
 * own data, then nextCb. createFromParcel reads these back in the same order.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 漂流瓶响应数据
 */
@JsonClass(generateAdapter = true)
data class BottleListRetWrap(
    @Json(name = "list")
    var bottle: List<Bottle>? = null,
    @Json(name = "next_cb")
    var nextCb: String = ""
): Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Flag 0 marks a null list, so a null list reads back as null and not as an empty list.
        if (this.bottle == null){
            out.writeInt(0)
        }else{
            out.writeInt(1)
            out.writeInt(this.bottle!!.size)
            for (bottle in this.bottle!!){
                bottle.writeToParcel(out, flags)
            }
        }
        out.writeString(this.nextCb)
    }

    companion object CREATOR : Parcelable.Creator<BottleListRetWrap> {
        override fun createFromParcel(parcel: Parcel): BottleListRetWrap {
            var bottleList:MutableList<Bottle>? = null
            if (parcel.readInt() == 0){
                bottleList = null
            }else{
                // The count written before the items sizes the list and bounds the loop. A count
                // of 0 gives an empty list.
                val listLen = parcel.readInt()
                bottleList = ArrayList(listLen)
                for (idx in 0 until listLen){
                    bottleList.add(Bottle.CREATOR.createFromParcel(parcel))
                }
            }
            return BottleListRetWrap(
                bottleList,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<BottleListRetWrap?> {
            return arrayOfNulls(size)
        }

    }
}
