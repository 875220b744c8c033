/*
 * Keeps the state of one joined voice room and keeps it in step with socket messages and
 * voice-engine events. join enters the room, registers this instance as the connection and voice
 * listener, and joins the channel. exit undoes this, clears the buffers, notifies listeners and
 * resets the room. Each message goes through onMessageReceived, which applies it to the
 * RoomDetailJson held in roomData, queues it and forwards it on the main thread. After each seat
 * change, myMic is recomputed and checkMicState pushes the seat's state to the voice model.
 */
package com.solvevio.voice_live.base.room

import com.solvevio.voice_live.VoiceLiveEngine
import com.solvevio.voice_live.base.MusicModel
import com.solvevio.voice_live.base.VoiceModel
import com.solvevio.voice_live.base.bean.MemberJson
import com.solvevio.voice_live.base.bean.MicJson
import com.solvevio.voice_live.base.bean.MsgJson
import com.solvevio.voice_live.base.bean.RoomDetailJson
import com.solvevio.voice_live.base.bean.RoomJson
import com.solvevio.voice_live.core.socket.LiveConnection
import com.solvevio.voice_live.core.utils.SafeList
import io.agora.rtc.IRtcEngineEventHandler
import org.json.JSONObject
import unnamed.JsonUtils
import unnamed.Logger
import unnamed.MainHandler
import unnamed.MsgConfig
import unnamed.MsgType
import unnamed.RoomCallback

open class BaseRoomInstance : LiveConnection.Listener, VoiceModel.Listener {
    /**
     * Holds the room detail, room id, joined flag, message list and current speaker ids; every
     * getter here reads through it, so replacing the detail changes what all of them return.
     */
    private val roomData = RoomData()
    val msgQueue: SafeList<MsgJson>
        get() = roomData.msgList

    var joinExtra = ""

    var reconnectCount = 0
    var lastSeq = 0L
    var lastSendTime = 0L
    var lastRecvTime = 0L

    var pendingText = ""

    val tempMsgs = arrayListOf<JSONObject>()
    /**
     * Scratch list reused by handleVolumeInfo, which fills it and empties it on each call.
     */
    val tmpRefreshMid: ArrayList<Long> by lazy(BaseRoomInstanceTmpRefreshMidClosure2)

    var joinTime = 0L
    var pendingJoin = false

    var isConnected = false
    /**
     * The caller's own seat in the current detail, or null when not seated; upMic,
     * handleUserLeave, refreshRoomDetail and setRoomDetail recompute it, and resetRoom clears it.
     */
    var myMic: MicJson? = null
    var isOwnerMuted = false

    /**
     * When run, reports state 0 through onConnectionState.
     */
    private val _connectionErrorRunnable by lazy {
        Runnable {
            onConnectionState(0)
        }
    }

    fun getConnection() = LiveConnection.instance

    val msgFilter: RoomCallback?
        get() = VoiceLiveEngine.roomCallback

    val roomBiz: BaseRoomBiz
        get() = VoiceLiveEngine.roomBiz

    fun getRoomDetail(): RoomDetailJson? {
        return roomData.roomDetail
    }

    fun getRoomId(): Long {
        return roomData.roomId
    }

    fun getRoomInfo(): RoomJson? {
        return getRoomDetail()?.roomInfo
    }

    fun getRoomType(): Int? {
        return getRoomDetail()?.roomInfo?.roomTypeId
    }

    fun getVoiceModel(): VoiceModel {
        return VoiceModel.instance
    }

    open fun getMyUid(): Long {
        return VoiceLiveEngine.uid
    }

    fun isJoined() = roomData.isReady()

