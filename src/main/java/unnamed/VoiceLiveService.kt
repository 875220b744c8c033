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
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Retrofit-style service of the voice rooms, called through VoiceLiveApi; the comment on each
 * names the VoiceLiveApi call. Every call is a POST whose body is the
 * JSONObject passed as param.
 */
interface VoiceLiveService {
    /** getTopicTags */
    @POST("/voicelive/get_topic_tags")
    fun getTopicTags(@Body param: JSONObject): ZyFlow<TopicTagResult>

    /** getUpMicApplyList */
    @POST("/voicelive/get_up_mic_apply_list")
    fun getUpMicApplyList(@Body param: JSONObject): ZyFlow<VoiceLiveUpMicApplyList>

    /** getUserConfig */
    @POST("/voicelive/get_user_config")
    fun getUserConfig(@Body param: JSONObject): ZyFlow<VoiceLiveUserConfigJson>

    /** getCpInfo */
    @POST("/voicelive/get_cp_info")
    fun getCpInfo(@Body param: JSONObject): ZyFlow<VLCpInfoResult>

    /** requestCpBind */
    @POST("/voicelive/request_cp_bind")
    fun requestCpBind(@Body param: JSONObject): ZyFlow<EmptyData>

    /** unbindCp */
    @POST("/voicelive/unbind_cp")
    fun unbindCp(@Body param: JSONObject): ZyFlow<EmptyData>

    /** lockMicPosition */
    @POST("/voicelive/lock_mic_position")
    fun lockMicPosition(@Body param: JSONObject): ZyFlow<EmptyData>

    /** setMicStatus */
    @POST("/voicelive/set_mic_status")
    fun setMicStatus(@Body param: JSONObject): ZyFlow<EmptyData>

    /** joinRoom */
    @POST("/voicelive/join_room")
    fun joinRoom(@Body param: JSONObject): ZyFlow<RoomDetailJson>

    /** kickUser */
    @POST("/voicelive/kick_user")
    fun kickUser(@Body param: JSONObject): ZyFlow<EmptyData>

    /** downMic */
    @POST("/voicelive/down_mic")
    fun downMic(@Body param: JSONObject): ZyFlow<EmptyData>

    /** setGameStatus */
    @POST("/voicelive/set_game_status")
    fun setGameStatus(@Body param: JSONObject): ZyFlow<EmptyData>

    /** setMicMute */
    @POST("/voicelive/mute_mic")
    fun muteMic(@Body param: JSONObject): ZyFlow<EmptyData>

    /** setMicMute */
    @POST("/voicelive/unmute_mic")
    fun unmuteMic(@Body param: JSONObject): ZyFlow<EmptyData>

    /** getWallet */
    @POST("/voicelive/get_wallet")
    fun getWallet(@Body param: JSONObject): ZyFlow<VLWalletJson>

    /** switchRoomStatus */
    @POST("/voicelive/switch_room_status")
    fun switchRoomStatus(@Body param: JSONObject): ZyFlow<EmptyData>

    /** reportRoomFrom */
    @POST("/voicelive/report_room_from")
    fun reportRoomFrom(@Body param: JSONObject): ZyFlow<EmptyData>

    /** unblockUser */
    @POST("/voicelive/unblock_user")
    fun unblockUser(@Body param: JSONObject): ZyFlow<EmptyData>

    /** submitParam */
    @POST("/voicelive/submit_param")
    fun submitParam(@Body param: JSONObject): ZyFlow<EmptyData>

    /** replyCpRequest */
    @POST("/voicelive/reply_cp_request")
    fun replyCpRequest(@Body param: JSONObject): ZyFlow<EmptyData>

    /** replyCpUnbind */
    @POST("/voicelive/reply_cp_unbind")
    fun replyCpUnbind(@Body param: JSONObject): ZyFlow<EmptyData>

    /** replyInvite */
    @POST("/voicelive/reply_invite")
    fun replyInvite(@Body param: JSONObject): ZyFlow<EmptyData>

    /** replyMicApply */
    @POST("/voicelive/reply_mic_apply")
    fun replyMicApply(@Body param: JSONObject): ZyFlow<RoomMicPosResult>

    /** getOnlineUsers */
    @POST("/voicelive/get_online_users")
    fun getOnlineUsers(@Body param: JSONObject): ZyFlow<VoiceLiveRoomOnlineUserResult>

    /** searchRooms */
    @POST("/voicelive/search_rooms")
    fun searchRooms(@Body param: JSONObject): ZyFlow<VoiceLiveRoomListResult>

    /** sendMemeResult */
    @POST("/voicelive/send_meme_result")
    fun sendMemeResult(@Body param: JSONObject): ZyFlow<EmptyData>

    /** sendGift */
    @POST("/voicelive/send_gift")
    fun sendGift(@Body param: JSONObject): ZyFlow<SendGiftResult>

    /** clearMicSeat */
    @POST("/voicelive/clear_mic_seat")
    fun clearMicSeat(@Body param: JSONObject): ZyFlow<EmptyData>

    /** sendRoomMessage */
    @POST("/voicelive/send_room_message")
    fun sendRoomMessage(@Body param: JSONObject): ZyFlow<EmptyData>

    /** setRoomBan */
    @POST("/voicelive/set_room_ban")
    fun setRoomBan(@Body param: JSONObject): ZyFlow<EmptyData>

    /** setRoomMute */
    @POST("/voicelive/set_room_mute")
    fun setRoomMute(@Body param: JSONObject): ZyFlow<EmptyData>

