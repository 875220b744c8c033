/*
 * Holds a record of four id numbers, two open flags, up to four optional member objects and two
 * numbers named ct and ut, readable from JSON through Moshi key names and movable through an
 * Android Parcel. The Parcel constructor and writeToParcel must agree field by field: four longs,
 * the two flags as 0/1 ints, the four optional members each behind a presence int, then ct and ut.
 * Adding, removing or reordering a field means changing both sides at the same position, or every
 * later read lands on the wrong data.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BottleSession(
    @Json(name = "bottle_session_id")
    var bSessionId: Long = 0L,
    @Json(name = "bid")
    var bid: Long = 0L,
    @Json(name = "bottle_mid")
    var ownerMid: Long = 0L,
    @Json(name = "pick_mid")
    var pickerMid: Long = 0L,
    @Json(name = "bottle_mid_open")
    var ownerOpened: Boolean = false,
    @Json(name = "pick_mid_open")
    var pickerOpened: Boolean = false,

    @Json(name = "bottle_x_member")
    var ownerMember: AnonymousMember? = null,
    @Json(name = "pick_x_member")
    var pickerMember: AnonymousMember? = null,
    @Json(name = "bottle_member")
    var ownerRealMember: Member? = null,
    @Json(name = "pick_member")
    var pickerRealMember: Member? = null,

    @Json(name = "ct")
    var ct: Long = 0,
    @Json(name = "ut")
    var ut: Long = 0,

    ) : Parcelable {
    // Nullable members are preceded by a 0/1 presence flag.
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else AnonymousMember.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else AnonymousMember.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else Member.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else Member.CREATOR.createFromParcel(parcel),
        parcel.readLong(),
        parcel.readLong()
    )

    /**
     * Writes in exactly the order the Parcel constructor reads. For example, a session with only
     * pickerMember set writes six primitives, then 0, then 1 followed by the member's own data,
     * then 0, 0, and finally ct and ut.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(bSessionId)
        parcel.writeLong(bid)
        parcel.writeLong(ownerMid)
        parcel.writeLong(pickerMid)
        parcel.writeInt(if (ownerOpened) 1 else 0)
        parcel.writeInt(if (pickerOpened) 1 else 0)
        // Each var is copied into a local so the null check and the write see the same value and
        // the compiler can smart-cast it; the three blocks below follow the same pattern.
        val ownerMember = this.ownerMember
        if (ownerMember == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            ownerMember.writeToParcel(parcel, flags)
        }
        val pickerMember = this.pickerMember
        if (pickerMember == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            pickerMember.writeToParcel(parcel, flags)
        }
        val ownerRealMember = this.ownerRealMember
        if (ownerRealMember == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            ownerRealMember.writeToParcel(parcel, flags)
        }
        val pickerRealMember = this.pickerRealMember
        if (pickerRealMember == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            pickerRealMember.writeToParcel(parcel, flags)
        }
        // The timestamps go last to mirror the final two readLong calls in the constructor.
        parcel.writeLong(ct)
        parcel.writeLong(ut)
    }

    /**
     * Returns 0, so this object reports no special-content flags.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android rebuilds Parcelable objects through the static CREATOR field, which is why the
     * companion has this name. newArray returns an all-null array of the requested size for the
     * framework to fill.
     */
    companion object CREATOR : Parcelable.Creator<BottleSession> {
        override fun createFromParcel(parcel: Parcel): BottleSession {
            return BottleSession(parcel)
        }

        override fun newArray(size: Int): Array<BottleSession?> {
            return arrayOfNulls(size)
        }
    }


}
