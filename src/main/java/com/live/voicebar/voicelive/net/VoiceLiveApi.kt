/*
 * Turns typed voice-room calls into JSON request bodies and passes each one to a VoiceLiveService
 * proxy, returning the service's ZyFlow unchanged for the caller to collect. The only state is the
 * lazily built proxy, which every method of an instance shares; nothing else is kept between
 * calls. Most bodies carry the room id under "sid" and the other user under "target_mid". Optional
 * values are either guarded by a null or positive check, or passed straight to put, where a null
 * value leaves the key out. A few methods take a body built by the caller, or merge an extra
 * object in through JsonUtils.merge.
 */
package com.live.voicebar.voicelive.net

import cn.solvevio.coroutine.ZyFlow

import com.solvevio.voice_live.base.bean.RoomCreateJson
import com.solvevio.voice_live.base.bean.RoomDetailJson
import com.solvevio.voice_live.base.bean.RoomGiftResult
import com.solvevio.voice_live.base.bean.RoomMicPosResult
import com.solvevio.voice_live.base.bean.SendGiftResult
import com.live.voicebar.api.HttpEngine
import com.live.voicebar.api.entity.EmptyData
import com.live.voicebar.voicelive.data.VoiceLiveRoomListResult
import com.live.voicebar.voicelive.net.bean.VLBagGiftResult
import com.live.voicebar.voicelive.net.bean.VLCpInfoResult
import com.live.voicebar.voicelive.net.bean.VoiceLiveConfigJson
import com.live.voicebar.voicelive.net.bean.VoiceLiveManagerList
import com.live.voicebar.voicelive.net.bean.VoiceLiveRoomFinishResult
import com.live.voicebar.voicelive.net.bean.VoiceLiveRoomOnlineUserResult
import com.live.voicebar.voicelive.net.bean.VoiceLiveRoomResult
import com.live.voicebar.voicelive.net.bean.VoiceLiveRoomUserDetailJson
import com.live.voicebar.voicelive.net.bean.VoiceLiveUpMicApplyList
import com.live.voicebar.voicelive.net.bean.VoiceLiveUpdRoomInfoResult
import com.live.voicebar.voicelive.net.bean.VoiceLiveUserConfigJson
import com.live.voicebar.voicelive.net.bean.account.VLWalletJson
import com.live.voicebar.voicelive.net.bean.coin.VLBuyHappyCoinResult
import com.live.voicebar.voicelive.net.bean.gift.VLGiftGameList
import com.live.voicebar.voicelive.ui.topictag.TopicTagResult

import unnamed.JsonUtils
import unnamed.VoiceLiveService

import org.json.JSONArray
import org.json.JSONObject

class VoiceLiveApi {
    /**
     * The proxy is created on the first read of service, not at construction, so building a
     * VoiceLiveApi makes no HttpEngine call. Kotlin's default lazy is synchronized, so concurrent
     * first reads still create only one proxy per instance.
     */
    private val mService: Lazy<VoiceLiveService> = lazy {
        HttpEngine.createProxy(VoiceLiveService::class.java, false)
    }

    /**
     * Every request method goes through this getter. It is public, so callers can also reach
     * service methods directly and skip the body building below.
     */
    val service: VoiceLiveService get() = mService.value

    /**
     * Sends an empty JSON object as the body, as the other parameterless getters do.
     */
    fun getTopicTags(): ZyFlow<TopicTagResult> = service.getTopicTags(JSONObject())

    /**
     * 获取申请上麦的列表
     */
    fun getUpMicApplyList(roomId: Long): ZyFlow<VoiceLiveUpMicApplyList> {
        return service.getUpMicApplyList(JSONObject().put("sid", roomId))
    }

    fun getUserConfig(): ZyFlow<VoiceLiveUserConfigJson> = service.getUserConfig(JSONObject())

    /**
     * Same two-key body as requestCpBind and unbindCp; only the service endpoint differs.
     */
    fun getCpInfo(roomId: Long, targetMid: Long): ZyFlow<VLCpInfoResult> = service.getCpInfo(JSONObject().apply {
        put("sid", roomId)
        put("target_mid", targetMid)
    })

