/*
 * Wraps a topic with optional hot and new post lists and makes the whole bundle Parcelable by
 * chaining the child types' own parcel code. The topic's bytes come first, then each wrapper
 * behind a 0/1 presence flag. createFromParcel reads them back in exactly that sequence.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TopicDetail(
    @Json(name = "topic") val topic: Topic,
    @Json(name = "hot_posts") val hotPostWrapper: PostWrapper?=null,
    @Json(name = "new_posts") val newPostWrapper: PostWrapper?=null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        topic.writeToParcel(parcel, flags)
        hotPostWrapper.let {
            if(hotPostWrapper==null) parcel.writeInt(0) else {
                parcel.writeInt(1)
                hotPostWrapper.writeToParcel(parcel, flags)
            }
        }
        newPostWrapper.let {
            if(newPostWrapper==null) parcel.writeInt(0) else {
                parcel.writeInt(1)
                newPostWrapper.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TopicDetail> {
        override fun createFromParcel(parcel: Parcel): TopicDetail {
            // Topic.CREATOR reads every byte Topic.writeToParcel wrote, including its creator
            // flag, so the next Int is the hot-posts flag. The two wrapper reads must stay in
            // hot-then-new order to match writeToParcel.
            return TopicDetail(
                Topic.CREATOR.createFromParcel(parcel),
                if(parcel.readInt()==0) null else PostWrapper.CREATOR.createFromParcel(parcel),
                if(parcel.readInt()==0) null else PostWrapper.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<TopicDetail?> {
            return arrayOfNulls(size)
        }
    }
}
