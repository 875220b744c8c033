/*
 * Holds one seat's state as read from the JSON keys pos, member, is_open, is_mute and is_block,
 * and carries it across a Parcel in the same five-field order. Flags are stored as Int, with 1
 * meaning set, and the derived properties and setters read and write them that way. Equality and
 * hashing cover only the seat number, the mute flag and the member id, so two seats that differ
 * only in open or block state count as the same key in sets and maps.
 */
package com.solvevio.voice_live.base.bean

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * MicJsonJsonAdapter maps these same JSON names and applies these constructor defaults when a key
 * is missing.
 */
@JsonClass(generateAdapter = true)
data class MicJson(
    @Json(name = "pos")
    var pos: Int = 0,

    @Json(name = "member")
    var memberJson: MemberJson? = null,

    @Json(name = "is_open")
    var openState: Int = 1,

    @Json(name = "is_mute")
    var muteState: Int = 0,

    @Json(name = "is_block")
    var blockState: Int = 0,
) : Parcelable {
    /**
     * Zero when the seat has no member, so an empty seat and a member with id 0 look the same
     * here.
     */
    val memberId get() = memberJson?.id ?: 0L

    val isBlocked get() = blockState == 1
    /**
     * Only the value 1 counts as set, so a flag holding 2 reads as not muted here.
     */
    val isMutedOrBlocked get() = muteState == 1 || isBlocked


    /**
     * Seating someone reopens the seat and clears mute but keeps blockState, so a block outlasts a
     * change of occupant; passing null empties the seat the same way.
     */
    fun assignMember(member: MemberJson?) {
        this.memberJson = member
        this.openState = 1
        this.muteState = 0
    }

    /**
     * type 1 writes the block flag, and every other type value writes the mute flag.
     */
    fun setState(state: Boolean, type: Int) {
        if (type == 1) {
            blockState = if (state) 1 else 0
        } else {
            muteState = if (state) 1 else 0
        }
    }

    /**
     * Copies only mute and block, so pos, member and openState stay unchanged; a null source
     * resets both flags to 0.
     */
    fun copyStateFrom(json: MicJson?) {
        muteState = json?.muteState ?: 0
        blockState = json?.blockState ?: 0
    }

    /**
     * Equality looks only at pos, muteState and member id; openState and blockState are ignored.
     * Passing a non-MicJson returns false.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is MicJson) return false
        return (pos == other.pos && muteState == other.muteState)
                && memberJson?.id == other.memberJson?.id
    }

    fun resolveMember(room: RoomDetailJson?): MemberJson? {
        // An empty seat 1000 falls back to the room's host.
        return if (pos == 1000) {
            memberJson ?: room?.roomInfo?.host
        } else {
            memberJson
        }
    }

    override fun hashCode(): Int {
        var result = pos
        result = 31 * result + muteState
        // This hashes only the member id, matching what equals compares.
        result = 31 * result + (memberJson?.id?.hashCode() ?: 0)
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "MicJson(pos=$pos, memberJson=$memberJson, openState=$openState, muteState=$muteState, blockState=$blockState)"
    }

    /**
     * The write order must match createFromParcel, which passes each read value straight into the
     * matching constructor position.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(pos)
        dest.writeParcelable(memberJson, flags)
        dest.writeInt(openState)
        dest.writeInt(muteState)
        dest.writeInt(blockState)
    }

    companion object CREATOR : Parcelable.Creator<MicJson> {
        override fun createFromParcel(source: Parcel): MicJson {
            return MicJson(
                source.readInt(),
                source.readParcelable<MemberJson>(MicJson::class.java.classLoader),
                source.readInt(),
                source.readInt(),
                source.readInt(),
            )
        }

        override fun newArray(size: Int): Array<MicJson?> {
            return arrayOfNulls(size)
        }
    }

}
