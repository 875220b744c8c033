/*
 * Turns voice live engine callbacks into user-facing effects: toasts, a member picker, queued
 * alert dialogs, room page launches, and keep-alive service and audio focus setup. In onRoomExit,
 * type 10 opens the room page and, unless it is a reopen, preloads the cover and calls joinRoom.
 * Types 20, 30 and 40 call leaveRoom to undo that bind and focus request. onMessage drops messages
 * from other rooms and dispatches the rest by type, and most handlers act only when the message's
 * member is the current user. The audio focus manager and dialog queue are created lazily on first
 * use.
 */
package com.live.voicebar.voicelive.engine

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.bumptech.glide.Glide
import com.common.dialog.DialogQueue
import com.solvevio.voice_live.base.bean.MsgJson
import com.solvevio.voice_live.base.bean.RoomJson
import com.solvevio.voice_live.base.room.RoomData
import com.solvevio.voice_live.channel.MicRefreshPart
import com.live.voicebar.ktx.showToastMessage
import com.live.voicebar.voicelive.data.RoomCache
import com.live.voicebar.voicelive.module.notification.VoiceLiveKeepService
import com.live.voicebar.voicelive.ui.VLUIHelper
import com.live.voicebar.voicelive.ui.room.VoiceLiveRoomAty
import com.live.voicebar.voicelive.utils.VoiceLiveHelper
import com.live.voicebar.voicelive.utils.VoiceLiveMgr
import org.json.JSONObject
import unnamed.ActivityStack
import unnamed.AppContextProvider
import unnamed.AudioFocusListener
import unnamed.AudioFocusManager
import unnamed.AudioRouteManager
import unnamed.QueueDialog
import unnamed.IntentKeys
import unnamed.JsonUtils
import unnamed.MsgType
import unnamed.RoomError
import unnamed.VoiceLiveEventListener
import unnamed.VoiceLiveMemberPicker
import unnamed.getCpActionToast
import unnamed.getRoomCoverUrl
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.live.voicebar.ktx.showDefaultToast

internal class VoiceLiveEventHandler : VoiceLiveEventListener {

    /**
     * Each of these getters re-reads VoiceLiveMgr or the activity stack on every access, so values
     * always reflect the state at call time rather than at construction.
     */
    private val context: Context get() = VoiceLiveMgr.getAppContext()
    private val roomData: RoomData get() = VoiceLiveMgr.roomData
    private val currentUid get() = VoiceLiveMgr.getMid()
    private val currentActivity: Activity? get() = ActivityStack.getCurrentActivity()
    /**
     * A null roomUIState counts as not shown, which sends alerts to the room cache instead of the
     * dialog queue.
     */
    private val isRoomStateShown: Boolean get() = VoiceLiveMgr.roomUIState?.isResumed == true

    /**
     * The gain and change callbacks are empty, so only a focus loss does anything here.
     */
    private val audioFocusMgr by lazy {
        AudioFocusManager(object : AudioFocusListener() {
            override fun onFocusChange(newFocus: Int) {
            }

            override fun onFocusLoss() {
                VoiceLiveMgr.setVoiceDisabled(false, 500)
            }

            override fun onFocusGain() {
            }
        })
    }

    /**
     * The factory is registered for MsgJson, so each MsgJson enqueued by the alert path is turned
     * into a dialog through handleDialogMsg.
     */
    private val dialogQueue by lazy {
        DialogQueue().apply {
            registerClassFactory(MsgJson::class.java, ::handleDialogMsg)
        }
    }

    private fun handleDialogMsg(msg: MsgJson): QueueDialog? {
        showToastMessage("七巧板弹窗:参数错误")
        return null
    }

    /**
     * Returns null when json is null; callers then fall back to their own fixed toast text.
     */
    private fun extractTipMsg(json: org.json.JSONObject?): String? =
        json?.let { JsonUtils.optString(it, "extKTipMsg") }

    override fun onRoomUpdated(room: RoomData, json: RoomJson) {
        super.onRoomUpdated(room, json)
    }

    override fun onMicRefresh(room: RoomData, refreshPart: MicRefreshPart) {
        super.onMicRefresh(room, refreshPart)
    }

    /**
     * Reverses joinRoom's service bind and focus request, but leaves the speaker route on.
     */
    fun leaveRoom(roomId: Long) {
        VoiceLiveKeepService.unbindService(context)
        AudioRouteManager.getInstance().setSpeakerOn(true)
        audioFocusMgr.abandonFocus()
    }

