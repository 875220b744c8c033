/*
 * Holds one room's full state as decoded by Moshi, and lets the room screens find, list, add,
 * remove and edit members across four sources: the owner in roomInfo, the current user's
 * selfMember, the members list and the mic seats in micInfo. Lookups and edits search those
 * sources in a fixed order and delegate seat work to RoomMic and MicJson. The object is mutable
 * and is changed in place by the update methods. It is also Parcelable, and writeToParcel and
 * RoomDetailJsonCreator must read and write the fields in exactly the same order.
 */
package com.solvevio.voice_live.base.bean

import android.os.Parcel
import android.os.Parcelable
import android.os.SystemClock
import com.solvevio.voice_live.VoiceLiveEngine
import com.solvevio.voice_live.base.bean.biz.VLCpJson
import com.solvevio.voice_live.base.bean.biz.VLGameEntrInfo
import com.solvevio.voice_live.base.bean.biz.VLGroupChatJson
import com.solvevio.voice_live.base.bean.biz.VLQueueJson
import com.solvevio.voice_live.base.bean.biz.VLRewardTaskInfo
import com.solvevio.voice_live.base.bean.biz.VoteDetail
import com.solvevio.voice_live.base.bean.biz.VoteJson
import org.json.JSONObject
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.replaceMember