    open fun join(ext: JSONObject?, isExit: Boolean): Boolean {
        try {
            // Joining is a no-op when already joined; the caller gets false. Joined is set first,
            // and cleared again if a throw occurs partway through, which returns false.
            if (!isJoined()) {
                setJoined(true)
                joinTime = System.currentTimeMillis()
                // Room id, and later the channel name and token in joinChannel, all come from
                // roomData, so the detail should be stored before join; without it the channel
                // name and token passed on are null.
                getConnection().enterRoom(getRoomId(), 1, "live_home", ext)
                getConnection().setListener(this)
                VoiceModel.instance.addListener(this)
                joinChannel(isExit)
                roomBiz.resumeRefresh(true)
                MusicModel.instance.setVolume(50)
                VoiceModel.instance.setMicVolume(100)
                notifyRoomAction(10, ext)
                Logger.logger.debug("TAG_TEST", "isJoin - " + isJoined())
                return true
            }
        } catch (e: Exception) {
            Logger.logger.debug("TAG_TEST", "2--" + e.message)
            setJoined(false)
        }
        return false
    }

    /**
     * The room owner is put straight onto seat 1000 with its own member and code 50; anyone else
     * only has its current seat state pushed to the voice model.
     */
    fun joinChannel(isExit: Boolean) {
        val mid = getMyUid()
        val channelName = getRoomDetail()?.roomIdString
        VoiceModel.instance.joinChannel(0, channelName, mid, getRoomDetail()?.token, getRoomType(), isExit)
        if (getRoomDetail()?.isRoomOwner(mid) == true) {
            upMic(1000)
        } else {
            checkMicState()
        }
    }

    /**
     * Does nothing unless joined, so a second call returns at once; reason defaults to 20 and
     * becomes the code given to onRoomExit.
     */
    open fun exit(
        reason: Int = 20,
        extra: JSONObject? = null,
        docID: JSONObject? = null
    ) {
        if (!isJoined()) {
            return
        }
        pendingText = ""
        isOwnerMuted = false

        tempMsgs.clear()
        pendingJoin = false
        setJoined(false)
        isConnected = false
        msgQueue.clear()
        // setJoined(false) has already run, so any message still delivered returns early in
        // onMessageReceived.
        getConnection().setListener(null)

        // exitRoom is sent only while the detail still holds room info.
        if (!isRoomInfoMissing()) {
            getConnection().exitRoom(docID)
        }

        roomBiz.release()

        VoiceModel.instance.leaveChannel()
        VoiceModel.instance.removeListener(this)

        // The action is posted to the main thread, but resetRoom runs right after it. The room id
        // and info are captured before posting, so handlers still see the exiting room.
        notifyRoomAction(reason, extra)
        resetRoom()
    }

    open fun resetRoom() {
        saveRoomDetail(null)
        myMic = null
        resetCounters()
    }

    /**
     * Called from resetRoom, so every exit zeroes the reconnect count and the seq and time
     * markers.
     */
    open fun resetCounters() {
        reconnectCount = 0
        lastSeq = 0L
        lastSendTime = 0L
        lastRecvTime = 0L
    }

    open fun isRoomInfoMissing(): Boolean {
        return getRoomDetail()?.roomInfo == null
    }

    fun notifyRoomClosed() {
        roomBiz.refreshDetail(true)
    }

    fun sendMessage(msg: JSONObject, reliable: Boolean, addReq: Boolean) {
        getConnection().sendMessage(msg, reliable, addReq)
    }

    fun sendRoomMessage(type: Int, subType: Int, content: JSONObject?, reliable: Boolean, addReq: Boolean) {
        getConnection().sendPayload(type, subType, content, reliable, addReq)
    }

    fun sendContent(content: JSONObject, addReq: Boolean) {
        getConnection().sendContentMessage(content, addReq)
    }

    fun setJoined(value: Boolean) {
        roomData.isInitialized = value
    }

    fun setMicEnabled(enabled: Boolean) {
        getVoiceModel().setSpeakerEnabled(enabled)
    }

    /**
     * The mic is enabled only for a seated user whose seat is neither muted nor blocked; a null
     * myMic disables it.
     */
    fun refreshMicState() {
        val mic = myMic
        getVoiceModel().setMicEnabled(mic != null && !mic.isMutedOrBlocked)
    }

    /**
     * Places the member on the seat in the detail; only when it is the caller is myMic recomputed
     * and micState (50 by default, 51 from mic subtype 12) handed to checkMicState.
     */
    fun upMic(
        pos: Int,
        member: MemberJson? = getSelfMember(),
        micState: Int = 50
    ) {
        if (member == null) {
            return
        }
        getRoomDetail()?.setMicMember(pos, member)

        if (member.id == getMyUid()) {
            myMic = getMic()
            checkMicState(micState)
        }
        //通知刷新用户状态
        notifyMicDataChanged(targetMid = member.id)
    }

