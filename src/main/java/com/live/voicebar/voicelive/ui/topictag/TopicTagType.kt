/*
 * TopicTagType holds a topic tag category (id, name, optional tag list), filled from JSON with
 * Moshi's generated adapter and passed between Android components as a Parcelable. writeToParcel
 * and CREATOR.createFromParcel write and read the fields in the same fixed order, and each nested
 * TopicTag is written in line.
 */
package com.live.voicebar.voicelive.ui.topictag

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TopicTagType(
        @Json(name = "type_id") var typeId: Long = 0L,
        @Json(name = "type_name") var typeName: String? = null,
        @Json(name = "tag_list") var tagList: List<TopicTag>? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(typeId)
        out.writeString(typeName)
        // A leading 0 or 1 flag lets a null list be read back as null rather than as an empty
        // list. For example, two tags are written as 1, 2, tag, tag.
        if (tagList == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(tagList?.size ?: 0)
            tagList?.forEach {
                it.writeToParcel(out, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<TopicTagType> {
        override fun createFromParcel(parcel: Parcel): TopicTagType {
            // These reads must follow the exact order used by writeToParcel, or every later field
            // is read from the wrong position.
            val typeId = parcel.readLong()
            val typeName = parcel.readString()

            val tagList = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                ArrayList<TopicTag>(size).apply {
                    for (index in 0 until size) {
                        val item = parcelableCreator<TopicTag>().createFromParcel(parcel)
                        add(item)
                    }
                }
            }
            return TopicTagType(typeId, typeName, tagList)
        }

        override fun newArray(size: Int): Array<TopicTagType?> {
            return arrayOfNulls(size)
        }
    }
}