    fun requestCpBind(roomId: Long, targetMid: Long): ZyFlow<EmptyData> = service.requestCpBind(JSONObject().apply {
        put("sid", roomId)
        put("target_mid", targetMid)
    })

    fun unbindCp(roomId: Long, targetMid: Long): ZyFlow<EmptyData> = service.unbindCp(JSONObject().apply {
        put("sid", roomId)
        put("target_mid", targetMid)
    })

    fun lockMicPosition(roomId: Long, targetMid: Long, pos: Int): ZyFlow<EmptyData> = service.lockMicPosition(JSONObject().apply {
        put("sid", roomId)
        put("target_mid", targetMid)
        put("pos", pos)
    })

    /**
     * The action argument is sent under "status", not "action".
     */
    fun setMicStatus(roomId: Long, targetMid: Long, action: Int): ZyFlow<EmptyData> = service.setMicStatus(JSONObject().apply {
        put("sid", roomId)
        put("target_mid", targetMid)
        put("status", action)
    })

    /**
     * The ext object is merged into the fresh body first, so the "sid", "anchor_id" and
     * "invite_id" values put afterwards replace any value under those keys. Host and inviter ids
     * of zero or less are left out; for example, hostMid 0 and inviteMid 42 send no anchor_id and
     * invite_id 42.
     */
    fun joinRoom(roomId: Long, hostMid: Long, inviteMid: Long, ext: JSONObject?): ZyFlow<RoomDetailJson> =
        service.joinRoom(JSONObject().apply {
            JsonUtils.merge(this, ext)
            put("sid", roomId)
            if (hostMid > 0) {
                put("anchor_id", hostMid)
            }
            if (inviteMid > 0) {
                put("invite_id", inviteMid)
            }
        })

    fun kickUser(roomId: Long, targetMid: Long, kickType: Int): ZyFlow<EmptyData> = service.kickUser(JSONObject().apply {
        put("sid", roomId)
        put("target_mid", targetMid)
        put("kick_type", kickType)
    })

    /**
     * downMic, kickFromMic and lockMicPosition build the same sid, target_mid and pos body and
     * differ only in the endpoint they call.
     */
    fun downMic(roomId: Long, targetMid: Long, pos: Int): ZyFlow<EmptyData> = service.downMic(JSONObject().apply {
        put("sid", roomId)
        put("target_mid", targetMid)
        put("pos", pos)
    })

    /**
     * true sends status 1 and false sends status 2; the flag never produces any other value.
     */
    fun setGameStatus(roomId: Long, launchOrFinish: Boolean): ZyFlow<EmptyData> = service.setGameStatus(JSONObject().apply {
        put("sid", roomId)
        put("status", if (launchOrFinish) 1 else 2)
    })

    /**
     * Both branches send the same three-key body; mute chooses between the muteMic and unmuteMic
     * endpoints rather than setting a field value.
     */
    fun setMicMute(mute: Boolean, roomId: Long, targetMid: Long, pos: Int): ZyFlow<EmptyData> =
        if (mute) {
            service.muteMic(JSONObject().apply {
                put("sid", roomId)
                put("target_mid", targetMid)
                put("pos", pos)
            })
        } else {
            service.unmuteMic(JSONObject().apply {
                put("sid", roomId)
                put("target_mid", targetMid)
                put("pos", pos)
            })
        }

    fun getWallet(): ZyFlow<VLWalletJson> = service.getWallet(JSONObject())

    fun switchRoomStatus(roomId: Long, switchStatus: Int): ZyFlow<EmptyData> {
        return service.switchRoomStatus(JSONObject().apply {
            put("sid", roomId)
            put("status", switchStatus)
        })
    }

