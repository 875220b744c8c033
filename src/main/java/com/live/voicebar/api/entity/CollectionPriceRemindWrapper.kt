/*
 * Holds the CollectionPriceRemind items read from the JSON key "list" and carries them between
 * Android components as a Parcelable. In the parcel a 0/1 null flag comes first, then the size,
 * then each item written by its own writeToParcel; the Parcel constructor must read them back in
 * exactly that order.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CollectionPriceRemindWrapper(
    @Json(name = "list")
    val list: List<CollectionPriceRemind>? = emptyList()
) : Parcelable {
    /**
     * A null list stays null here, because the emptyList default applies only when the argument is
     * omitted.
     */
    constructor(parcel: Parcel) : this(if (parcel.readInt() == 0) {
        null
    } else {
        val size = parcel.readInt()
        ArrayList<CollectionPriceRemind>(size).apply {
            repeat(size) {
                this.add(CollectionPriceRemind.CREATOR.createFromParcel(parcel))
            }
        }
    })

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (list == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            list.forEach { it.writeToParcel(parcel, flags) }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CollectionPriceRemindWrapper> {
        override fun createFromParcel(parcel: Parcel): CollectionPriceRemindWrapper {
            return CollectionPriceRemindWrapper(parcel)
        }

        override fun newArray(size: Int): Array<CollectionPriceRemindWrapper?> {
            return arrayOfNulls(size)
        }
    }
}