    /**
     * Listeners are refreshed only when updateMemberInfo reports true.
     */
    fun setManager(mid: Long, isManager: Boolean) {
        if (getRoomDetail()?.updateMemberInfo(mid, BaseRoomInstanceSetManagerClosure(isManager)) == true) {
            //通知刷新用户状态
            notifyMicDataChanged(targetMid = mid)
        }
    }

    /**
     * Updates the member's chat flag without any refresh or notification.
     */
    fun banUserChat(mid: Long, banOrCancel: Boolean) {
        getRoomDetail()?.let { detail ->
            detail.updateMemberInfo(mid) {
                setChatBanned(banOrCancel)
            }
        }
    }

    /**
     * Subtypes 1 and 12 seat a member, 2 and 14 free a seat, 3 and 5 mute, 4 and 6 unmute, and 7
     * moves a seat; 5 and 6 pass audio mode 1, the others 0, and any other subtype is ignored.
     */
    fun handleMicMsg(msg: MsgJson) {
        if (msg.content == null) {
            return
        }

        val subType = msg.subType
        when (subType) {
            1, 12 -> {
                upMic(msg.pos, msg.getMember(), if (subType == 12) 51 else 50)
            }
            2, 14 -> {
                handleUserLeave(msg.memberId)
            }
            3, 5 -> {
                muteMic(true, msg.memberId, if (subType == 5) 1 else 0)
            }
            4, 6 -> {
                muteMic(false, msg.memberId, if (subType == 6) 1 else 0)
            }
            7 -> {
                changeMic(msg.pos, msg.memberId)
            }
        }
    }

    /**
     * After a successful swap, the caller's own move is echoed as MIC_ACTION subtype 13; msgMicPos
     * runs after the swap, so it carries the new position.
     */
    fun changeMic(pos: Int, mid: Long = getMyUid()) {
        if (getRoomDetail()?.swapMic(mid, pos) == true) {
            //通知刷新用户状态
            notifyMicDataChanged(targetMid = mid)

            if (isCurrentUser(mid)) {
                getConnection().sendPayload(MsgType.MIC_ACTION, 13, msgMicPos())
            }
        }
    }

    /**
     * For the caller, myMic is recomputed after setMicTime and code 60 goes to checkMicState.
     */
    fun handleUserLeave(mid: Long) {
        getRoomDetail()?.setMicTime(mid)

        if (mid == getMyUid()) {
            myMic = getMic()
            checkMicState(60)
        }

        //通知刷新用户状态
        notifyMicDataChanged(targetMid = mid)
    }

    open fun getMic(mid: Long = getMyUid()): MicJson? {
        return getRoomDetail()?.findMicByUid(mid)
    }

    fun getSelfMember(): MemberJson? {
        return getRoomDetail()?.selfMember ?: VoiceLiveEngine.selfMember
    }

    /**
     * Only acts when mid has a seat. For the caller the code is mute with mode 1 → 72, mute with
     * mode 0 → 70, unmute with mode 1 → 73, unmute with mode 0 → 71; e.g. mic subtype 5 gives
     * muteMic(true, id, 1) and then checkMicState(72).
     */
    fun muteMic(
        mute: Boolean,
        mid: Long = getMyUid(),
        audioMode: Int = 0
    ) {
        getMic(mid)?.let { mic ->
            mic.setState(mute, audioMode)
            if (mid == getMyUid()) {
                checkMicState(if (mute) (if (audioMode == 1) 72 else 70) else (if (audioMode == 1) 73 else 71))
            }

            //通知刷新用户状态
            notifyMicDataChanged(mid)
        }
    }

    fun onMicStateChanged() {}

