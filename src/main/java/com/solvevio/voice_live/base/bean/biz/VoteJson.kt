/*
 * Describes one vote: an id, a type code, the remaining seconds sent by the server, the candidates
 * with their counts, and a build timestamp. The remaining time is worked out locally by
 * subtracting the whole seconds elapsed since beanBuildTime from restTime, so a countdown runs
 * without new server data. Candidates are looked up by member id, and their counts change in
 * place. The Parcel form keeps beanBuildTime, so a parceled copy continues the same countdown.
 */
package com.solvevio.voice_live.base.bean.biz

import android.os.Parcel
import android.os.Parcelable
import android.os.SystemClock
import com.solvevio.voice_live.base.bean.MemberJson
import com.google.gson.annotations.Expose
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.TimeUtil

@JsonClass(generateAdapter = true)
class VoteJson(
    @Json(name = "id") var voteId: Long = 0,
    @Json(name = "type") var type: Int = 1,
    @Json(name = "remain_time") var restTime: Long = 0,
    @Json(name = "candidates") var candidate: MutableList<VoteMemberJson>? = null,
    @Expose(serialize = false, deserialize = false) // elapsedRealtime at creation, base of the local countdown
    val beanBuildTime: Long = SystemClock.elapsedRealtime()
) : Parcelable {

    /**
     * An index at or past the end returns null, as does a missing list.
     */
    fun getCandidateAt(index: Int): VoteMemberJson? {
        val list = candidate ?: return null
        if (index < list.size) {
            return list[index]
        }
        return null
    }

    /**
     * Returns every candidate tied for the highest voteCnt. For example, counts 3, 5, 5 give two
     * candidates. An empty list gives a null maxCnt and an empty result.
     */
    fun getTopCandidates(): MutableList<VoteMemberJson>? {
        val list = candidate ?: return null
        val maxCnt = list.maxByOrNull { it.voteCnt }?.voteCnt
        return list.filter { it.voteCnt == maxCnt }.toMutableList()
    }

    /**
     * A non-positive server restTime always counts as expired. The local countdown is considered
     * only when judgeLocalExpired is true.
     */
    fun isExpired(judgeLocalExpired: Boolean = false): Boolean {
        return restTime <= 0L || (judgeLocalExpired && getRemainingTime() <= 0L)
    }

    val isTypeTwo
        get() = type == 2

    val hasVoteId
        get() = voteId > 0

    fun getRemainingTime(): Long {
        // The elapsed milliseconds are divided by 1000f, then passed to TimeUtil.roundSeconds. For
        // example, restTime 60 with 12000 ms elapsed passes 12f, which is subtracted from 60.
        return restTime - TimeUtil.roundSeconds((SystemClock.elapsedRealtime() - beanBuildTime) / 1000f)
    }

    fun incrementCandidateVote(member: MemberJson) {
        val candidateMember: VoteMemberJson? = findCandidate(member.id)
        candidateMember?.incrementVoteCnt()
    }

    /**
     * Returns the first candidate whose member id equals mid. Candidates with a null member never
     * match.
     */
    fun findCandidate(mid: Long): VoteMemberJson? {
        candidate?.let { list ->
            return list.firstOrNull { it.member?.id == mid }
        }
        return null
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(voteId)
        parcel.writeInt(type)
        parcel.writeLong(restTime)
        // The presence int, the size and each candidate's own Parcel form must mirror the reads in
        // createFromParcel.
        candidate.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(it.size)
                it.forEach { c -> c.writeToParcel(parcel, flags) }
            }
        }
        // beanBuildTime is written last and read back, rather than reset to the current clock.
        parcel.writeLong(beanBuildTime)
    }

    companion object CREATOR : Parcelable.Creator<VoteJson> {
        override fun createFromParcel(parcel: Parcel): VoteJson {
            return VoteJson(
                voteId = parcel.readLong(),
                type = parcel.readInt(),
                restTime = parcel.readLong(),
                candidate = if (parcel.readInt() == 0) null else {
                    val opCnt = parcel.readInt()
                    val listCandidate = ArrayList<VoteMemberJson>(opCnt)
                    repeat(opCnt) { listCandidate.add(VoteMemberJson.createFromParcel(parcel)) }
                    listCandidate
                },
                beanBuildTime = parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<VoteJson?> {
            return arrayOfNulls(size)
        }
    }
}
