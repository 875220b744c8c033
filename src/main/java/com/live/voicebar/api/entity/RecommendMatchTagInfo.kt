/*
 * Holds one category name with its list of MatchTag entries, read from JSON through the Moshi
 * annotations and passed between Android components as a Parcelable. writeToParcel and
 * createFromParcel must move fields in the same order: category, then a presence flag for list,
 * then its size and each item.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecommendMatchTagInfo(
        @Json(name = "category_chn")
        var category: String? = null,
        @Json(name = "list")
        var list: MutableList<MatchTag>? = mutableListOf()
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.category)
        val list = this.list
        if (list == null) {
            // A 0 flag marks a null list, and reading it back gives null, not the default empty
            // list.
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(list.size)
            list.forEach {
                it.writeToParcel(dest, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<RecommendMatchTagInfo> {
        override fun createFromParcel(parcel: Parcel): RecommendMatchTagInfo {
            return RecommendMatchTagInfo(
                    category = parcel.readString(),
                    list = if (parcel.readInt() == 0)
                        null
                    else {
                        // Items are read with MatchTag.CREATOR, one for each entry counted by the
                        // size written above.
                        java.util.ArrayList<MatchTag>().apply {
                            repeat(parcel.readInt()) {
                                this.add(MatchTag.CREATOR.createFromParcel(parcel))
                            }
                        }
                    }
            )
        }

        override fun newArray(size: Int): Array<RecommendMatchTagInfo?> {
            return arrayOfNulls(size)
        }
    }
}
