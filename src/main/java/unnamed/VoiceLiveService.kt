package unnamed

import cn.solvevio.coroutine.ZyFlow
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
import com.solvevio.voice_live.base.bean.RoomCreateJson
import com.solvevio.voice_live.base.bean.RoomDetailJson
import com.solvevio.voice_live.base.bean.RoomGiftResult
import com.solvevio.voice_live.base.bean.RoomMicPosResult
import com.solvevio.voice_live.base.bean.SendGiftResult
import org.json.JSONObject
import retrofit2.http.Body as RequestBody2
import retrofit2.http.POST as HttpPost

/**
 * Retrofit-style service of the voice rooms, called through VoiceLiveApi under the short names it
 * uses; the comment on each names the VoiceLiveApi call. Every call is a POST whose body is the
 * JSONObject passed as param.
 */
interface VoiceLiveService {
    /** getTopicTags */
    @HttpPost("/voicelive/get_topic_tags")
    fun z(@RequestBody2 param: JSONObject): ZyFlow<TopicTagResult>

    /** getUpMicApplyList */
    @HttpPost("/voicelive/get_up_mic_apply_list")
    fun q(@RequestBody2 param: JSONObject): ZyFlow<VoiceLiveUpMicApplyList>

    /** getUserConfig */
    @HttpPost("/voicelive/get_user_config")
    fun i0(@RequestBody2 param: JSONObject): ZyFlow<VoiceLiveUserConfigJson>

    /** getCpInfo */
    @HttpPost("/voicelive/get_cp_info")
    fun J(@RequestBody2 param: JSONObject): ZyFlow<VLCpInfoResult>

    /** requestCpBind */
    @HttpPost("/voicelive/request_cp_bind")
    fun d(@RequestBody2 param: JSONObject): ZyFlow<EmptyData>

    /** unbindCp */
    @HttpPost("/voicelive/unbind_cp")
    fun X(@RequestBody2 param: JSONObject): ZyFlow<EmptyData>

    /** lockMicPosition */
    @HttpPost("/voicelive/lock_mic_position")
    fun S(@RequestBody2 param: JSONObject): ZyFlow<EmptyData>

    /** setMicStatus */
    @HttpPost("/voicelive/set_mic_status")
    fun s(@RequestBody2 param: JSONObject): ZyFlow<EmptyData>

    /** joinRoom */
    @HttpPost("/voicelive/join_room")
    fun P(@RequestBody2 param: JSONObject): ZyFlow<RoomDetailJson>

    /** kickUser */
    @HttpPost("/voicelive/kick_user")
    fun x(@RequestBody2 param: JSONObject): ZyFlow<EmptyData>

    /** downMic */
    @HttpPost("/voicelive/down_mic")
    fun a(@RequestBody2 param: JSONObject): ZyFlow<EmptyData>

    /** setGameStatus */
    @HttpPost("/voicelive/set_game_status")
    fun g(@RequestBody2 param: JSONObject): ZyFlow<EmptyData>

    /** setMicMute */
    @HttpPost("/voicelive/mute_mic")
    fun h0(@RequestBody2 param: JSONObject): ZyFlow<EmptyData>

    /** setMicMute */
    @HttpPost("/voicelive/unmute_mic")
    fun e(@RequestBody2 param: JSONObject): ZyFlow<EmptyData>

    /** getWallet */
    @HttpPost("/voicelive/get_wallet")
    fun G(@RequestBody2 param: JSONObject): ZyFlow<VLWalletJson>

    /** switchRoomStatus */
    @HttpPost("/voicelive/switch_room_status")
    fun Q(@RequestBody2 param: JSONObject): ZyFlow<EmptyData>

    /** reportRoomFrom */
    @HttpPost("/voicelive/report_room_from")
    fun u(@RequestBody2 param: JSONObject): ZyFlow<EmptyData>

    /** unblockUser */
    @HttpPost("/voicelive/unblock_user")
    fun e0(@RequestBody2 param: JSONObject): ZyFlow<EmptyData>

