/*
 * Wraps the list of recommended tag categories received under "rec_cate_list" and carries it
 * between Android components as a Parcelable. The parcel holds a presence flag, then the count,
 * then each RecommendMatchTagInfo in turn, and createFromParcel reads them back in that order.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecommendMatchTagInfoRet(
        @Json(name = "rec_cate_list")
        var list: MutableList<RecommendMatchTagInfo>? = mutableListOf()
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        val list = this.list
        // A null list is written as a single 0 with no count, and it comes back as null rather
        // than the default empty list.
        if (list == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(list.size)
            list.forEach {
                it.writeToParcel(dest, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<RecommendMatchTagInfoRet> {
        override fun createFromParcel(parcel: Parcel): RecommendMatchTagInfoRet {
            return RecommendMatchTagInfoRet(
                    if (parcel.readInt() == 0)
                        null
                    else {
                        java.util.ArrayList<RecommendMatchTagInfo>().apply {
                            repeat(parcel.readInt()) {
                                // Delegates to RecommendMatchTagInfo.CREATOR, which reads the
                                // fields its writeToParcel wrote.
                                this.add(RecommendMatchTagInfo.CREATOR.createFromParcel(parcel))
                            }
                        }
                    }
            )
        }

        override fun newArray(size: Int): Array<RecommendMatchTagInfoRet?> {
            return arrayOfNulls(size)
        }
    }
}