    /**
     * The merge runs before "sid" and "from" are set, so those two always come from the arguments.
     * A null from leaves no "from" key at all, even one brought in by ext, because put with a null
     * value removes the mapping.
     */
    fun reportRoomFrom(roomId: Long, from: String?, ext: JSONObject?): ZyFlow<EmptyData> {
        return service.reportRoomFrom(JSONObject().apply {
            JsonUtils.merge(this, ext)
            put("sid", roomId)
            put("from", from)
        })
    }

    fun unblockUser(roomId: Long, mid: Long): ZyFlow<EmptyData> {
        return service.unblockUser(JSONObject().apply {
            put("sid", roomId)
            put("target_mid", mid)
        })
    }

    /**
     * The caller's object is sent as is, with no sid or other key added here; updateRoomInfo and
     * createRoom do the same.
     */
    fun submitParam(param: JSONObject): ZyFlow<EmptyData> {
        return service.submitParam(param)
    }

    /**
     * The response code goes under "status". replyCpUnbind builds the identical body for a
     * different endpoint.
     */
    fun replyCpRequest(roomId: Long, cpId: Long, response: Int): ZyFlow<EmptyData> {
        return service.replyCpRequest(JSONObject().apply {
            put("sid", roomId)
            put("cp_id", cpId)
            put("status", response)
        })
    }

    fun replyCpUnbind(roomId: Long, cpId: Long, response: Int): ZyFlow<EmptyData> {
        return service.replyCpUnbind(JSONObject().apply {
            put("sid", roomId)
            put("cp_id", cpId)
            put("status", response)
        })
    }

    /**
     * The Boolean is sent as the string "agree" or "disagree", not as a JSON boolean.
     * replyMicApply uses the same mapping and adds a seat position.
     */
    fun replyInvite(roomId: Long, agree: Boolean): ZyFlow<EmptyData> {
        return service.replyInvite(JSONObject().apply {
            put("sid", roomId)
            put("action", if (agree) "agree" else "disagree")
        })
    }

    /**
     * Returns RoomMicPosResult rather than EmptyData, as applyMicPosition does; pos is sent
     * whichever way agree is set.
     */
    fun replyMicApply(roomId: Long, agree: Boolean, pos: Int): ZyFlow<RoomMicPosResult> {
        return service.replyMicApply(JSONObject().apply {
            put("sid", roomId)
            put("action", if (agree) "agree" else "disagree")
            put("pos", pos)
        })
    }

    /**
     * nextCb is passed through as given. A null value drops the key, while an empty string is
     * still sent as an empty value; compare getRoomFinishInfo, which drops both.
     */
    fun getOnlineUsers(roomId: Long, type: Int, nextCb: String?): ZyFlow<VoiceLiveRoomOnlineUserResult> {
        return service.getOnlineUsers(JSONObject().apply {
            put("sid", roomId)
            put("type", type)
            put("next_cb", nextCb)
        })
    }

    /**
     * searchKey is non-null and is sent under "content" even when empty.
     */
    fun searchRooms(searchKey: String, nextCb: String?): ZyFlow<VoiceLiveRoomListResult> {
        return service.searchRooms(JSONObject().apply {
            put("content", searchKey)
            put("next_cb", nextCb)
        })
    }

    fun sendMemeResult(roomId: Long, pkgId: Long, picId: Int, result: Int): ZyFlow<EmptyData> {
        return service.sendMemeResult(JSONObject().apply {
            put("sid", roomId)
            put("package_id", pkgId)
            put("meme_id", picId)
            put("result", result)
        })
    }

