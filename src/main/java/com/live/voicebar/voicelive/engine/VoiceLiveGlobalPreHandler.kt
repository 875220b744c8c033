/*
 * Updates a room's detail fields in place from incoming messages, then returns whatever the
 * interface's default preHandle returns. Vote, cp, group chat and queue types go to dedicated
 * handlers. Reward task, emotion pic and queue leave or kick are handled inline. Each roomDetail
 * write uses safe calls, so a null detail makes that update a no-op, while the RoomCache
 * refresh-flag updates still run.
 */
package com.live.voicebar.voicelive.engine

import com.solvevio.voice_live.base.bean.MsgJson
import com.solvevio.voice_live.base.bean.biz.VLGroupChatJson
import com.solvevio.voice_live.base.bean.biz.VLQueueJson
import com.solvevio.voice_live.base.bean.biz.VoteJson
import com.solvevio.voice_live.base.room.RoomData
import com.live.voicebar.voicelive.data.RoomCache
import com.live.voicebar.voicelive.net.bean.bizmsg.VoiceLiveEmotionPicMsg
import com.live.voicebar.voicelive.ui.chatview.VoiceLiveChatView
import com.live.voicebar.voicelive.utils.VoiceLiveMgr
import unnamed.MsgPayloadParser
import unnamed.MsgPreHandler
import unnamed.MsgType

class VoiceLiveGlobalPreHandler : MsgPreHandler {

    private val currentUid get() = VoiceLiveMgr.getMid()

    override fun preHandle(room: RoomData, msg: MsgJson): Int {
        val messageType = msg.type
        when (messageType) {
            609 -> onVoteRelatedMsg(room, msg)
            610 -> onCpRelatedMsg(room, msg)
            611 -> handleGroupChatMsg(room, msg)
            612 -> handleQueueMsg(room, msg)
            // Replaces the reward task info with the parsed payload on every type 829 message.
            829 -> room.roomDetail?.rewardTaskInfo =
                MsgPayloadParser.parseRewardTask(msg)

            MsgType.EMOTION_PIC -> {
                // Only a valid emotion pic raises the queue's call count, and only by one.
                if (VoiceLiveEmotionPicMsg.isEmotionPicValid(MsgPayloadParser.parseEmotionPic(msg))) {
                    room.roomDetail?.queueInfo?.increaseCallCnt(1)
                }
            }

            // Leave and kick both remove msg.memberId from the queue, just as queue subType 3
            // does.
            MsgType.QUEUE_LEAVE, MsgType.QUEUE_KICK -> room.roomDetail?.queueInfo?.removeMember(
                msg.memberId
            )
        }
        return super.preHandle(room, msg)
    }

    override fun isChatVisible(msg: MsgJson): Boolean {
        return VoiceLiveChatView.picker.shouldShow(msg)
    }

    /**
     * cpInfo is overwritten first and then tested. The flag is cleared when the current user is a
     * member with isStatus4 or isBusy, or is the target with isStatus1, isStatus7Or8 or isBusy.
     */
    private fun onCpRelatedMsg(room: RoomData, msg: MsgJson) {
        room.roomDetail?.cpInfo = MsgPayloadParser.parseCpInfo(msg)
        val cpInfo = room.roomDetail?.cpInfo
        if ((cpInfo?.isMember(currentUid) == true && (cpInfo.isStatus4() || cpInfo.isBusy())) || (cpInfo?.isTargetMid(
                currentUid
            ) == true && (cpInfo.isStatus1() || cpInfo.isStatus7Or8() || cpInfo.isBusy()))
        ) {
            RoomCache.updateData(room.roomId) { state -> state.uiState.cpState.setNeedRefresh(false) }
        }
    }

    /**
     * subType 1 starts an empty queue and 4 removes it. Subtypes 2 and 3 change members only when
     * a queue already exists.
     */
    private fun handleQueueMsg(room: RoomData, msg: MsgJson) {
        when (msg.subType) {
            1 -> room.roomDetail?.queueInfo = VLQueueJson()
            2 -> room.roomDetail?.queueInfo?.addMember(msg.getMember())
            3 -> room.roomDetail?.queueInfo?.removeMember(msg.memberId)
            4 -> room.roomDetail?.queueInfo = null
        }
    }

    private fun handleGroupChatMsg(room: RoomData, msg: MsgJson) {
        if (msg.subType == 1) {
            room.roomDetail?.groupChatInfo =
                msg.getExtObject("group_chat_info", VLGroupChatJson::class.java)
        }
    }

    /**
     * SubTypes 1, 2 and 4 set the vote from vote_info, and 1 and 4 also clear the vote refresh
     * flag. SubType 3 clears the vote.
     */
    private fun onVoteRelatedMsg(room: RoomData, msg: MsgJson) {
        when (msg.subType) {
            1, 2, 4 -> {
                if (msg.subType == 1 || msg.subType == 4) {
                    RoomCache.updateData(room.roomId) { state -> state.uiState.voteState.setNeedRefresh(false) }
                }
                val vote = msg.getExtObject("vote_info", VoteJson::class.java)
                room.roomDetail?.updateVote(vote)
            }

            3 -> room.roomDetail?.updateVote(null)
        }
    }
}
