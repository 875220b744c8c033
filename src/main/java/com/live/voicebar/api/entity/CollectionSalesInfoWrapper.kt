/*
 * Wraps a list of CollectionSalesInfo together with start and end Long values from JSON, and makes
 * the whole set Parcelable. Each nullable field is written as a 0/1 flag followed by its value.
 * The list also writes its size before the elements, which CollectionSalesInfo's own parcel code
 * handles.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CollectionSalesInfoWrapper(
    @Json(name = "list")
    val list: List<CollectionSalesInfo>? = emptyList(),
    @Json(name = "start")
    val start: Long? = 0,
    @Json(name = "end")
    val end: Long? = 0
) : Parcelable {
    /**
     * Reads list, start and end in that order to match writeToParcel; a flag of 0 yields null, not
     * the declared defaults.
     */
    constructor(parcel: Parcel) : this(if (parcel.readInt() == 0) {
        null
    } else {
        val size = parcel.readInt()
        ArrayList<CollectionSalesInfo>(size).apply {
            repeat(size) {
                this.add(CollectionSalesInfo.CREATOR.createFromParcel(parcel))
            }
        }
    }, if (parcel.readInt() == 0) {
        null
    } else {
        parcel.readLong()
    }, if (parcel.readInt() == 0) {
        null
    } else {
        parcel.readLong()
    })

    /**
     * For a two-item list with start null and end 5, the parcel holds the ints 1 and 2, then the
     * two items, then int 0, then int 1 and long 5.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (list == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            list.forEach { it.writeToParcel(parcel, flags) }
        }
        if (start == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(start)
        }
        if (end == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(end)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CollectionSalesInfoWrapper> {
        override fun createFromParcel(parcel: Parcel): CollectionSalesInfoWrapper {
            return CollectionSalesInfoWrapper(parcel)
        }

        override fun newArray(size: Int): Array<CollectionSalesInfoWrapper?> {
            return arrayOfNulls(size)
        }
    }
}