    /**
     * Clears any RoomCache entry for roomId before binding the keep-alive service, forcing the
     * speaker on and requesting audio focus.
     */
    fun joinRoom(roomId: Long) {
        VoiceLiveKeepService.bindService(context)
        RoomCache.removeData(roomId)
        AudioRouteManager.getInstance().setSpeakerOn(true)
        audioFocusMgr.requestFocus()
    }

    override fun onRoomStateChanged(room: RoomData) {
        super.onRoomStateChanged(room)
    }

    override fun onVolumeChanged(volume: Int) {
        super.onVolumeChanged(volume)
    }

    /**
     * Only subType 1 for the current user opens the picker; messages without content or aimed at
     * another member are ignored. Both answers refresh room info, with true from the first and
     * false from the second, and only the first shows a toast afterwards.
     */
    private fun onManagerRelatedMsg(msg: MsgJson) {
        if (msg.content == null) return
        if (msg.memberId != currentUid) return
        if (msg.subType == 1) {
            // Without a foreground activity there is nothing to host the picker, so the message is
            // dropped.
            val activity = currentActivity ?: return
            // The picker is not cancelable, so its buttons leave it open: each answer closes it.
            val picker = VoiceLiveMemberPicker(activity, false)
            picker.bindContent(
                false,
                {
                    picker.dialog.dismiss()
                    VoiceLiveHelper.requestRoomInfo(true) {
                        showDefaultToast("已成为管理员~")
                    }
                },
                {
                    picker.dialog.dismiss()
                    VoiceLiveHelper.requestRoomInfo(false)
                }
            )
        }
    }

