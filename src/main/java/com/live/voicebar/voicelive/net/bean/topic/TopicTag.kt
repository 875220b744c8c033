/*
 * Describes a topic tag read from JSON tag_id and tag_name, and lets it travel in Android Parcels.
 * writeToParcel writes the id and then the name, and the creator reads them back in that same
 * order, so the two must change together.
 */
package com.live.voicebar.voicelive.net.bean.topic

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TopicTag(
    @Json(name = "tag_id")
    var tagId: Long = 0L,
    @Json(name = "tag_name")
    var tagName: String? = null,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(tagId)
        dest.writeString(tagName)
    }

    class TopicTagCreator : Parcelable.Creator<TopicTag> {
        override fun createFromParcel(parcel: Parcel): TopicTag {
            val tagId = parcel.readLong()
            val tagName = parcel.readString()
            return TopicTag(tagId, tagName)
        }

        override fun newArray(size: Int): Array<TopicTag?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TopicTag> = TopicTagCreator()
    }
}
