/*
 * Describes a topic category with its tags, read from JSON and passed through Android Parcels.
 * writeToParcel writes the id, the name, a presence flag and, when the list exists, the tag count
 * and then each tag. The creator reads that same sequence to rebuild the object.
 */
package com.live.voicebar.voicelive.net.bean.topic

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TopicTagType(
    @Json(name = "type_id")
    var typeId:Long = 0,
    @Json(name = "type_name")
    var typeName:String? = null,
    @Json(name = "tag_list")
    var tagList:List<TopicTag>? = null,
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(typeId)
        dest.writeString(typeName)
        // Flag 0 marks a null list, so the reader restores null rather than an empty list; an
        // empty list writes 1 and then size 0.
        if (tagList == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            dest.writeInt(tagList!!.size)
            for (item in tagList!!){
                item.writeToParcel(dest, flags)
            }
        }
    }

    class TopicTagTypeCreator:Parcelable.Creator<TopicTagType>{
        override fun createFromParcel(parcel: Parcel): TopicTagType {
            var typeId = parcel.readLong()
            var typeName = parcel.readString()
            var tagList:ArrayList<TopicTag>? = null
            if (parcel.readInt() != 0){
                var tagsCount = parcel.readInt()
                tagList = ArrayList(tagsCount)
                for (i in 0 until tagsCount){
                    // Reuses TopicTag's creator, which reads exactly the id and name that each tag
                    // wrote.
                    tagList.add(TopicTag.CREATOR.createFromParcel(parcel))
                }
            }
            return TopicTagType(typeId, typeName, tagList)
        }

        override fun newArray(size: Int): Array<TopicTagType?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TopicTagType> = TopicTagTypeCreator()
    }
}