    /**
     * Only error types 11 and 10 are handled. Under type 11, codes -10104 and -10103 both resend
     * the room request, and -10103 also toasts the server message when it is non-empty.
     */
    override fun onRoomEvent(roomId: Long, error: RoomError) {
        when (error.errorType()) {
            11 -> {
                when (error.errorCode()) {
                    -10104 -> {
                        VoiceLiveMgr.requireEngine().sendRoomRequest(roomId)
                    }

                    -10103 -> {
                        VoiceLiveMgr.requireEngine().sendRoomRequest(roomId)
                        val hint = error.errorMessage()
                        if (!hint.isNullOrEmpty()) {
                            showDefaultToast(error.errorMessage())
                        }
                    }
                }
            }

            10 -> {
                when (error.errorCode()) {
                    -10105 -> {
                        // For example, errorData {"session":{"id":42},"ext":{...}} sends a gift to
                        // 42 with errorExtra plus an "ext" key. A missing session gives a null rid
                        // and a missing id gives 0, and in both cases nothing is sent.
                        val json = error.errorData()
                        val roomJson = json?.optJSONObject("session")
                        val rid = roomJson?.optLong("id")
                        val ext = error.errorData()?.opt("ext")
                        if ((rid ?: 0L) > 0L) {
                            var extra = error.errorExtra()
                            if (ext != null) {
                                // When errorExtra is null, a new JSONObject is created to carry
                                // ext. JSONObject.put returns the same object it mutates.
                                extra = (extra ?: JSONObject()).put("ext", ext)
                            }
                            // rid cannot be null here, because a null rid becomes 0L and fails the
                            // check above.
                            VoiceLiveMgr.requireEngine().sendGift(rid!!, msg = extra)
                        }
                    }

                    else -> {
                        // Every other type-10 code goes to the voice live home only when
                        // errorExtra holds room type 1; otherwise it is ignored.
                        val extraData = error.errorExtra()
                        if (extraData?.optInt(VoiceLiveRoomAty.extraKeys.roomTypeKey()) == 1) {
                            VLUIHelper.startVoiceLiveHome()
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the current user's mic messages with subType 5, 6 or 14 produce a toast; other subTypes
     * are silent.
     */
    private fun handleMicMsg(msg: MsgJson) {
        if (msg.content == null) return
        if (msg.memberId != currentUid) return
        when (msg.subType) {
            5 -> showDefaultToast("你已被禁麦，暂时无法在麦上说话")
            6 -> showDefaultToast("禁麦已解除，可以在麦上说话了~")
            14 -> showDefaultToast("你已被抱下麦")
        }
    }

    /**
     * subText chooses between toast and alert, and any other value is ignored. An alert is queued
     * as a dialog only while the room UI is resumed. Otherwise it is stored in roomCache, and it
     * is dropped if there is no cache.
     */
    private fun handleToastOrAlertMsg(msg: MsgJson) {
        if (msg.content == null) return
        val content = msg.msgText
        when (msg.subText) {
            "toast" -> {
                if (!content.isNullOrEmpty()) {
                    showDefaultToast(content)
                }
            }

            "alert" -> {
                if (!isRoomStateShown) {
                    VoiceLiveMgr.roomCache?.addUiMsg(msg)
                } else {
                    dialogQueue.enqueueData(msg)
                }
            }
        }
    }

    private fun openRoomActivity(roomId: Long, extraData: org.json.JSONObject?) {
        // Falls back to the application context when no activity is current. The extras carry
        // extraData as its JSON string, or null.
        val ctx = currentActivity ?: AppContextProvider.context()

        val intent = Intent(ctx, VoiceLiveRoomAty::class.java)
        intent.putExtra(IntentKeys.roomIdKey(), roomId)
        intent.putExtra(IntentKeys.jsonKey(), extraData?.toString())
        intent.flags = VLUIHelper.buildLaunchFlags(ctx, extraData?.optBoolean("isReopen") == true)

        // 房间类型为 1 时先放入首页，再打开房间页
        if (JsonUtils.optInt(
                extraData, VoiceLiveRoomAty.extraKeys.roomTypeKey(), 0
            ) == 1
        ) {
            // If no home intent can be built, the room page is started alone by the call below.
            val homeIntent = VLUIHelper.createHomeIntent(ctx)
            if (homeIntent != null) {
                ctx.startActivities(arrayOf(homeIntent, intent))
                return
            }
        }
        ctx.startActivity(intent)
    }

    /**
     * Types other than 10, 20, 30, 40 and 51 are ignored.
     */
    override fun onRoomExit(roomId: Long, room: RoomJson?, type: Int, extra: org.json.JSONObject?) {
        when (type) {
            10 -> {
                // A reopen only brings the room page back; cover preload and the keep-alive bind
                // and audio focus run only on a fresh join.
                openRoomActivity(roomId, extra)
                if (extra?.optBoolean("isReopen") != true) {
                    loadRoomCover(room)
                    joinRoom(roomId)
                }
            }

            20, 30, 40 -> {
                // All three exit types unbind the keep-alive service and drop audio focus before
                // their specific handling.
                leaveRoom(roomId)
                when (type) {
                    20 -> {
                        // Type 20 ignores the room only when its mid matches the current user.
                        if (room != null && room.mid == currentUid) {
                            VoiceLiveHelper.ignoreRoom(room)
                        }
                    }

                    30 -> {
                        val msgText = extractTipMsg(extra)
                        showDefaultToast(msgText ?: "你已被踢出房间")
                    }

                    // Unlike type 20, type 40 passes the room to ignoreRoom unconditionally, even
                    // when it is null.
                    40 -> {
                        val msgText = extractTipMsg(extra)
                        showDefaultToast(msgText ?: "营地已关闭")
                        VoiceLiveHelper.ignoreRoom(room)
                    }
                }
            }

            51 -> showDefaultToast("上麦成功")
        }
    }

    /**
     * Only warms Glide's disk cache with the source data; nothing is displayed. A null room or
     * null cover URL skips the preload.
     */
    private fun loadRoomCover(room: RoomJson?) {
        if (room == null) return
        val coverUrl = getRoomCoverUrl(room)
        if (coverUrl != null) {
            Glide.with(AppContextProvider.context()).asDrawable().load(getRoomCoverUrl(room))
                .diskCacheStrategy(DiskCacheStrategy.DATA).preload()

        }
    }

    /**
     * Drops audio focus and makes the same setVoiceDisabled call as onFocusLoss, without unbinding
     * the keep-alive service.
     */
    fun releaseAudioSession() {
        audioFocusMgr.abandonFocus()
        VoiceLiveMgr.setVoiceDisabled(false, 500)
    }

    override fun onMessage(msg: MsgJson) {
        // The comparison uses the roomData currently held by VoiceLiveMgr, so messages for a
        // previous room are discarded.
        if (msg.roomId != roomData.roomId) return
        val messageType = msg.type
        when (messageType) {
            MsgType.MIC_MSG -> handleMicMsg(msg)
            MsgType.TOAST -> handleToastOrAlertMsg(msg)
            MsgType.BAN_CHAT, MsgType.UNBAN_CHAT -> {
                if (msg.memberId == currentUid) {
                    showDefaultToast(if (msg.type == MsgType.BAN_CHAT) "你已被禁言，暂时无法发送消息" else "禁言已解除，可以发送消息了~")
                }
            }

            MsgType.MANAGER_CHANGE -> onManagerRelatedMsg(msg)
            // cpInfo is the field that VoiceLiveGlobalPreHandler replaces for this same message
            // type; an empty or null toast shows nothing.
            610 -> {
                val toast = roomData.roomDetail?.cpInfo?.let { getCpActionToast(it) }
                toast?.takeIf { it.isNotEmpty() }?.let { showDefaultToast(it) }
            }
        }
    }


}
