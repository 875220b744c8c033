/*
 * Holds a collection with its price reminders, read from the JSON keys coll and remind_list, and
 * writes both into an Android Parcel by hand. writeToParcel and ParcelCreator.createFromParcel
 * must use the same order: a presence int, the collection, a presence int, the list size, then
 * each reminder.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CollectionPriceRemind(
    @Json(name = "coll") val collection: Collection? = null,
    @Json(name = "remind_list") val remindList: List<PriceRemind>? = emptyList()
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Null and empty lists are written differently. A null list writes just 0; an empty list
     * writes 1 and then size 0. createFromParcel therefore returns null or an empty list to match.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (collection == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            collection.writeToParcel(dest, flags)
        }
        if (remindList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(remindList.size)
            for (remind in remindList) {
                remind.writeToParcel(dest, flags)
            }
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<CollectionPriceRemind> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<CollectionPriceRemind> {
        override fun createFromParcel(source: Parcel): CollectionPriceRemind {
            // A presence flag of 0 means no collection follows; any other value means Collection's
            // own creator reads the next bytes.
            val collection = if (source.readInt() == 0) null else Collection.CREATOR.createFromParcel(source)
            val remindList = if (source.readInt() == 0) {
                null
            } else {
                // The size that writeToParcel wrote sets both the list capacity and how many
                // reminders are read back.
                val count = source.readInt()
                val list = ArrayList<PriceRemind>(count)
                for (i in 0 until count) {
                    list.add(parcelableCreator<PriceRemind>().createFromParcel(source))
                }
                list
            }
            return CollectionPriceRemind(collection, remindList)
        }

        override fun newArray(size: Int): Array<CollectionPriceRemind?> {
            return arrayOfNulls(size)
        }
    }
}