    /**
     * Both branches refresh the mic and call onMicStateChanged; they differ only in the first
     * argument to setRemoteVolume: 1 for a seated, unmuted user, otherwise 2, with audioMode
     * passed as the second.
     */
    fun checkMicState(audioMode: Int = 0) {
        val mic = myMic
        if (mic != null && !mic.isMutedOrBlocked) {
            setVoiceMode(audioMode)
            refreshMicState()
            onMicStateChanged()
        } else {
            setVoiceState(audioMode)
            refreshMicState()
            onMicStateChanged()
        }
    }

    fun setVoiceMode(audioMode: Int) {
        getVoiceModel().setRemoteVolume(1, audioMode)
    }

    fun setVoiceState(audioMode: Int) {
        VoiceModel.instance.setRemoteVolume(2, audioMode)
    }

    /**
     * Duplicates are passed on as they are: speakers [5, 7] before and [7, 9] after give a refresh
     * list of [5, 7, 7, 9].
     */
    fun handleVolumeInfo(speakers: Array<IRtcEngineEventHandler.AudioVolumeInfo>) {
        // collect the speakers before and after the update so both get refreshed
        tmpRefreshMid.addAll(roomData.volumeMids)
        roomData.resetVolumeInfo(speakers)
        tmpRefreshMid.addAll(roomData.volumeMids)
        notifyMicDataChanged(mids = tmpRefreshMid)
        // The list is shared between calls, so it must be emptied here or old ids would pile up.
        tmpRefreshMid.clear()
    }

    /**
     * Subtype 2 grants manager, 3 revokes it, and other subtypes are ignored.
     */
    fun handleManagerMsg(msg: MsgJson) {
        if (msg.content == null) {
            return
        }

        val subType = msg.subType
        if (subType == 2 || subType == 3) {
            setManager(msg.memberId, subType == 2)
        }
    }

    fun updateMember(member: MemberJson?) {
        member?.let { getRoomDetail()?.updateMember(member) }
    }

    /**
     * Ignores null and details for another room id; the detail and myMic are updated even when not
     * joined, but listeners are told only while joined.
     */
    fun refreshRoomDetail(json: RoomDetailJson?) {
        if (json == null || getRoomId() != json.roomId) {
            return
        }
        saveRoomDetail(json)
        myMic = getMic()
        if (isJoined()) {
            checkMicState()
            notifyRoomInfoChanged()
            notifyMicDataChanged(instantly = true)
            notifyRoomData()
        }
    }

    /**
     * Applies the detail, then restarts refreshing and asks the connection to rejoin or connect
     * even when the detail was ignored.
     */
    fun onRoomDetailLoaded(json: RoomDetailJson?) {
        refreshRoomDetail(json)
        roomBiz.resumeRefresh(true)
        getConnection().rejoinOrConnect()
    }

    /**
     * Unlike refreshRoomDetail, it has no room id check and sends no notifications.
     */
    open fun setRoomDetail(detailInfo: RoomDetailJson) {
        saveRoomDetail(detailInfo)
        myMic = getMic()
        if (isJoined()) {
            checkMicState()
        }
    }

    fun saveRoomDetail(detailInfo: RoomDetailJson?) {
        roomData.roomDetail = detailInfo
    }

    /**
     * Replaces room info only for the current room id, so updates for other rooms are dropped.
     */
    fun updateRoomInfo(room: RoomJson) {
        if (room.roomId == getRoomId()) {
            getRoomDetail()?.roomInfo = room
            notifyRoomInfoChanged()
        }
    }

    open fun onConnectionState(state: Int) {}

    /**
     * Skipped when there is no detail or its token is null or empty.
     */
    fun renewToken() {
        getRoomDetail()?.let { detail ->
            val token = detail.token
            if (token != null && token.isNotEmpty()) {
                getVoiceModel().renewToken(token)
            }
        }
    }