@JsonClass(generateAdapter = true)
data class RoomDetailJson(
    @Json(name = "session") var roomInfo: RoomJson = RoomJson(),
    @Json(name = "members") var members: MutableList<MemberJson>? = null,
    @Json(name = "announcements") var announcements: MutableList<String>? = arrayListOf(),
    @Json(name = "self_is_speak_disable") var selfIsSpeakDisable: Int = 0,
    @Json(name = "agora_token") val token: String? = null,
    @Json(name = "mic_room_info") var micInfo: RoomMic = RoomMic(),
    @Json(name = "self_member") var selfMember: MemberJson? = null,
    @Json(name = "vote_detail") var voteInfo: VoteDetail? = null,
    @Json(name = "cp_info") var cpInfo: VLCpJson? = null,
    @Json(name = "group_chat_info") var groupChatInfo: VLGroupChatJson? = null,
    @Json(name = "create_rank_result_time") var rankListRestS: Long = 0,
    @Json(name = "queuing_enable") var queueEnable: Int = 0,
    @Json(name = "queuing_info") var queueInfo: VLQueueJson? = null,
    @Json(name = "new_user_task_info") var rewardTaskInfo: VLRewardTaskInfo? = null,
    @Json(name = "is_open_gameplay") var isGiftGameEnable: Boolean = false,
    @Json(name = "gameplay_info") var gameEntrInfo: VLGameEntrInfo? = null
) : Parcelable {

    /**
     * Set once when the object is built, using elapsed time since boot rather than wall-clock
     * time. It is declared in the class body, so it is not parceled, and an object rebuilt from a
     * parcel gets a new timestamp.
     */
    val createdRealtime: Long = SystemClock.elapsedRealtime()

    /**
     * Another name for token; it has no storage of its own.
     */
    val agoraToken get() = token

    /** The vote of the room, as the room screens name it. */
    var voteDetail: VoteDetail?
        get() = voteInfo
        set(value) { voteInfo = value }
    /**
     * Read through roomInfo on each access, so it follows any later replacement of roomInfo.
     */
    val roomId get() = roomInfo.roomId
    val roomIdString get() = roomId.toString()

    /**
     * A fixed value of 1 that is left out of JSON because of ignore = true.
     */
    @Json(ignore = true)
    val beanCt: Int get() = 1

    /**
     * Body property filled from JSON. It is not parceled, so it is null after a parcel round trip.
     */
    @Json(name = "effect_message_list")
    var pendingUiMsg: List<JSONObject>? = null

    /**
     * False when selfMember is null, as well as when its isHost is false.
     */
    val isSelfAdmin: Boolean get() = selfMember?.isHost == true

    /**
     * Hands out the queued messages only once: with two entries it returns a two-item copy and
     * clears the field, and the next call returns null. An empty list returns null and is left in
     * place.
     */
    fun takePendingUiMsg(): List<JSONObject>? {
        if (pendingUiMsg.isNullOrEmpty()) return null
        val list = pendingUiMsg?.toList()
        pendingUiMsg = null
        return list
    }

    /**
     * A null vote drops the whole VoteDetail. Otherwise an existing VoteDetail is reused, so only
     * its vote is replaced.
     */
    fun updateVote(v: VoteJson?) {
        if (v == null) {
            this.voteInfo = null
        } else {
            if (voteInfo == null) voteInfo = VoteDetail()
            voteInfo?.vote = v
        }
    }

    /**
     * Delegates to micInfo.clearSeatByMid with the given member id.
     */
    fun setMicTime(mid: Long) {
        micInfo.clearSeatByMid(mid)
    }

    /**
     * Search order is owner, self, member list, then the member resolved from the seat that mid
     * holds; the first hit wins. Ids of zero or below return null. If mid matches the owner but
     * roomInfo.host is null, the result is null and no later source is tried.
     */
    fun findMemberByMid(mid: Long): MemberJson? {
        if (mid <= 0) return null
        if (isRoomOwner(mid)) return roomInfo.host
        if (selfMember != null && mid == selfMember!!.id) return selfMember
        members?.find { it.id == mid }?.let { return it }
        val mic = findMicByUid(mid)
        return mic?.resolveMember(this)
    }

    /**
     * Builds one entry per member in display order: owner with the anchor mic, host members on
     * seats, other seated members, host members from the list, then the rest of the list. If list
     * is given, entries are appended to it and it is returned. A null skip keeps everyone, and
     * only an explicit true excludes a member. For example, with owner A, seats B (host) and C,
     * and members [A, C, D (host), E], the result is A, B, C, D, E.
     */
    fun <T> collectMembers(
        builder: (m: MemberJson, mic: MicJson?) -> T,
        skip: ((MemberJson) -> Boolean)?,
        list: MutableList<T>?
    ): List<T> {
        val dst = list ?: ArrayList<T>()
        // Holds the ids added from the owner and the seats. Only the member-list passes check it,
        // so list members already shown on the owner or seat entries are not added twice.
        val ids = HashSet<Long>(10)

        // 房主
        roomInfo.host?.let {
            if (skip?.invoke(it) != true) {
                // The owner is always paired with anchorMic, whatever that seat holds.
                dst.add(builder(it, micInfo.anchorMic))
                ids.add(it.id)
            }
        }

        // 主持麦
        micInfo.micSeats?.forEach {
            // Seats whose member resolves to null are empty and are passed over in both seat
            // passes.
            val m = it.resolveMember(this)
            if (m != null && m.isHost) addMicMember(it, dst, ids, builder, skip)
        }
        // 其余麦
        micInfo.micSeats?.forEach {
            val m = it.resolveMember(this)
            if (m != null && !m.isHost) addMicMember(it, dst, ids, builder, skip)
        }

        // 主持人
        members?.forEach {
            if (it.isHost) addMemberIfAbsent(it, dst, ids, builder, skip)
        }

        // 普通人
        members?.forEach {
            if (!it.isHost) addMemberIfAbsent(it, dst, ids, builder, skip)
        }

        return dst
    }

    fun findMicByUid(mid: Long): MicJson? =
        micInfo.findMicByMid(mid)

    fun findMicByPos(pos: Int): MicJson? =
        micInfo.findMicAtPos(pos)

    /**
     * Resolves the seat's member again and records its id, so the member-list passes can leave
     * that member out.
     */
    private fun <T> addMicMember(
        mic: MicJson,
        list: MutableList<T>,
        ids: MutableSet<Long>,
        builder: (m: MemberJson, mic: MicJson?) -> T,
        skip: ((MemberJson) -> Boolean)?
    ) {
        val m = mic.resolveMember(this)
        if (m != null && skip?.invoke(m) != true) {
            list.add(builder(m, mic))
            ids.add(m.id)
        }
    }

    /**
     * Entries from the member list carry a null mic. Their ids are not recorded, so two list
     * entries with the same id both pass.
     */
    private fun <T> addMemberIfAbsent(
        m: MemberJson,
        list: MutableList<T>,
        ids: MutableSet<Long>,
        builder: (m: MemberJson, mic: MicJson?) -> T,
        skip: ((MemberJson) -> Boolean)?
    ) {
        if (skip?.invoke(m) != true && !ids.contains(m.id)) {
            list.add(builder(m, null))
        }
    }

    fun hasMic(mid: Long): Boolean = findMicByUid(mid) != null

    /**
     * With no argument, this checks the current engine user. It compares against roomInfo.mid, not
     * the host object's id.
     */
    fun isRoomOwner(mid: Long = VoiceLiveEngine.uid): Boolean = this.roomInfo.mid == mid

    /**
     * Null is ignored and an id already in the list is ignored; the list is created on first add.
     */
    fun addMember(m: MemberJson?) {
        if (m == null) return
        val exists = members?.any { it.id == m.id } == true
        if (!exists) {
            if (members == null) {
                members = ArrayList()
            }
            members?.add(m)
        }
    }

    /**
     * Empties the seat that mid holds and removes the first list entry with that id. selfMember
     * and the owner are left as they are.
     */
    fun removeMember(mid: Long) {
        // 移除麦上成员
        findMicByUid(mid)?.assignMember(null)
        // 移除房间成员
        members?.let { mm ->
            val iter = mm.iterator()
            while (iter.hasNext()) {
                val n = iter.next()
                if (n.id == mid) {
                    iter.remove()
                    break
                }
            }
        }
    }

    /**
     * selfMember is replaced by the new object, not updated field by field, whenever the ids
     * match.
     */
    fun updateMember(member: MemberJson) {
        roomInfo.updateHost(member)
        if (selfMember?.id == member.id) {
            this.selfMember = member
        }
        members?.replaceMember(member)
    }

    /**
     * Moves the member holding a seat to the seat at position to, but only when both seats exist
     * and the target is empty; otherwise it returns false. Moving to one's own seat fails because
     * that seat is occupied.
     */
    fun swapMic(fromUid: Long, to: Int): Boolean {
        val fromMic = findMicByUid(fromUid)
        val toMic = findMicByPos(to)
        if (toMic != null && fromMic != null && toMic.resolveMember(this) == null) {
            // The target is filled and given the source's state before the source is cleared,
            // because the source's member and state are read here.
            toMic.assignMember(fromMic.resolveMember(this))
            toMic.copyStateFrom(fromMic)
            fromMic.assignMember(null)
            fromMic.copyStateFrom(null)
            return true
        }
        return false
    }

    /** The room's member count, as the join and leave messages carry it. */
    fun setSpeakDisable(disable: Int) {
        // Negative values are dropped, while zero is stored.
        if (disable < 0) return
        roomInfo.memberCnt = disable
    }

    /**
     * Returns whatever micInfo.assignMember reports for that position.
     */
    fun setMicMember(to: Int, mem: MemberJson): Boolean = micInfo.assignMember(to, mem)

    fun updateMsgBubble(mid: Long, msgBubbleInfo: MsgBubbleInfo?) {
        roomInfo.updateHostBubble(mid, msgBubbleInfo)

        if (mid == selfMember?.id) {
            selfMember?.msgBubbleInfo = msgBubbleInfo
        }
        // This runs whether or not mid matched self, so the current selfMember is passed to
        // replaceMember on every call.
        selfMember?.let {
            members?.replaceMember(it)
        }
    }

    /**
     * Applies updAction to every place uid appears: self, owner, seat member and list entry. It
     * returns true if any of them matched. If two of these refer to the same object, the action
     * runs on it more than once.
     */
    fun updateMemberInfo(uid: Long, updAction: MemberJson.() -> Unit): Boolean {
        var invoke = false
        // 更新自己信息
        if (selfMember?.id == uid) {
            updAction(selfMember!!)
            invoke = true
        }

        // 更新房间信息
        if (roomInfo.host?.id == uid) {
            updAction(roomInfo.host!!)
            invoke = true
        }

        // 更新麦上信息
        findMicByUid(uid)?.resolveMember(this)?.let {
            updAction(it)
            invoke = true
        }

        // 更新房间内信息
        members?.firstOrNull {
            it.id == uid
        }?.let {
            updAction(it)
            invoke = true
        } ?: return invoke

        return invoke
    }

    /**
     * Zero, because no file descriptors are written.
     */
    override fun describeContents(): Int = 0

    /**
     * Each nullable nested object is preceded by a 1 or 0 flag, and members is written as a flag,
     * then a size, then each item. createFromParcel reads in this order, so any change to it must
     * be made on both sides.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        roomInfo.writeToParcel(out, flags)
        if (members == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(members!!.size)
            members!!.forEach {
                out.writeParcelable(it, flags)
            }
        }
        out.writeStringList(announcements)
        out.writeInt(selfIsSpeakDisable)
        out.writeString(token)
        micInfo.writeToParcel(out, flags)
        // writeParcelable handles a null selfMember itself, so no flag is written here.
        out.writeParcelable(selfMember, flags)
        if (voteInfo == null) out.writeInt(0) else {
            out.writeInt(1)
            voteInfo!!.writeToParcel(out, flags)
        }
        if (cpInfo == null) out.writeInt(0) else {
            out.writeInt(1)
            cpInfo!!.writeToParcel(out, flags)
        }
        if (groupChatInfo == null) out.writeInt(0) else {
            out.writeInt(1)
            groupChatInfo!!.writeToParcel(out, flags)
        }
        out.writeLong(rankListRestS)
        out.writeInt(queueEnable)
        if (queueInfo == null) out.writeInt(0) else {
            out.writeInt(1)
            queueInfo!!.writeToParcel(out, flags)
        }
        if (rewardTaskInfo == null) out.writeInt(0) else {
            out.writeInt(1)
            rewardTaskInfo!!.writeToParcel(out, flags)
        }
        // Stored as an int, 1 for true and 0 for false.
        out.writeInt(if (isGiftGameEnable) 1 else 0)
        if (gameEntrInfo == null) out.writeInt(0) else {
            out.writeInt(1)
            gameEntrInfo!!.writeToParcel(out, flags)
        }

    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, where the Parcelable machinery looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<RoomDetailJson> = RoomDetailJsonCreator()
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them.
     */
    class RoomDetailJsonCreator : Parcelable.Creator<RoomDetailJson> {
        override fun createFromParcel(parcel: Parcel): RoomDetailJson {
            val roomInfo: RoomJson = RoomJson.CREATOR.createFromParcel(parcel)
            var members: MutableList<MemberJson>? = null
            if (parcel.readInt() == 0) {
                members = null
            } else {
                members = ArrayList()
                val size = parcel.readInt()
                for (i in 0 until size) {
                    // A null element read here throws because of !!.
                    members.add(parcel.readParcelable(RoomDetailJson::class.java.classLoader)!!)
                }
            }
            val announcements = parcel.createStringArrayList()
            val disable = parcel.readInt()
            val token = parcel.readString()
            val micInfo = RoomMic.CREATOR.createFromParcel(parcel)
            val selfMember = parcel.readParcelable<MemberJson>(RoomDetailJson::class.java.classLoader)
            val vote = if (parcel.readInt() == 0) null else VoteDetail.CREATOR.createFromParcel(parcel)
            val cpInfo = if (parcel.readInt() == 0) null else VLCpJson.CREATOR.createFromParcel(parcel)
            val groupChatInfo = if (parcel.readInt() == 0) null else VLGroupChatJson.CREATOR.createFromParcel(parcel)
            val rankListRestS = parcel.readLong()
            val queueEnable = parcel.readInt()
            val queueInfo = if (parcel.readInt() == 0) null else VLQueueJson.CREATOR.createFromParcel(parcel)
            val rewardTaskInfo = if (parcel.readInt() == 0) null else VLRewardTaskInfo.CREATOR.createFromParcel(parcel)
            val isGiftGameEnable = parcel.readInt() != 0
            val gameEntrUrl = if (parcel.readInt() == 0) null else VLGameEntrInfo.CREATOR.createFromParcel(parcel)
            // createdRealtime is set afresh and pendingUiMsg starts as null, because neither was
            // written.
            return RoomDetailJson(roomInfo, members, announcements, disable, token, micInfo, selfMember, vote, cpInfo, groupChatInfo, rankListRestS, queueEnable, queueInfo, rewardTaskInfo, isGiftGameEnable, gameEntrUrl)
        }

        override fun newArray(size: Int): Array<RoomDetailJson?> {
            return arrayOfNulls(size)
        }
    }
}
