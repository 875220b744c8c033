/*
 * Wraps the JSON list of update entries and parcels it behind a presence flag. The flag is 0 for a
 * null list; otherwise it is 1, followed by the size and each entry written by UpdateVersionInfo's
 * own writeToParcel.
 */
package com.live.voicebar.update.data

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class UpdateVersionInfoWrap(
    @Json(name = "list")
    var list: ArrayList<UpdateVersionInfo>? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        val list = list
        if (list == null) {
            out.writeInt(0)
        } else {
            // An empty list still writes 1 and then size 0, so it is restored as an empty list
            // rather than null.
            out.writeInt(1)
            val size = list.size
            out.writeInt(size)
            for (info in list) {
                info.writeToParcel(out, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<UpdateVersionInfoWrap> {
        override fun createFromParcel(parcel: Parcel): UpdateVersionInfoWrap {
            var list: ArrayList<UpdateVersionInfo>? = null
            // Any nonzero flag counts as present, and the size read next sets how many entries are
            // consumed.
            if (parcel.readInt() == 0) {
                list = null
            } else {
                val size = parcel.readInt()
                list = ArrayList<UpdateVersionInfo>(size)
                for (i in 0 until size) {
                    // UpdateVersionInfo's CREATOR consumes exactly the fields one entry wrote,
                    // leaving the parcel positioned at the next entry.
                    list.add(UpdateVersionInfo.createFromParcel(parcel = parcel))
                }
            }
            return UpdateVersionInfoWrap(list)
        }

        override fun newArray(size: Int): Array<UpdateVersionInfoWrap?> {
            return arrayOfNulls(size)
        }
    }
}
