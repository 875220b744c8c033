/*
 * Holds one vote together with the ids of members who have voted, and carries both through JSON
 * and Android Parcels. addVoter records an id once and can bump that member's candidate count in
 * the vote, and hasVoted reads the same list. writeToParcel and createFromParcel must keep the
 * same order: a presence int for vote, then a presence int, a size and the longs for the ids.
 */
package com.solvevio.voice_live.base.bean.biz

import android.os.Parcel
import android.os.Parcelable
import com.solvevio.voice_live.base.bean.MemberJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class VoteDetail(
    @Json(name = "vote_info") var vote: VoteJson? = null,
    @Json(name = "voted") var votedMid: MutableList<Long>? = null
) : Parcelable {

    /**
     * An id already in the list returns early, so the candidate count rises at most once per id.
     * The list is created on first use.
     */
    fun addVoter(member: MemberJson, needIncrementCnt: Boolean) {
        if (votedMid?.contains(member.id) == true) return
        if (votedMid == null) votedMid = mutableListOf()
        votedMid?.add(member.id)
        if (needIncrementCnt) vote?.incrementCandidateVote(member)
    }

    /**
     * With the default 0 this asks whether anyone has voted; with an id it asks whether that id
     * did. For example, with votedMid [5, 9], hasVoted() is true and hasVoted(7) is false.
     */
    fun hasVoted(candidateMid: Long = 0L) =
        if (candidateMid == 0L && !votedMid.isNullOrEmpty()) {
            true
        } else {
            votedMid?.contains(candidateMid) == true
        }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The 1/0 int tells createFromParcel whether a VoteJson follows.
        vote.let {
            if (it == null) parcel.writeInt(0)
            else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }
        votedMid.let {
            if (it == null) parcel.writeInt(0)
            else {
                parcel.writeInt(1)
                parcel.writeInt(it.size)
                it.forEach { member -> parcel.writeLong(member) }
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<VoteDetail> {
        override fun createFromParcel(parcel: Parcel): VoteDetail {
            return VoteDetail(
                vote = if (parcel.readInt() == 0) null else VoteJson.createFromParcel(parcel),
                votedMid = if (parcel.readInt() != 0) {
                    // The size is written before the ids, so the list can be pre-sized and read
                    // with an exact count.
                    val opCnt = parcel.readInt()
                    val list = ArrayList<Long>(opCnt)
                    repeat(opCnt) { list.add(parcel.readLong()) }
                    list
                } else {
                    null
                }
            )
        }

        override fun newArray(size: Int): Array<VoteDetail?> {
            return arrayOfNulls(size)
        }
    }
}