    /**
     * Messages before join or after exit are dropped; a preHandle result of -1 also stops
     * processing, queueing and forwarding, while null or any other value continues.
     */
    override fun onMessageReceived(msg: MsgJson) {
        if (!isJoined()) {
            return
        }

        msgFilter?.preHandle(roomData, msg)?.let {
            if (it == -1) return
        }

        val type = msg.type
        when (type) {
            MsgType.MIC_MSG -> {
                handleMicMsg(msg)
            }
            MsgType.MEMBER_ADD -> {
                getRoomDetail()?.addMember(msg.getMember())
                getRoomDetail()?.setSpeakDisable(msg.count)
                notifyMicDataChanged(targetMid = msg.memberId)
            }
            MsgType.MEMBER_LEAVE, MsgType.KICKED -> {
                val mid = msg.memberId
                getRoomDetail()?.removeMember(mid)
                getRoomDetail()?.setSpeakDisable(msg.count)
                notifyMicDataChanged(targetMid = mid)
                // 被管理员踢出，则被动退出room
                if (mid == getMyUid() && type == MsgType.KICKED) {
                    // Processing continues after exit, so this message is still checked for
                    // msgQueue and posted to the handlers.
                    exit(reason = 30, extra = buildMsgExt(msg))
                }
            }

            MsgType.FORCE_EXIT -> {
                exit(
                    reason = 40,
                    extra = buildMsgExt(msg)
                )
            }

            MsgType.ANNOUNCEMENT -> {
                getRoomInfo()?.let { room ->
                    room.notice = msg.announcement
                    notifyRoomInfoChanged()
                }
            }

            MsgType.ROOM_INFO_UPDATE -> {
                getRoomInfo()?.let { room ->
                    JsonUtils.getString(msg.content, "title")?.let {
                        room.title = it
                    }
                    // Each getInt defaults to the current value, so fields missing from content
                    // keep what the room already had.
                    room.updateRoomTypeId(JsonUtils.getInt(msg.content, "type", room.roomTypeId))
                    room.setThemeId(JsonUtils.getInt(msg.content, "theme", room.rooThemeId))
                    room.cpSwitch = JsonUtils.getInt(msg.content, "cp_status", room.cpSwitch)

                    notifyRoomInfoChanged()
                }
            }

            // Updates the mode silently; no listener is notified.
            MsgType.MIC_MODE_UPDATE -> {
                getRoomInfo()?.let { room ->
                    room.upMicModel = JsonUtils.getInt(msg.content, "mic_mode", room.upMicModel)
                }
            }

            MsgType.BAN_CHAT, MsgType.UNBAN_CHAT -> {
                msg.getMember()?.let { member ->
                    banUserChat(member.id, type == MsgType.BAN_CHAT)
                }
            }
            MsgType.MANAGER_CHANGE -> {
                handleManagerMsg(msg)
            }
            MsgType.MEMBER_UPDATE -> {
                updateMember(msg.getMember())
            }
            MsgType.ROOM_CLOSED -> {
                notifyRoomClosed()
            }
            MsgType.GAME_START -> {
                getRoomInfo()?.let { room ->
                    val gameInfo = msg.gameInfo
                    if (gameInfo != null && gameInfo.isValid()) {
                        room.playingGame = gameInfo
                        notifyRoomInfoChanged()
                    }
                }
            }
            MsgType.GAME_END -> {
                getRoomInfo()?.let { room ->
                    room.playingGame = null
                    notifyRoomInfoChanged()
                }
            }
        }
        // Queued unless a filter exists and returns false; with no filter every message is queued,
        // trimmed to the configured maximum count.
        if (msgFilter?.isChatVisible(msg) != false) {
            msgQueue.addWithLimit(msg, MsgConfig.getInstance().maxCount)
        }

        // Handlers get every message that passed preHandle, whether or not it was queued.
        MainHandler.post {
            for (handler in VoiceLiveEngine.getEventHandlers()) {
                handler.onMessage(msg)
            }
        }
    }

    /**
     * Holds extKTipMsg only when the message has text, otherwise an empty object.
     */
    fun buildMsgExt(msg: MsgJson): JSONObject {
        val json = JSONObject()
        val text = msg.msgText
        if (text != null) {
            json.put("extKTipMsg", text)
        }
        return json
    }

    /**
     * Id and info are read now, not inside the posted block, so the handlers see the room even if
     * resetRoom runs before the block does.
     */
    fun notifyRoomAction(code: Int, extras: JSONObject? = null) {
        val roomId = getRoomId()
        val roomInfo = getRoomInfo()
        MainHandler.post {
            for (handler in VoiceLiveEngine.getEventHandlers()) {
                handler.onRoomExit(roomId, roomInfo, code, extras)
            }
        }
    }

