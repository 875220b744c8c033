/*
 * Holds an optional list of anonymous members read from the JSON key x_members and copies it to
 * and from a Parcel by hand. writeToParcel and the private creator share one layout: a presence
 * flag, then a count, then each member in order.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AnonymousMemberWrap(
    @Json(name = "x_members") val members: List<AnonymousMember>? = null,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A 0 flag marks a null list, so the reader can give back null rather than an empty list.
        if (members == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            val size = members.size
            dest.writeInt(size)
            var i = 0
            while (i < size) {
                members[i].writeToParcel(dest, flags)
                i++
            }
        }
    }

    private class AnonymousMemberWrapCreator : Parcelable.Creator<AnonymousMemberWrap> {
        override fun createFromParcel(parcel: Parcel): AnonymousMemberWrap {
            // Reads values in the same order writeToParcel wrote them. For example, flag 1
            // followed by count 3 yields three members read one after another.
            val members: ArrayList<AnonymousMember>? = if (parcel.readInt() == 0) null else {
                val size = parcel.readInt()
                ArrayList<AnonymousMember>(size).apply {
                    for (i in 0 until size) {
                        add(AnonymousMember.CREATOR.createFromParcel(parcel))
                    }
                }
            }
            return AnonymousMemberWrap(members)
        }

        override fun newArray(size: Int): Array<AnonymousMemberWrap?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AnonymousMemberWrap> = AnonymousMemberWrapCreator()
    }
}
