/*
 * Pairs one member with the number of votes counted for that member. VoteJson keeps a list of
 * these and raises voteCnt in place through incrementVoteCnt. The Parcel form is the member
 * through writeParcelable, followed by the count, and it is read back in that order.
 */
package com.solvevio.voice_live.base.bean.biz

import android.os.Parcel
import android.os.Parcelable
import com.solvevio.voice_live.base.bean.MemberJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class VoteMemberJson(
    @Json(name = "member") var member: MemberJson? = null,
    @Json(name = "cnt") var voteCnt: Int = 0
) : Parcelable {

    /**
     * Equality uses only the member id and ignores voteCnt. hashCode is overridden to match.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is VoteMemberJson) return false
        // Two entries with null members compare equal. contains or remove on a list finds an entry
        // whatever its count.
        return other.member?.id == member?.id
    }

    override fun hashCode(): Int {
        // A null member hashes to 0, which stays consistent with equals for null ids.
        return member?.id.hashCode()
    }

    fun incrementVoteCnt() {
        voteCnt += 1
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(member, flags)
        parcel.writeInt(voteCnt)
    }

    companion object CREATOR : Parcelable.Creator<VoteMemberJson> {
        override fun createFromParcel(parcel: Parcel): VoteMemberJson {
            return VoteMemberJson(
                member = parcel.readParcelable(VoteMemberJson::class.java.classLoader),
                voteCnt = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<VoteMemberJson?> {
            return arrayOfNulls(size)
        }
    }
}
