/*
 * Implements the voice-live ServerChannel by forwarding each room and mic operation to
 * VoiceLiveMgr.apiService. Calls that return data use subscribeFlowNext with an error callback,
 * and some wrap the success callback (UpMicCallback, CreateRoomCallback, ResInviteUpMicCallback)
 * to reshape the result. The remaining calls use subscribeFlow with only a success callback.
 * Errors reported through onError go to VoiceLiveMgr.reportError on the main handler. mapError
 * copies business error details into an ErrorSink, and ServerHelper adds shared parameters to JSON
 * bodies and URIs.
 */
package com.live.voicebar.voicelive.utils

import android.net.Uri
import com.solvevio.voice_live.base.bean.RoomCreateJson
import com.solvevio.voice_live.base.bean.RoomDetailJson
import com.live.voicebar.api.ClientErrorException
import com.live.voicebar.voicelive.extra_ref.ServerHelper
import com.live.voicebar.voicelive.extra_ref.subscribeFlowNext
import com.live.voicebar.voicelive.extra_ref.subscribeFlow
import org.json.JSONObject
import unnamed.ErrorSink
import unnamed.MainHandler
import unnamed.ServerChannel

/**
 * [ServerChannel] 的实现
 */
class VoiceLiveMgrBuildServerChannelClosure : ServerChannel {

    /**
     * Null errors are ignored; non-null ones are passed to VoiceLiveMgr.reportError.
     */
    private fun logError(e: Throwable?) {
        e?.let { VoiceLiveMgr.reportError(it) }
    }

    /**
     * The fire-and-forget calls here use subscribeFlow and take no error callback, so failures
     * are not passed back to the caller.
     */
    override fun setRoomBan(roomId: Long, userId: Long, ban: Boolean, onNext: (() -> Unit)?) {
        VoiceLiveMgr.apiService.setRoomBan(roomId, userId, ban).subscribeFlow(onSuccess = onNext)
    }

    override fun downMic(roomId: Long, userId: Long, pos: Int, onNext: (() -> Unit)?) {
        VoiceLiveMgr.apiService.downMic(roomId, userId, pos).subscribeFlow(onSuccess = onNext)
    }

    override fun joinRoom(
        roomId: Long,
        userId: Long,
        targetId: Long,
        param: JSONObject?,
        onNext: (RoomDetailJson) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // The error callback comes first and the success callback second, the same positional
        // order that createRoom, heartbeat and replyMicApply use.
        VoiceLiveMgr.apiService.joinRoom(roomId, userId, targetId, param).subscribeFlowNext(
            onError,
            onNext
        )
    }

    override fun setRoomTemplate(roomId: Long, type: Int, onNext: (() -> Unit)?) {
        VoiceLiveMgr.apiService.setRoomTemplate(roomId, type).subscribeFlow(onSuccess = onNext)
    }

    override fun setMicMute(
        mute: Boolean,
        roomId: Long,
        userId: Long,
        pos: Int,
        onNext: (() -> Unit)?
    ) {
        VoiceLiveMgr.apiService.setMicMute(mute, roomId, userId, pos).subscribeFlow(onSuccess = onNext)
    }

    override fun upMic(roomId: Long, userId: Long, pos: Int, onNext: ((Int) -> Unit)?) {
        // upMic passes no error callback; onNext receives the result's pos, or 0, through
        // UpMicCallback.
        VoiceLiveMgr.apiService.applyMicPosition(roomId, userId, pos).subscribeFlowNext(
            onNext = UpMicCallback(onNext)
        )
    }

    override fun createRoom(
        ext: JSONObject,
        onNext: (RoomCreateJson?) -> Unit,
        onError: ((Throwable) -> Unit)?
    ) {
        // CreateRoomCallback toasts any server message before passing the result on; onError may
        // be null here.
        VoiceLiveMgr.apiService.createRoom(ext).subscribeFlowNext(
            onError, CreateRoomCallback(
                onNext
            )
        )
    }

    override fun clearMicSeat(roomId: Long, pos: Int, onNext: (() -> Unit)?) {
        VoiceLiveMgr.apiService.clearMicSeat(roomId, pos).subscribeFlow(onSuccess = onNext)
    }

    override fun setMicLock(roomId: Long, pos: Int, onNext: (() -> Unit)?) {
        VoiceLiveMgr.apiService.setMicLock(roomId, pos).subscribeFlow(onSuccess = onNext)
    }

    override fun appendJsonParams(param: JSONObject) {
        // The helper receives the caller's object and nothing is returned, so any header info ends
        // up inside param itself.
        ServerHelper.fillHeaderInfo(param)
    }

    override fun kickFromMic(roomId: Long, userId: Long, pos: Int, onNext: (() -> Unit)?) {
        VoiceLiveMgr.apiService.kickFromMic(roomId, userId, pos).subscribeFlow(onSuccess = onNext)
    }

    override fun setRoomMute(roomId: Long, userId: Long, mute: Boolean, onNext: (() -> Unit)?) {
        VoiceLiveMgr.apiService.setRoomMute(roomId, userId, mute).subscribeFlow(onSuccess = onNext)
    }

    override fun reportRoomFrom(
        roomId: Long,
        type: String?,
        param: JSONObject?,
        onNext: (() -> Unit)?
    ) {
        VoiceLiveMgr.apiService.reportRoomFrom(roomId, type, param).subscribeFlow(onSuccess = onNext)
    }

    override fun onError(e: Throwable?) {
        // Reporting is posted to the main handler, so it runs later there rather than on the
        // calling thread.
        MainHandler.post {
            logError(e)
        }
    }

    override fun sendRoomMessage(roomId: Long, param: JSONObject?, onNext: (() -> Unit)?) {
        VoiceLiveMgr.apiService.sendRoomMessage(roomId, param).subscribeFlow(onSuccess = onNext)
    }

    override fun mapError(e: Throwable?, errorSink: ErrorSink) {
        // Only ClientErrorException carries a code, data and message; any other error only gets
        // setError.
        if (e is ClientErrorException) {
            // 解析业务错误的错误码、数据和信息
            errorSink.setCode(e.errCode())
            errorSink.setData(e.errData())
            errorSink.setMessage(e.errMessage())
        }
        // The raw throwable is set for every error, including business errors and null.
        errorSink.setError(e)
    }

    override fun heartbeat(
        roomId: Long,
        onNext: (RoomDetailJson) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // A heartbeat is a room-detail fetch tagged "heartbeat"; on success the detail reaches
        // onNext.
        VoiceLiveMgr.apiService.getRoomDetail(roomId, "heartbeat").subscribeFlowNext(
            onError,
            onNext
        )
    }

    override fun replyMicApply(
        roomId: Long,
        agree: Boolean,
        pos: Int,
        onNext: ((Int) -> Unit)?,
        onError: ((Throwable) -> Unit)?
    ) {
        // ResInviteUpMicCallback reduces the reply result to its position, or to 0 when there is
        // none.
        VoiceLiveMgr.apiService.replyMicApply(roomId, agree, pos).subscribeFlowNext(
            onError, ResInviteUpMicCallback(onNext)
        )
    }

    override fun replyCpUnbind(roomId: Long, userId: Long, pos: Int, onNext: (() -> Unit)?) {
        VoiceLiveMgr.apiService.replyCpUnbind(roomId, userId, pos).subscribeFlow(
            onSuccess = onNext,
        )
    }

    override fun appendParams(uri: Uri.Builder) {
        // Common query parameters are appended to the caller's builder.
        ServerHelper.appendCommonParams(uri)
    }
}