    /**
     * 发礼物
     * @param roomId 直播间 id
     * @param targetMid 发送对象 id 列表
     * @param coinType 币种，为空时不传
     * @param fromBagGift 礼物是否来自礼物背包
     * @param isCombo 是否连送
     * @param isBatch 是否批量发送
     */
    fun sendGift(
        roomId: Long,
        giftId: String,
        targetMid: List<Long>,
        sendCnt: Int,
        coinType: Int?,
        fromBagGift: Boolean?,
        expiryTime: Long?,
        isCombo: Boolean?,
        isBatch: Boolean?,
    ): ZyFlow<SendGiftResult> {
        // Required fields are written first. Each nullable argument below is written only when it
        // is non-null, so a null means the key is absent rather than false or 0. For example,
        // fromBagGift false is sent as from_bag false, but null sends nothing.
        return service.sendGift(JSONObject().apply {
            put("sid", roomId)
            put("gift_id", giftId)
            // The list is wrapped into a JSON array. An empty list therefore sends `[]`,
            // not an absent key.
            put("mids", JSONArray(targetMid))
            put("count", sendCnt)
            if (fromBagGift != null) {
                put("from_bag", fromBagGift)
            }
            if (expiryTime != null) {
                put("expire_ts", expiryTime)
            }
            if (isCombo != null) {
                put("is_continuous", isCombo)
            }
            if (isBatch != null) {
                put("is_batch", isBatch)
            }
            if (coinType != null) {
                put("coin_type", coinType)
            }
        })
    }

    fun clearMicSeat(roomId: Long, pos: Int): ZyFlow<EmptyData> {
        return service.clearMicSeat(JSONObject().apply {
            put("sid", roomId)
            put("pos", pos)
        })
    }

    /**
     * Unlike joinRoom, the merge runs after "sid" is put, so whether content can replace the room
     * id depends on what JsonUtils.merge does with a key that already exists.
     */
    fun sendRoomMessage(roomId: Long, content: JSONObject?): ZyFlow<EmptyData> {
        return service.sendRoomMessage(JSONObject().apply {
            put("sid", roomId)
            JsonUtils.merge(this, content)
        })
    }

    /**
     * banOrCancel true sends status 1 and false sends status 2; setRoomMute uses the same 1/2
     * mapping.
     */
    fun setRoomBan(roomId: Long, targetMid: Long, banOrCancel: Boolean): ZyFlow<EmptyData> {
        return service.setRoomBan(JSONObject().apply {
            put("sid", roomId)
            put("target_mid", targetMid)
            put("status", if (banOrCancel) 1 else 2)
        })
    }

    fun setRoomMute(roomId: Long, targetMid: Long, setOrCancel: Boolean): ZyFlow<EmptyData> {
        return service.setRoomMute(JSONObject().apply {
            put("sid", roomId)
            put("target_mid", targetMid)
            put("status", if (setOrCancel) 1 else 2)
        })
    }

    /**
     * The only user action here that sends no room id; the target goes under "block_id" rather
     * than "target_mid".
     */
    fun blockUser(targetMid: Long): ZyFlow<EmptyData> {
        return service.blockUser(JSONObject().apply {
            put("block_id", targetMid)
        })
    }

    /**
     * With the default filterRoomId of 0, or any value of 0 or less, no "sid" key is sent. from is
     * always present because it is non-null.
     */
    fun getRoomInfo(from: String, filterRoomId: Long = 0): ZyFlow<VoiceLiveRoomResult> {
        return service.getRoomInfo(JSONObject().apply {
            put("from", from)
            if (filterRoomId > 0) {
                put("sid", filterRoomId)
            }
        })
    }

    /**
     * As in setMicMute, block picks the blockMic or unblockMic endpoint, and the body is the same
     * for both.
     */
    fun setUserMicBlock(block: Boolean, roomId: Long, targetMid: Long, pos: Int): ZyFlow<EmptyData> {
        return if (block) {
            service.blockMic(JSONObject().apply {
                put("sid", roomId)
                put("target_mid", targetMid)
                put("pos", pos)
            })
        } else {
            service.unblockMic(JSONObject().apply {
                put("sid", roomId)
                put("target_mid", targetMid)
                put("pos", pos)
            })
        }
    }

    fun submitVote(roomId: Long, voteId: Long): ZyFlow<EmptyData> {
        return service.submitVote(JSONObject().apply {
            put("sid", roomId)
            put("vid", voteId)
        })
    }

    fun getRoomOnlineState(roomId: Long): ZyFlow<EmptyData> = service.getRoomOnlineState(JSONObject().apply {
        put("sid", roomId)
    })