    /** submitParam */
    @HttpPost("/voicelive/submit_param")
    fun h(@RequestBody2 param: JSONObject): ZyFlow<EmptyData>

    /** replyCpRequest */
    @HttpPost("/voicelive/reply_cp_request")
    fun R(@RequestBody2 param: JSONObject): ZyFlow<EmptyData>

    /** replyCpUnbind */
    @HttpPost("/voicelive/reply_cp_unbind")
    fun B(@RequestBody2 param: JSONObject): ZyFlow<EmptyData>

    /** replyInvite */
    @HttpPost("/voicelive/reply_invite")
    fun M(@RequestBody2 param: JSONObject): ZyFlow<EmptyData>

    /** replyMicApply */
    @HttpPost("/voicelive/reply_mic_apply")
    fun K(@RequestBody2 param: JSONObject): ZyFlow<RoomMicPosResult>

    /** getOnlineUsers */
    @HttpPost("/voicelive/get_online_users")
    fun m(@RequestBody2 param: JSONObject): ZyFlow<VoiceLiveRoomOnlineUserResult>

    /** searchRooms */
    @HttpPost("/voicelive/search_rooms")
    fun V(@RequestBody2 param: JSONObject): ZyFlow<VoiceLiveRoomListResult>

    /** sendMemeResult */
    @HttpPost("/voicelive/send_meme_result")
    fun C(@RequestBody2 param: JSONObject): ZyFlow<EmptyData>

    /** sendGift */
    @HttpPost("/voicelive/send_gift")
    fun v(@RequestBody2 param: JSONObject): ZyFlow<SendGiftResult>

    /** clearMicSeat */
    @HttpPost("/voicelive/clear_mic_seat")
    fun F(@RequestBody2 param: JSONObject): ZyFlow<EmptyData>

    /** sendRoomMessage */
    @HttpPost("/voicelive/send_room_message")
    fun y(@RequestBody2 param: JSONObject): ZyFlow<EmptyData>

    /** setRoomBan */
    @HttpPost("/voicelive/set_room_ban")
    fun i(@RequestBody2 param: JSONObject): ZyFlow<EmptyData>

    /** setRoomMute */
    @HttpPost("/voicelive/set_room_mute")
    fun n(@RequestBody2 param: JSONObject): ZyFlow<EmptyData>

    /** blockUser */
    @HttpPost("/voicelive/block_user")
    fun c0(@RequestBody2 param: JSONObject): ZyFlow<EmptyData>

    /** getRoomInfo */
    @HttpPost("/voicelive/get_room_info")
    fun l(@RequestBody2 param: JSONObject): ZyFlow<VoiceLiveRoomResult>

    /** setUserMicBlock */
    @HttpPost("/voicelive/block_mic")
    fun j0(@RequestBody2 param: JSONObject): ZyFlow<EmptyData>

    /** setUserMicBlock */
    @HttpPost("/voicelive/unblock_mic")
    fun t(@RequestBody2 param: JSONObject): ZyFlow<EmptyData>

    /** submitVote */
    @HttpPost("/voicelive/submit_vote")
    fun b(@RequestBody2 param: JSONObject): ZyFlow<EmptyData>

    /** getRoomOnlineState */
    @HttpPost("/voicelive/get_room_online_state")
    fun g0(@RequestBody2 param: JSONObject): ZyFlow<EmptyData>

    /** buyHappyCoin */
    @HttpPost("/voicelive/buy_happy_coin")
    fun Y(@RequestBody2 param: JSONObject): ZyFlow<VLBuyHappyCoinResult>

    /** applyMicPosition */
    @HttpPost("/voicelive/apply_mic_position")
    fun H(@RequestBody2 param: JSONObject): ZyFlow<RoomMicPosResult>

    /** setMicLock */
    @HttpPost("/voicelive/set_mic_lock")
    fun T(@RequestBody2 param: JSONObject): ZyFlow<EmptyData>

    /** updateRoomInfo */
    @HttpPost("/voicelive/update_room_info")
    fun f(@RequestBody2 param: JSONObject): ZyFlow<VoiceLiveUpdRoomInfoResult>

