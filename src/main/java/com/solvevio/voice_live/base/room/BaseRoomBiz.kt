/*
 * Runs the actions of a voice room: most check that a room is joined, call the room API, and on
 * success copy the change into the shared room instance before running the caller's callback. Room
 * detail is kept fresh by a runnable that reposts itself on the main handler. lastRefreshTime and
 * refreshScheduled throttle it. Joining goes through joinRoom, which either reopens the current
 * room or leaves it and retries 100 ms later. handleJoinedDetail then stores the new detail.
 * release stops the periodic refresh.
 */
package com.solvevio.voice_live.base.room

import android.os.Handler
import com.solvevio.voice_live.VoiceLiveEngine
import com.solvevio.voice_live.base.bean.MemberJson
import com.solvevio.voice_live.base.bean.RoomDetailJson
import org.json.JSONException
import org.json.JSONObject
import unnamed.DelegateRunnable
import unnamed.LiveConfig
import unnamed.MainHandler
import unnamed.RoomApi
import unnamed.Logger

open class BaseRoomBiz {
    /**
     * Holds the deferred join posted after a switch-room leave; joinRoom and a successful
     * leaveRoom remove it, so only the latest pending join can run.
     */
    internal val mJoinRunnable by lazy {
        DelegateRunnable()
    }
    @JvmField
    var lastRefreshTime: Long = 0
    /**
     * True while a coalesced refresh is pending, so repeated calls inside the 3 s window post it
     * only once; cleared when a fetch is sent.
     */
    internal var refreshScheduled = false
    /**
     * Delay in ms before retrying a failed detail fetch.
     */
    val retryInterval = 10000L
    @JvmField
    var refreshRunnable = Runnable { refreshDetail() }

    open fun refreshDetail(force: Boolean = false, onNext: (() -> Unit)? = null) {
        // Reposting here pushes the next periodic refresh a full refreshInterval past every call.
        // Once the room is no longer joined, nothing is reposted and the cycle stops.
        mainHandler.removeCallbacks(refreshRunnable)
        if (!roomInstance.isJoined()) return
        mainHandler.postDelayed(refreshRunnable, refreshInterval)
        val now = System.currentTimeMillis()
        val expire = now - lastRefreshTime
        // Unless forced: drop calls within 50 ms, coalesce calls within 3 s into one delayed refresh
        if (expire < 50 && !force) return
        if (expire < 3000 && !force) {
            if (!refreshScheduled) {
                refreshScheduled = true
                // Example: last fetch 1000 ms ago, so the periodic post is replaced by one in 2000
                // ms, at the end of the window.
                scheduleRefresh(3000 - expire)
            }
            return
        }
        refreshScheduled = false
        lastRefreshTime = System.currentTimeMillis()
        roomApi.fetchDetail(roomInstance.getRoomId(), {
            Logger.logger.info("refreshDetail success; room: ${roomInstance.getRoomId()}")
            // The room may have been left while the request was in flight; the result is then
            // dropped and onNext is not called.
            if (roomInstance.isJoined()) {
                roomInstance.refreshRoomDetail(it)
                onNext?.invoke()
            }
        }, wrapError(11) {
            Logger.logger.info("refreshDetail failure; room: ${roomInstance.getRoomId()}")
            // Unless a coalesced refresh is already pending, the periodic post is replaced by a
            // retry after retryInterval.
            if (!refreshScheduled) {
                scheduleRefresh(retryInterval)
            }
        })
    }

    /**
     * Sends the new type only; nothing is updated locally and no join check is made.
     */
    fun changeRoomType(type: Long, onNext: (() -> Unit)?) {
        roomApi.changeRoomType(roomInstance.getRoomId(), type, onSuccess = onNext)
    }

    fun resInviteUpMic(
        mic: Long,
        agree: Boolean,
        type: Int,
        onNext: (() -> Unit)?,
        onError: ((e: Throwable) -> Unit)?,
    ) {
        // onNext runs for both answers; only an acceptance puts the user on the returned seat.
        roomApi.resInviteUpMic(mic, agree, type, { pos ->
            onNext?.invoke()
            if (agree) {
                roomInstance.upMic(pos)
            }
        }, wrapError(onError = onError))
    }

