/*
 * Holds one page of items with the cursor and "more" value used to fetch the next page, and
 * carries it through JSON and through a Parcel. The Parcel path writes a presence flag for the
 * list, then its size and each item, then the cursor and "more". createFromParcel reads back in
 * exactly that order.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.ArrayList

/**
 * A list of items together with its paging cursor and the "more" flag.
 */
@JsonClass(generateAdapter = true)
data class ItemWrapper(
  @Json(name = "list") val list: List<Item>? = null,
  @Json(name = "cursor") val cursor: String = "",
  @Json(name = "more") val more: Int = 0
): Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // A leading 0/1 flag lets a null list round-trip as null rather than as an empty list; without
    // it, the reader could not tell the two apart.
    if (list == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      parcel.writeInt(list.size)
      list.forEach {
        it.writeToParcel(parcel, flags)
      }
    }
    parcel.writeString(cursor)
    parcel.writeInt(more)
  }

  /**
   * Reads must mirror writeToParcel field for field, because a Parcel has no field names and any
   * reordering shifts every later value.
   */
  companion object CREATOR : Parcelable.Creator<ItemWrapper> {
    override fun createFromParcel(parcel: Parcel): ItemWrapper {
      val list: ArrayList<Item>? = if (parcel.readInt() == 0) {
        null
      } else {
        // The stored count decides how many Item records to consume. An item that writes a
        // different number of bytes than its creator reads would misalign the cursor and "more"
        // that follow.
        val size = parcel.readInt()
        ArrayList<Item>(size).apply {
          for (i in 0 until size) {
            add(parcelableCreator<Item>().createFromParcel(parcel))
          }
        }
      }

      return ItemWrapper(
          list = list,
          cursor = parcel.readString() ?: "",
          more = parcel.readInt()
      )
    }

    override fun newArray(size: Int): Array<ItemWrapper?> {
      return arrayOfNulls(size)
    }
  }
}