    /** createRoom */
    @HttpPost("/voicelive/create_room")
    fun f0(@RequestBody2 param: JSONObject): ZyFlow<RoomCreateJson>

    /** updateAnnouncement */
    @HttpPost("/voicelive/update_announcement")
    fun k(@RequestBody2 param: JSONObject): ZyFlow<VoiceLiveUpdRoomInfoResult>

    /** sendGroupInvite */
    @HttpPost("/voicelive/send_group_invite")
    fun d0(@RequestBody2 param: JSONObject): ZyFlow<EmptyData>

    /** setRoomTemplate */
    @HttpPost("/voicelive/set_room_template")
    fun E(@RequestBody2 param: JSONObject): ZyFlow<EmptyData>

    /** voteForUser */
    @HttpPost("/voicelive/vote_for_user")
    fun U(@RequestBody2 param: JSONObject): ZyFlow<EmptyData>

    /** setMicMode */
    @HttpPost("/voicelive/set_mic_mode")
    fun A(@RequestBody2 param: JSONObject): ZyFlow<EmptyData>

    /** kickFromMic */
    @HttpPost("/voicelive/kick_from_mic")
    fun W(@RequestBody2 param: JSONObject): ZyFlow<EmptyData>

    /** signIn */
    @HttpPost("/voicelive/sign_in")
    fun p(@RequestBody2 param: JSONObject): ZyFlow<EmptyData>

    /** getRoomList */
    @HttpPost("/voicelive/get_room_list")
    fun a0(@RequestBody2 param: JSONObject): ZyFlow<VoiceLiveRoomListResult>

    /** getRoomListByType */
    @HttpPost("/voicelive/get_room_list_by_type")
    fun O(@RequestBody2 param: JSONObject): ZyFlow<VoiceLiveRoomListResult>

    /** removeCp */
    @HttpPost("/voicelive/remove_cp")
    fun D(@RequestBody2 param: JSONObject): ZyFlow<EmptyData>

    /** setFollow */
    @HttpPost("/voicelive/set_follow")
    fun c(@RequestBody2 param: JSONObject): ZyFlow<EmptyData>

    /** getBagGifts */
    @HttpPost("/voicelive/get_bag_gifts")
    fun r(@RequestBody2 param: JSONObject): ZyFlow<VLBagGiftResult>

    /** getRoomConfig */
    @HttpPost("/voicelive/get_room_config")
    fun j(@RequestBody2 param: JSONObject): ZyFlow<VoiceLiveConfigJson>

    /** getRoomFinishInfo */
    @HttpPost("/voicelive/get_room_finish_info")
    fun o(@RequestBody2 param: JSONObject): ZyFlow<VoiceLiveRoomFinishResult>

    /** getGiftGames */
    @HttpPost("/voicelive/get_gift_games")
    fun Z(@RequestBody2 param: JSONObject): ZyFlow<VLGiftGameList>

    /** getRoomGifts */
    @HttpPost("/voicelive/get_room_gifts")
    fun L(@RequestBody2 param: JSONObject): ZyFlow<RoomGiftResult>

    /** getManagerList */
    @HttpPost("/voicelive/get_manager_list")
    fun I(@RequestBody2 param: JSONObject): ZyFlow<VoiceLiveManagerList>

    /** disableMicRemind */
    @HttpPost("/voicelive/disable_mic_remind")
    fun disableMicRemind(@RequestBody2 param: JSONObject): ZyFlow<EmptyData>

    /** closeRoom */
    @HttpPost("/voicelive/close_room")
    fun b0(@RequestBody2 param: JSONObject): ZyFlow<EmptyData>

    /** getRoomDetail */
    @HttpPost("/voicelive/get_room_detail")
    fun N(@RequestBody2 param: JSONObject): ZyFlow<RoomDetailJson>

    /** getUserDetail */
    @HttpPost("/voicelive/get_user_detail")
    fun w(@RequestBody2 param: JSONObject): ZyFlow<VoiceLiveRoomUserDetailJson>
}