    /**
     * buyCnt goes out as a Long under "happy_card_cnt"; no range check is done here.
     */
    fun buyHappyCoin(buyCnt: Long): ZyFlow<VLBuyHappyCoinResult> {
        return service.buyHappyCoin(JSONObject().apply {
            put("happy_card_cnt", buyCnt)
        })
    }

    fun applyMicPosition(roomId: Long, targetMid: Long, pos: Int): ZyFlow<RoomMicPosResult> {
        return service.applyMicPosition(JSONObject().apply {
            put("sid", roomId)
            put("target_mid", targetMid)
            put("pos", pos)
        })
    }

    /**
     * Only sid and pos are sent, with no target user, the same as clearMicSeat.
     */
    fun setMicLock(roomId: Long, pos: Int): ZyFlow<EmptyData> {
        return service.setMicLock(JSONObject().apply {
            put("sid", roomId)
            put("pos", pos)
        })
    }

    fun updateRoomInfo(json: JSONObject): ZyFlow<VoiceLiveUpdRoomInfoResult> {
        return service.updateRoomInfo(json)
    }

    fun createRoom(param: JSONObject): ZyFlow<RoomCreateJson> {
        return service.createRoom(param)
    }

    fun updateAnnouncement(roomId: Long, notice: String?): ZyFlow<VoiceLiveUpdRoomInfoResult> {
        return service.updateAnnouncement(JSONObject().apply {
            put("sid", roomId)
            put("announcement", notice)
        })
    }

    /**
     * A null candidate array makes put receive null, which drops "mids" entirely. A non-null
     * array, even an empty one, is wrapped into a JSON array.
     */
    fun sendGroupInvite(roomId: Long, candidate: LongArray?, type: Int, dur: Int): ZyFlow<EmptyData> {
        return service.sendGroupInvite(JSONObject().apply {
            put("sid", roomId)
            put("mids", candidate?.let { JSONArray(it) })
            put("type", type)
            put("dur", dur)
        })
    }

    fun setRoomTemplate(roomId: Long, template: Int): ZyFlow<EmptyData> {
        return service.setRoomTemplate(JSONObject().apply {
            put("sid", roomId)
            put("template", template)
        })
    }

    fun voteForUser(roomId: Long, voteId: Long, targetMid: Long): ZyFlow<EmptyData> {
        return service.voteForUser(JSONObject().apply {
            put("sid", roomId)
            put("vid", voteId)
            put("target_mid", targetMid)
        })
    }

    /**
     * upMicWay is sent under "mic_mode" exactly as passed, without validation.
     */
    fun setMicMode(roomId: Long, upMicWay: Int): ZyFlow<EmptyData> {
        return service.setMicMode(JSONObject().apply {
            put("sid", roomId)
            put("mic_mode", upMicWay)
        })
    }

    fun kickFromMic(roomId: Long, targetMid: Long, pos: Int): ZyFlow<EmptyData> {
        return service.kickFromMic(JSONObject().apply {
            put("sid", roomId)
            put("target_mid", targetMid)
            put("pos", pos)
        })
    }

    /**
     * A null sign removes the only key, so the body is then an empty object.
     */
    fun signIn(sign: String?): ZyFlow<EmptyData> {
        return service.signIn(JSONObject().apply {
            put("sign", sign)
        })
    }

    /**
     * ext is merged first and "next_cb" is set last, so the cursor argument wins over any next_cb
     * in ext. A null cursor removes one carried in by ext.
     */
    fun getRoomList(nextCb: String?, ext: JSONObject?): ZyFlow<VoiceLiveRoomListResult> {
        return service.getRoomList(JSONObject().apply {
            JsonUtils.merge(this, ext)
            put("next_cb", nextCb)
        })
    }

