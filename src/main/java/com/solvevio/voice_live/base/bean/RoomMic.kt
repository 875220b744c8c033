/*
 * Holds a room's ordinary mic seats and its anchor seat, parsed from JSON through Moshi and passed
 * between Android components as a Parcelable. Lookups by position or member id feed assignMember,
 * which picks a target seat, hands the member to it, then moves that seat to the end of micSeats,
 * so list order changes with each assignment. writeToParcel and CREATOR.createFromParcel must
 * write and read the same flags and counts in the same order.
 */
package com.solvevio.voice_live.base.bean

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RoomMic (
    @Json(name = "mic_seats")var micSeats : MutableList<MicJson>? = null,
    @Json(name = "anchor_mic_seat")var anchorMic: MicJson? = null
) : Parcelable {


    /**
     * Positions 0 and below give null; position 1000 returns anchorMic, which may itself be null,
     * before micSeats is searched.
     */
    fun findMicAtPos(pos : Int) : MicJson? {
        if (pos <= 0) {
            return null
        }

        if ((anchorMic != null && anchorMic!!.pos == pos) || pos == 1000) {
            return anchorMic
        }

        micSeats?.let {
            for (mic in it) {
                if (mic.pos == pos) {
                    return  mic
                }
            }
        }
        return null
    }

    /**
     * Picks the first seat in current list order whose memberId is 0 or negative; the anchor seat
     * is never considered, and since assignments reorder the list, the choice follows that order
     * rather than seat position.
     */
    fun findEmptySeat() : MicJson? {
        micSeats?.let {
            for (mic in it) {
                if (mic.memberId <= 0) {
                    return mic
                }
            }
        }
        return null
    }
    // 将某个麦位移动到最后面
    fun moveMicToEnd(mic : MicJson) {
        if (micSeats == null) {
            return
        }
        val it = micSeats!!.iterator()
        var find = false
        while (it.hasNext()) {
            val oriMic  = it.next()
            // Matching is by reference, so an equal MicJson that is a different instance is
            // neither removed nor appended.
            if (oriMic === mic) {
                it.remove()
                find = true
                break
            }
        }
        if (find) {
            micSeats?.add(mic)
        }

    }
    // 上麦
    fun assignMember(pos : Int, mem : MemberJson) : Boolean {
        // Rejects a request that changes nothing: the member already sits at pos, or pos 0 asks
        // for any free seat while the member already holds a seat, anchor included. A member at
        // pos 2 asking for pos 3 passes this check.
        if (findMicByMid(mem.id)?.pos == pos || (pos == 0 && findMicByMid(mem.id) != null)) {
            // 麦位号就是当前的麦位号, 或者当前麦是自由麦上麦，并且本人已在其他麦位的上麦
            return false
        }
        // pos 0 means the first empty seat; e.g. with seats [pos1 empty, pos2 empty],
        // assignMember(0, m) fills pos1 and moveMicToEnd leaves [pos2, pos1].
        val mic = if (pos == 0) {
            findEmptySeat()
        } else {
            findMicAtPos(pos)
        }

        return if (mic == null) {
            false
        } else {
            mic.assignMember(mem)
            moveMicToEnd(mic)
            true
        }

    }

    fun clearSeatByMid(mid : Long) {
        // Does nothing when mid is 0 or no seat holds that member; otherwise passes null to that
        // seat's assignMember.
        findMicByMid(mid)?.assignMember(null)
    }

    /**
     * The anchor seat is checked before micSeats, so if a member id appears in both, the anchor
     * seat is returned.
     */
    fun findMicByMid(mid : Long) : MicJson? {
        if (mid == 0L) {
            return null
        }
        if (anchorMic != null && mid == anchorMic!!.memberId) {
            return anchorMic
        }

        micSeats?.let {
            for (mic in it) {
                if (mid == mic.memberId) {
                    return  mic
                }
            }
        }
        return null
    }


    override fun describeContents(): Int {
        return 0
    }

    /**
     * Layout: an Int flag (0 absent, 1 present) for micSeats, then its size and each seat, then a
     * flag and, if present, the anchor seat.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (micSeats == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(micSeats!!.size)
            for (mic in micSeats!!) {
                mic.writeToParcel(dest, flags)
            }
        }

        if (anchorMic == null) {
            dest.writeInt(0)
        }else {
            dest.writeInt(1)
            anchorMic!!.writeToParcel(dest,flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<RoomMic> {
        override fun createFromParcel(parcel: Parcel): RoomMic {
            // Reads in the order writeToParcel wrote; a flag of 0 restores null rather than an
            // empty list.
            val micListHasValue = parcel.readInt()
            val micList: MutableList<MicJson>? = if (micListHasValue == 0) {
                null
            } else {
                val list = mutableListOf<MicJson>()
                val size = parcel.readInt()
                for (i in 0 until size) {
                    list.add(MicJson.createFromParcel(parcel))
                }
                list
            }

            val anchorMicHasValue = parcel.readInt()
            val anchorMic : MicJson? = if (anchorMicHasValue == 0) {
                null
            } else {
                MicJson.createFromParcel(parcel)
            }

            return RoomMic(micSeats = micList, anchorMic = anchorMic)
        }

        override fun newArray(size: Int): Array<RoomMic?> {
            return arrayOfNulls(size)
        }
    }


}