    fun muteMic(mute: Boolean, mid: Long) {
        if (!roomInstance.isJoined()) return
        // Does nothing if mid holds no mic; the mic's position is sent along with mid.
        val mic = roomInstance.getMic(mid) ?: return
        roomApi.muteMic(mute, roomInstance.getRoomId(), mid, mic.pos, onSuccess = {
            roomInstance.muteMic(mute, mid)
        })
    }

    internal fun scheduleRefresh(delay: Long) {
        // Removing first keeps at most one refreshRunnable queued.
        mainHandler.removeCallbacks(refreshRunnable)
        mainHandler.postDelayed(refreshRunnable, delay)
    }

    fun updateMember(member: MemberJson) {
        if (!roomInstance.isJoined()) return
        roomInstance.updateMember(member)
    }

    @Throws(JSONException::class)
    fun sendUserChat(content: JSONObject) {
        // The content is shown locally only after the server accepts it.
        roomApi.sendUserChat(roomInstance.getRoomId(), content, onSuccess = {
            roomInstance.sendContent(content, false)
        })
    }

    fun setManager(targetMid: Long, setOrCancel: Boolean, onNext: (() -> Unit)?) {
        if (!roomInstance.isJoined()) return
        roomApi.setManager(roomId, targetMid, setOrCancel, onSuccess = {
            roomInstance.setManager(targetMid, setOrCancel)
            onNext?.invoke()
        })
    }

    @Throws(JSONException::class)
    fun silentRejoin(room: Long) {
        // Failures are ignored; on success the detail goes straight into the room instance,
        // skipping joinRoom's checks.
        roomApi.silentJoin(room, onSuccess = { roomInstance.onRoomDetailLoaded(it) }, onFailure = {})
    }

    open fun resumeRefresh(force: Boolean) {
        // With force the next refresh waits a full refreshInterval; without it, it is posted with
        // no delay.
        scheduleRefresh(if (force) refreshInterval else 0)
    }

    fun upMic(position: Int, onNext: (() -> Unit)?) {
        if (!roomInstance.isJoined()) return
        roomApi.upMic(roomInstance.getRoomId(), roomInstance.getMyUid(), position, {
            onNext?.invoke()
            // 0: an application, no seat yet (it comes with the mic message once agreed)
            if (it > 0) roomInstance.upMic(it)
        })
    }

    fun updTemplate(template: Int, onNext: (() -> Unit)?) {
        if (!roomInstance.isJoined()) return
        roomApi.updateTemplate(roomId, template, onSuccess = {
            roomInstance.notifyRoomInfoChanged()
            onNext?.invoke()
        })
    }

    /**
     * room defaults to the current room id, read when the call is made.
     */
    fun wrapError(
        api: Int = 0,
        room: Long = roomInstance.getRoomId(),
        ext: JSONObject? = null,
        onError: ((e: Throwable) -> Unit)? = null,
    ): (e: Throwable) -> Unit = BaseRoomBizWrapErrorClosure(api, ext, this, onError, room)

    fun lockMic(lock: Int, onNext: (() -> Unit)?) {
        if (!roomInstance.isJoined()) return
        roomApi.lockMic(roomInstance.getRoomId(), lock, onNext)
    }

    fun banUserChat(targetMid: Long, banOrCancel: Boolean, onNext: (() -> Unit)?) {
        if (!roomInstance.isJoined()) return
        roomApi.banUserChat(roomInstance.getRoomId(), targetMid, banOrCancel, onSuccess = {
            roomInstance.banUserChat(targetMid, banOrCancel)
            onNext?.invoke()
        })
    }

    fun changeMic(pos: Int, onNext: (() -> Unit)?) {
        if (!roomInstance.isJoined()) return
        roomApi.changeMic(roomId, pos, onSuccess = {
            roomInstance.changeMic(pos)
            onNext?.invoke()
        })
    }

    open fun release() {
        roomApi.release()
        mainHandler.removeCallbacks(refreshRunnable)
    }