    /** blockUser */
    @POST("/voicelive/block_user")
    fun blockUser(@Body param: JSONObject): ZyFlow<EmptyData>

    /** getRoomInfo */
    @POST("/voicelive/get_room_info")
    fun getRoomInfo(@Body param: JSONObject): ZyFlow<VoiceLiveRoomResult>

    /** setUserMicBlock */
    @POST("/voicelive/block_mic")
    fun blockMic(@Body param: JSONObject): ZyFlow<EmptyData>

    /** setUserMicBlock */
    @POST("/voicelive/unblock_mic")
    fun unblockMic(@Body param: JSONObject): ZyFlow<EmptyData>

    /** submitVote */
    @POST("/voicelive/submit_vote")
    fun submitVote(@Body param: JSONObject): ZyFlow<EmptyData>

    /** getRoomOnlineState */
    @POST("/voicelive/get_room_online_state")
    fun getRoomOnlineState(@Body param: JSONObject): ZyFlow<EmptyData>

    /** buyHappyCoin */
    @POST("/voicelive/buy_happy_coin")
    fun buyHappyCoin(@Body param: JSONObject): ZyFlow<VLBuyHappyCoinResult>

    /** applyMicPosition */
    @POST("/voicelive/apply_mic_position")
    fun applyMicPosition(@Body param: JSONObject): ZyFlow<RoomMicPosResult>

    /** setMicLock */
    @POST("/voicelive/set_mic_lock")
    fun setMicLock(@Body param: JSONObject): ZyFlow<EmptyData>

    /** updateRoomInfo */
    @POST("/voicelive/update_room_info")
    fun updateRoomInfo(@Body param: JSONObject): ZyFlow<VoiceLiveUpdRoomInfoResult>

    /** createRoom */
    @POST("/voicelive/create_room")
    fun createRoom(@Body param: JSONObject): ZyFlow<RoomCreateJson>

    /** updateAnnouncement */
    @POST("/voicelive/update_announcement")
    fun updateAnnouncement(@Body param: JSONObject): ZyFlow<VoiceLiveUpdRoomInfoResult>

    /** sendGroupInvite */
    @POST("/voicelive/send_group_invite")
    fun sendGroupInvite(@Body param: JSONObject): ZyFlow<EmptyData>

    /** setRoomTemplate */
    @POST("/voicelive/set_room_template")
    fun setRoomTemplate(@Body param: JSONObject): ZyFlow<EmptyData>

    /** voteForUser */
    @POST("/voicelive/vote_for_user")
    fun voteForUser(@Body param: JSONObject): ZyFlow<EmptyData>

    /** setMicMode */
    @POST("/voicelive/set_mic_mode")
    fun setMicMode(@Body param: JSONObject): ZyFlow<EmptyData>

    /** kickFromMic */
    @POST("/voicelive/kick_from_mic")
    fun kickFromMic(@Body param: JSONObject): ZyFlow<EmptyData>

    /** signIn */
    @POST("/voicelive/sign_in")
    fun signIn(@Body param: JSONObject): ZyFlow<EmptyData>

    /** getRoomList */
    @POST("/voicelive/get_room_list")
    fun getRoomList(@Body param: JSONObject): ZyFlow<VoiceLiveRoomListResult>

    /** getRoomListByType */
    @POST("/voicelive/get_room_list_by_type")
    fun getRoomListByType(@Body param: JSONObject): ZyFlow<VoiceLiveRoomListResult>

    /** removeCp */
    @POST("/voicelive/remove_cp")
    fun removeCp(@Body param: JSONObject): ZyFlow<EmptyData>

    /** setFollow */
    @POST("/voicelive/set_follow")
    fun setFollow(@Body param: JSONObject): ZyFlow<EmptyData>

    /** getBagGifts */
    @POST("/voicelive/get_bag_gifts")
    fun getBagGifts(@Body param: JSONObject): ZyFlow<VLBagGiftResult>

    /** getRoomConfig */
    @POST("/voicelive/get_room_config")
    fun getRoomConfig(@Body param: JSONObject): ZyFlow<VoiceLiveConfigJson>

    /** getRoomFinishInfo */
    @POST("/voicelive/get_room_finish_info")
    fun getRoomFinishInfo(@Body param: JSONObject): ZyFlow<VoiceLiveRoomFinishResult>

    /** getGiftGames */
    @POST("/voicelive/get_gift_games")
    fun getGiftGames(@Body param: JSONObject): ZyFlow<VLGiftGameList>

    /** getRoomGifts */
    @POST("/voicelive/get_room_gifts")
    fun getRoomGifts(@Body param: JSONObject): ZyFlow<RoomGiftResult>

    /** getManagerList */
    @POST("/voicelive/get_manager_list")
    fun getManagerList(@Body param: JSONObject): ZyFlow<VoiceLiveManagerList>

    /** disableMicRemind */
    @POST("/voicelive/disable_mic_remind")
    fun disableMicRemind(@Body param: JSONObject): ZyFlow<EmptyData>

    /** closeRoom */
    @POST("/voicelive/close_room")
    fun closeRoom(@Body param: JSONObject): ZyFlow<EmptyData>

    /** getRoomDetail */
    @POST("/voicelive/get_room_detail")
    fun getRoomDetail(@Body param: JSONObject): ZyFlow<RoomDetailJson>

    /** getUserDetail */
    @POST("/voicelive/get_user_detail")
    fun getUserDetail(@Body param: JSONObject): ZyFlow<VoiceLiveRoomUserDetailJson>
}
