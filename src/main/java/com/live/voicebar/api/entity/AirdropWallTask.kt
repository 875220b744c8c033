/*
 * Holds a task read from JSON by Moshi and flattens it into and out of an Android Parcel.
 * writeToParcel and the Creator must handle fields in the same order, or every later field is read
 * wrong.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AirdropWallTask(
        @Json(name = "id") val id: Long,
        @Json(name = "name") val name: String? = "",
        @Json(name = "desc") val desc: String? = "",
        @Json(name = "task_progress") val taskProgress: AirdropWallTaskProgress? = null
) : Parcelable {
    /**
     * The order is id, name, desc, then the progress flag and, when the flag is 1, the progress's
     * own fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(desc)
        // A 0/1 flag tells whether the progress follows
        if (taskProgress == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            taskProgress.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int = 0

    class AirdropWallTaskCreator : Parcelable.Creator<AirdropWallTask> {
        /**
         * A 0 flag gives null progress; any other value hands the parcel to the progress CREATOR,
         * which reads the nested fields in place.
         */
        override fun createFromParcel(parcel: Parcel) =
                AirdropWallTask(
                        parcel.readLong(),
                        parcel.readString(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null
                        else AirdropWallTaskProgress.CREATOR.createFromParcel(parcel))

        override fun newArray(size: Int): Array<AirdropWallTask?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AirdropWallTask> = AirdropWallTaskCreator()
    }
}