    /**
     * @param type 房间列表类型
     * @param relatedTid 子分类 id，大于 0 时才传
     */
    fun getRoomListByType(
        type: Int,
        relatedTid: Long,
        nextCb: String?,
        ext: JSONObject?,
    ): ZyFlow<VoiceLiveRoomListResult> {
        // A relatedTid of 0 or less is left out, so tid 0 is never sent. For example, type 3 with
        // relatedTid 0 sends type and next_cb plus whatever the merge added.
        return service.getRoomListByType(JSONObject().apply {
            JsonUtils.merge(this, ext)
            put("type", type)
            if (relatedTid > 0) {
                put("tid", relatedTid)
            }
            put("next_cb", nextCb)
        })
    }

    fun removeCp(roomId: Long, cpId: Long): ZyFlow<EmptyData> {
        return service.removeCp(JSONObject().apply {
            put("sid", roomId)
            put("cp_id", cpId)
        })
    }

    /**
     * @param mid 被关注人id
     * @param toFollow 是否关注，false取关，true为关注
     * @param roomId 直播间id，可为空
     */
    fun setFollow(mid: Long, toFollow: Boolean, roomId: Long?): ZyFlow<EmptyData> {
        // roomId is optional and sent only when non-null. The state value is inverted relative to
        // toFollow: toFollow true sends state 0 and false sends state 1.
        return service.setFollow(JSONObject().apply {
            if (roomId != null) {
                put("sid", roomId)
            }
            put("mid", mid)
            put("state", if (!toFollow) 1 else 0)
        })
    }

    /**
     * 获取背包礼物列表
     */
    fun getBagGifts(): ZyFlow<VLBagGiftResult> {
        return service.getBagGifts(JSONObject())
    }

    fun getRoomConfig(): ZyFlow<VoiceLiveConfigJson> = service.getRoomConfig(JSONObject())

    /**
     * Unlike the other paged calls, next_cb is written only when nextCb is non-null and non-empty,
     * so both null and "" send just sid.
     */
    fun getRoomFinishInfo(roomId: Long, nextCb: String?= null): ZyFlow<VoiceLiveRoomFinishResult> {
        return service.getRoomFinishInfo(JSONObject().apply {
            put("sid", roomId)
            nextCb?.let {
                if (it.isNotEmpty()) {
                    put("next_cb", it)
                }
            }
        })
    }

    /**
     * 获取房间内礼物玩法列表
     */
    fun getGiftGames(roomId: Long): ZyFlow<VLGiftGameList> {
        return service.getGiftGames(JSONObject().apply {
            put("sid", roomId)
        })
    }

    fun getRoomGifts(roomId: Long): ZyFlow<RoomGiftResult> {
        return service.getRoomGifts(JSONObject().apply {
            put("sid", roomId)
            // Every call asks for the same fixed pair of coin types, 0 and 1, whatever the caller.
            put("coin_types", JSONArray(listOf(0, 1)))
        })
    }

    /**
     * 获取房间管理员列表
     */
    fun getManagerList(roomId: Long): ZyFlow<VoiceLiveManagerList> {
        return service.getManagerList(JSONObject().apply {
            put("sid", roomId)
        })
    }

    /** Stops the up-mic reminder messages of the room for the rest of this opening. */
    fun disableMicRemind(roomId: Long): ZyFlow<EmptyData> {
        return service.disableMicRemind(JSONObject().apply {
            put("sid", roomId)
        })
    }

    fun closeRoom(roomId: Long): ZyFlow<EmptyData> {
        return service.closeRoom(JSONObject().apply {
            put("sid", roomId)
        })
    }

    /**
     * from may be null, in which case only sid is sent.
     */
    fun getRoomDetail(roomId: Long, from: String?): ZyFlow<RoomDetailJson> {
        return service.getRoomDetail(JSONObject().apply {
            put("sid", roomId)
            put("from", from)
        })
    }

    /**
     * mid is sent under "target_mid", as in the other per-user calls.
     */
    fun getUserDetail(roomId: Long, mid: Long): ZyFlow<VoiceLiveRoomUserDetailJson> {
        return service.getUserDetail(JSONObject().apply {
            put("sid", roomId)
            put("target_mid", mid)
        })
    }

}
