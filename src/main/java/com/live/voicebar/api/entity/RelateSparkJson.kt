/*
 * Holds two message counts, a threshold and a flag, read from JSON through its generated Moshi
 * adapter and passed between Android components as a Parcelable. writeToParcel and CREATOR must
 * handle the four values in the same order, because a Parcel is read back positionally.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RelateSparkJson(
        @Json(name = "my_msgs")               var myMsgCount        : Int = 0,
        @Json(name = "other_msgs")            var otherMsgCount     : Int = 0,
        @Json(name = "msg_circle_threshold")  var msgCountThreshold : Int = 0,
        @Json(name = "is_reach_threshold")    val isSpark           : Boolean = false
) : Parcelable{
    /**
     * Derived only from the threshold, not from the is_reach_threshold flag stored in isSpark: a
     * threshold of 5 gives true whatever the counts or isSpark are.
     */
    val isReachThreshold get() = msgCountThreshold > 0

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(myMsgCount)
        dest.writeInt(otherMsgCount)
        dest.writeInt(msgCountThreshold)
        // Parcel has no boolean write here, so the flag is stored as 1 or 0 and read back as != 0.
        dest.writeInt(if (isSpark) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RelateSparkJson> = object : Parcelable.Creator<RelateSparkJson> {
            // The reads must follow writeToParcel's order: myMsgCount, otherMsgCount,
            // msgCountThreshold, then the flag.
            override fun createFromParcel(source: Parcel): RelateSparkJson = RelateSparkJson(
                    source.readInt(),
                    source.readInt(),
                    source.readInt(),
                    source.readInt() != 0
            )
            override fun newArray(size: Int): Array<RelateSparkJson?> = arrayOfNulls(size)
        }
    }
}
