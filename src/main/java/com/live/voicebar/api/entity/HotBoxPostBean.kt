/*
 * Holds one post with its topic and target text, read from JSON keys such as topic_name and
 * is_association and passed between Android components as a Parcelable. writeToParcel and
 * HotBoxPostBeanCreator.createFromParcel must keep the same field order, seven values in all, with
 * booleans stored as the ints 1 or 0. isGuessWord is a local flag: JSON skips it, but the parcel
 * still carries it.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HotBoxPostBean(
    @Json(name = "id")
    var id: Long=0,

    @Json(name = "content")
    var content: String = "",

    @Json(name = "tid")
    var tid: Long=0,

    @Json(name = "topic_name")
    var topicName: String = "",

    @Json(name = "target")
    var target: String = "",

    @Json(name = "is_association")
    var isAssociation: Boolean=false,

    //本地判断是否已经猜过词语
    @Json(ignore = true)
    var isGuessWord: Boolean = false
):Parcelable{

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order here is the read order in createFromParcel, so a new field has to be added at
     * the same position in both methods or every later value is read from the wrong slot.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeLong(id)
            writeString(content)
            writeLong(tid)
            writeString(topicName)
            writeString(target)
            writeInt(if(isAssociation)1 else 0)
            writeInt(if(isGuessWord) 1 else 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HotBoxPostBean> = HotBoxPostBeanCreator()
    }

    class HotBoxPostBeanCreator :Parcelable.Creator<HotBoxPostBean>{
        override fun createFromParcel(source: Parcel): HotBoxPostBean {
            return HotBoxPostBean(
                source.readLong(),
                source.readString()!!,
                source.readLong(),
                source.readString()!!,
                source.readString()!!,
                source.readInt()!=0,
                source.readInt()!=0
            )
        }

        override fun newArray(size: Int): Array<HotBoxPostBean?> {
           return arrayOfNulls(size)
        }
    }
}
