/*
 * Holds one airdrop wall goods record that Moshi decodes from JSON, and lets it travel between
 * Android components through a Parcel. Moshi fills the constructor from the annotated JSON keys
 * and uses the defaults when a key is absent. writeToParcel flattens the fields in a fixed order,
 * and CREATOR reads them back in that same order, so the two must always be edited together.
 * Nullable numbers and lists carry an int presence flag first, while nested tasks and task extras
 * use their own parcel code.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The Json names differ from some property names, such as st for startTime and submit_et for
 * submitEndTime, so renaming a property does not change the JSON key it reads.
 */
@JsonClass(generateAdapter = true)
data class AirdropWallGoods (
    @Json(name = "id") val id: Long,
    @Json(name = "name") val name: String? = "",
    @Json(name = "desc") val desc: String? = "",
    @Json(name = "avatar") val avatar: String? = "",
    @Json(name = "banner") val banner: String? = "",
    @Json(name = "stock") val stock: Long? = 0L,
    @Json(name = "st") val startTime: Long? = 0L,
    @Json(name = "submit_et") val submitEndTime: Long? = 0L,
    @Json(name = "visible_status") val visibleStatus: Int? = -1,
    @Json(name = "process_status") val processStatus: Int? = 1,
    @Json(name = "killed") val killed: Int? = 0,
    @Json(name = "task_ids") val taskIds: List<Long>? = emptyList(),
    @Json(name = "task_list") val taskList: List<AirdropWallTask>? = emptyList(),
    @Json(name = "participant_count") val participantCount: Long? = 0,
    @Json(name = "winner_submit_count") val winnerCount: Long? = 0,
    @Json(name = "twitter") val twitter: String? = "",
    @Json(name = "discord") val discord: String? = "",
    @Json(name = "todo") val todo: String? = "",
    @Json(name = "task_extra") val taskExtra: List<AirdropWallTaskExtra>? = emptyList(),
): Parcelable {
    /**
     * Returns 0 because none of the fields written below is a file descriptor.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Write all fields
        dest.writeLong(id)
        // Nullable strings need no presence flag because writeString accepts null and readString
        // gives it back.
        dest.writeString(name)
        dest.writeString(desc)
        dest.writeString(avatar)
        dest.writeString(banner)

        // Handle nullable fields
        if (stock == null) {
            // A 0 flag alone marks null, and a 1 flag is followed by the value. For example, stock
            // = 5 writes 1 then 5L, while a null stock writes only 0.
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(stock)
        }

        if (startTime == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(startTime)
        }

        if (submitEndTime == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(submitEndTime)
        }

        if (visibleStatus == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(visibleStatus)
        }

        if (processStatus == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(processStatus)
        }

        if (killed == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(killed)
        }

        // Handle nullable list of longs
        if (taskIds == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The size goes before the elements so the reader knows how many longs to take. For
            // example, [7, 9] writes 1, 2, 7L, 9L, and an empty list writes 1, 0, which reads back
            // as an empty list rather than null.
            dest.writeInt(taskIds.size)
            taskIds.forEach { dest.writeLong(it) }
        }

        // Handle nullable list of AirdropWallTask
        if (taskList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(taskList.size)
            // Each task writes itself inline with the same flags. AirdropWallTask.CREATOR must
            // read exactly what this writes, or every field after the list shifts.
            taskList.forEach { it.writeToParcel(dest, flags) }
        }

        // Write remaining nullable fields
        if (participantCount == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(participantCount)
        }

        if (winnerCount == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(winnerCount)
        }

        // These three strings sit between winnerCount and taskExtra, and the reader expects them
        // in this same place.
        dest.writeString(twitter)
        dest.writeString(discord)
        dest.writeString(todo)

        // Handle List of AirdropWallTaskExtra
        if (taskExtra == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(taskExtra.size)
            taskExtra.forEach { it.writeToParcel(dest, flags) }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AirdropWallGoods> {
            // Kotlin evaluates named arguments in the order they are written at the call site.
            // That order, not the constructor's parameter order, decides the read order, so it
            // must mirror writeToParcel.
            override fun createFromParcel(parcel: Parcel): AirdropWallGoods {
                // Read all fields
                return AirdropWallGoods(
                    id = parcel.readLong(),
                    name = parcel.readString(),
                    desc = parcel.readString(),
                    avatar = parcel.readString(),
                    banner = parcel.readString(),
                    stock = if (parcel.readInt() == 0) null else parcel.readLong(),
                    startTime = if (parcel.readInt() == 0) null else parcel.readLong(),
                    submitEndTime = if (parcel.readInt() == 0) null else parcel.readLong(),
                    visibleStatus = if (parcel.readInt() == 0) null else parcel.readInt(),
                    processStatus = if (parcel.readInt() == 0) null else parcel.readInt(),
                    killed = if (parcel.readInt() == 0) null else parcel.readInt(),
                    taskIds = if (parcel.readInt() == 0) null else {
                        // The list is sized from the count that was written, and a count of 0
                        // gives an empty list.
                        val size = parcel.readInt()
                        ArrayList<Long>(size).apply {
                            repeat(size) { add(parcel.readLong()) }
                        }
                    },
                    taskList = if (parcel.readInt() == 0) null else {
                        val size = parcel.readInt()
                        ArrayList<AirdropWallTask>(size).apply {
                            repeat(size) { add(AirdropWallTask.CREATOR.createFromParcel(parcel)) }
                        }
                    },
                    participantCount = if (parcel.readInt() == 0) null else parcel.readLong(),
                    winnerCount = if (parcel.readInt() == 0) null else parcel.readLong(),
                    twitter = parcel.readString(),
                    discord = parcel.readString(),
                    todo = parcel.readString(),
                    taskExtra = if (parcel.readInt() == 0) null else {
                        val size = parcel.readInt()
                        ArrayList<AirdropWallTaskExtra>(size).apply {
                            repeat(size) { add(AirdropWallTaskExtra.CREATOR.createFromParcel(parcel)) }
                        }
                    },
                )
            }

            // Returns an array of nulls that the platform fills when it unparcels arrays of this
            // type.
            override fun newArray(size: Int) = arrayOfNulls<AirdropWallGoods>(size)
        }
    }
}
