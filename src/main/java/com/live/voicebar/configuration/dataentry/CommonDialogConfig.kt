/*
 * Models a configurable dialog with an id, title, content entries and a confirm button; Moshi
 * fills it from JSON through a generated adapter, and it travels between Android components as a
 * Parcelable. writeToParcel writes id, title, content list and button in that order, and
 * createFromParcel must read them back in the same order. Entries and the button use the parcel
 * code of DialogContentInfo and DialogBtnInfo, so any change to the layout on either side must be
 * mirrored on the other.
 */
package com.live.voicebar.configuration.dataentry

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CommonDialogConfig(
    @Json(name = "id") val id: String? = null,
    @Json(name = "title") val title: String? = null,
    @Json(name = "content_list") val contentList: List<DialogContentInfo>? = null,
    @Json(name = "confirm") val btnInfo: DialogBtnInfo? = null
) : Parcelable {

    // True when the dialog has neither a title nor any content entry
    fun isEmpty(): Boolean {
        // id and btnInfo are ignored, so a config that has only a button still counts as empty.
        return title.isNullOrEmpty() && contentList.isNullOrEmpty()
    }

    // Each nullable list or object is preceded by a presence flag (0 = null, 1 = present)
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(title)
        if (contentList == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The count tells the reader how many entries follow; two entries are written as 1, 2
            // and then two entry records.
            out.writeInt(contentList.size)
            for (info in contentList) {
                info.writeToParcel(out, flags)
            }
        }
        if (btnInfo == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            btnInfo.writeToParcel(out, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CommonDialogConfig> {
        override fun createFromParcel(parcel: Parcel): CommonDialogConfig {
            val id = parcel.readString()
            val title = parcel.readString()
            // Flag 0 restores null, while flag 1 with size 0 restores an empty list, so null and
            // empty survive the round trip as distinct values.
            val contentList = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                val list = ArrayList<DialogContentInfo>(size)
                for (i in 0 until size) {
                    list.add(DialogContentInfo.CREATOR.createFromParcel(parcel))
                }
                list
            }
            val btnInfo = if (parcel.readInt() != 0) DialogBtnInfo.CREATOR.createFromParcel(parcel) else null
            return CommonDialogConfig(id, title, contentList, btnInfo)
        }

        override fun newArray(size: Int): Array<CommonDialogConfig?> {
            return arrayOfNulls(size)
        }
    }
}