    fun createAndEnter(ext: JSONObject, onNext: (() -> Unit)?, onError: ((e: Throwable) -> Unit)?) {
        roomApi.createRoom(ext, {
            // A null result gives id 0, which joinRoom ignores because hostMid and inviteMid are
            // 0, so onNext does not run.
            joinRoom(it?.resolveRoomId() ?: 0, onNext = onNext)
        }, wrapError(api = 1, onError = onError))
    }

    fun downMic(mid: Long, onNext: (() -> Unit)?) {
        if (!roomInstance.isJoined()) return
        // downMic and kickOutMic remove the user locally only after the server succeeds.
        roomApi.downMic(roomInstance.getRoomId(), mid) {
            roomInstance.handleUserLeave(mid)
            onNext?.invoke()
        }
    }

    val mainHandler: Handler
        get() = MainHandler.get()

    /**
     * Resolved from the engine on each access rather than cached.
     */
    internal val roomInstance: BaseRoomInstance
        get() = VoiceLiveEngine.roomInstance

    val roomId: Long
        get() = roomInstance.getRoomId()

    internal val roomApi: RoomApi
        get() = VoiceLiveEngine.roomApi

    open val refreshInterval: Long
        get() = LiveConfig.instance().detailRefreshInterval()

    internal fun handleJoinedDetail(desiredRoom: Long, ext: JSONObject?, json: RoomDetailJson) {
        // reopen tells join that a previous room was left for this one.
        var reopen = false
        // Joined into a different room than the current one: leave the current one first
        if (roomInstance.isJoined() && desiredRoom > 0 && desiredRoom != roomInstance.getRoomId()) {
            leaveRoom()
            reopen = true
        }
        roomInstance.setRoomDetail(json)
        roomInstance.join(ext, reopen)
    }

    fun joinRoom(
        roomId: Long,
        hostMid: Long = 0,
        inviteMid: Long = 0,
        ext: JSONObject? = null,
        onNext: (() -> Unit)? = null,
    ) {
        // At least one of roomId, hostMid or inviteMid must be positive.
        if (roomId <= 0 && hostMid <= 0 && inviteMid <= 0) return
        // Cancels an earlier deferred join so it cannot run after this one.
        mainHandler.removeCallbacks(mJoinRunnable)
        if (roomInstance.isJoined()) {
            val joined = roomInstance.getRoomInfo()
            // No request is sent when the target is already the joined room. The action is
            // reported with isReopen set in ext, or in a new object when ext is null.
            if (joined != null && joined.matchesRoom(roomId, hostMid)) {
                val ext = ext ?: JSONObject()
                ext.put("isReopen", true)
                roomInstance.notifyRoomAction(10, ext)
                onNext?.invoke()
            } else {
                // Switching rooms: leave the current room, then join shortly after
                leaveRoom(roomInstance.getRoomId(), ext = JSONObject().apply {
                    put("extForSwitchRoom", true)
                }, onNext = {
                    mJoinRunnable.setTarget(Runnable {
                        joinRoom(roomId, hostMid, inviteMid, ext, onNext)
                    })
                    mainHandler.postDelayed(mJoinRunnable, 100)
                })
            }
            return
        }
        roomApi.joinRoom(roomId, hostMid, inviteMid, ext, { json ->
            if (json?.roomInfo != null && (inviteMid > 0 || json.roomInfo!!.matchesRoom(roomId, hostMid))) {
                handleJoinedDetail(json.roomId, ext, json)
                onNext?.invoke()
            }
        }, wrapError(10, roomId, ext))
    }

    fun leaveRoom(
        id: Long = roomInstance.getRoomId(),
        scope: String? = null,
        ext: JSONObject? = null,
        onNext: (() -> Unit)? = null,
    ) {
        // Local exit, cancelling a deferred join and onNext all wait for the server to confirm the
        // leave.
        roomApi.leaveRoom(id, scope, ext, onSuccess = {
            mainHandler.removeCallbacks(mJoinRunnable)
            roomInstance.exit(extra = ext, docID = ext)
            onNext?.invoke()
        })
    }

    fun kickOutMic(mid: Long) {
        if (!roomInstance.isJoined()) return
        roomApi.kickOutMic(roomInstance.getRoomId(), mid) {
            roomInstance.handleUserLeave(mid)
        }
    }
}