    /**
     * Room info is read when the block runs; if it is null by then, return@post ends the whole
     * block and no handler is called.
     */
    fun notifyRoomInfoChanged() {
        MainHandler.post {
            for (handler in VoiceLiveEngine.getEventHandlers()) {
                handler.onRoomUpdated(getRoomData(), getRoomInfo() ?: return@post)
            }
        }
    }

    fun notifyMicDataChanged(
        mid: Long = 0L,
        mids: List<Long>? = null,
        targetMid: Long = 0L,
        targetMids: List<Long>? = null,
        instantly: Boolean = false
    ) {
        VoiceLiveEngine.refreshMics(mid, mids, targetMid, targetMids, instantly)
    }

    /**
     * Returns the live instance, not a copy, so changes through it affect this room.
     */
    fun getRoomData(): RoomData {
        return roomData
    }

    fun notifyRoomData() {
        MainHandler.post {
            for (handler in VoiceLiveEngine.getEventHandlers()) {
                handler.onRoomStateChanged(getRoomData())
            }
        }
    }

    fun notifyRoomClosedIfNeeded() = Unit

    override fun onChannelJoined(channel: String, mid: Int, account: Int) {}

    /**
     * mid is widened to Long before comparing with the caller's uid.
     */
    override fun onChannelRejoined(channel: String?, mid: Int, account: Int) {
        if (isCurrentUser(mid.toLong())) {
            onRejoined()
        }
    }

    override fun onDisconnected() {
        onConnectionState(1)
    }

    /**
     * Type 1 renews the token, type 8 treats data[0] as the speaker volume array, and other types
     * are ignored.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onEvent(type: Int, vararg data: Any?) {
        if (type == 1) {
            renewToken()
        } else if (type == 8) {
            handleVolumeInfo(data[0] as Array<IRtcEngineEventHandler.AudioVolumeInfo>)
        }
    }

    /**
     * A null mid never matches.
     */
    open fun isCurrentUser(mid: Long?): Boolean {
        val uid = getMyUid()
        return mid != null && uid == mid
    }

    /**
     * Reloads the detail only while joined.
     */
    override fun onRejoined() {
        if (isJoined()) {
            roomBiz.refreshDetail()
        }
    }

    /**
     * A state of 1 counts as muted. Each code maps to a pair of MIC_ACTION subtypes: 50/51 → 1 or
     * 2, 60 → 3 or 4, 70 → 5 or 6, 71 → 7 or 8, 72 → 9 or 10, 73 → 11 or 12, muted first.
     */
    override fun onRemoteVolume(type: Int, state: Int) {
        val isMuted = state == 1
        when (type) {
            50, 51 -> {
                getConnection().sendPayload(MsgType.MIC_ACTION, if (isMuted) 1 else 2, msgMicPos())
            }
            60 -> {
                getConnection().sendPayload(MsgType.MIC_ACTION, if (isMuted) 3 else 4, msgMicPos())
            }
            70 -> {
                getConnection().sendPayload(MsgType.MIC_ACTION, if (isMuted) 5 else 6, msgMicPos())
            }
            71 -> {
                getConnection().sendPayload(MsgType.MIC_ACTION, if (isMuted) 7 else 8, msgMicPos())
            }
            72 -> {
                getConnection().sendPayload(MsgType.MIC_ACTION, if (isMuted) 9 else 10, msgMicPos())
            }
            73 -> {
                getConnection().sendPayload(MsgType.MIC_ACTION, if (isMuted) 11 else 12, msgMicPos())
            }
        }

        if (isMuted) {
            // Only the muted case reaches the handlers, as onRoomExit with the code as its action.
            notifyRoomAction(type)
        }
    }

    /**
     * Fills the given object, or a new one; if the caller has no seat, org.json's put with null
     * removes pos, so no position is sent.
     */
    fun msgMicPos(data: JSONObject? = null): JSONObject {
        val json = data ?: JSONObject()
        json.put("pos", getRoomDetail()?.findMicByUid(getMyUid())?.pos)
        return json
    }
}
