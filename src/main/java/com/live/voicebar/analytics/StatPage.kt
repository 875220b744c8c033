/*
 * Carries the current and previous page names for statistics, parcelled as curPage then fromPage;
 * reading asserts both are non-null, so a parcel holding a null string throws.
 */
package com.live.voicebar.analytics

import android.os.Parcel
import android.os.Parcelable

/**
 * @Description: 页面统计
 *
 */
class StatPage(
    val curPage: String,
    val fromPage: String
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(curPage)
        out.writeString(fromPage)
    }

    companion object CREATOR : Parcelable.Creator<StatPage> {
        override fun createFromParcel(parcel: Parcel): StatPage {
            return StatPage(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<StatPage?> {
            return arrayOfNulls(size)
        }

    }
}
