/*
 * Holds one process-wide engine built by create, which keeps the Android context weakly, sets of
 * event handlers and account listeners, and a replaceable VoiceLiveSetting. The companion getters
 * read the account, room instance, room biz, API and channel from the current setting on each
 * access. No getter or instance method works until create has run, because getInstance throws
 * before that. Most instance methods pass their arguments to a single roomInstance or roomBiz
 * call. Messages, listener actions and mic refreshes go out through MainHandler, and refresh
 * requests build up in one shared MicRefreshPart until a posted RefreshNotifier delivers them.
 */
package com.solvevio.voice_live

import android.content.Context
import com.solvevio.voice_live.base.bean.MemberJson
import com.solvevio.voice_live.base.bean.MsgBubbleInfo
import com.solvevio.voice_live.base.bean.MsgJson
import com.solvevio.voice_live.base.bean.RoomJson
import com.solvevio.voice_live.base.room.BaseRoomBiz
import com.solvevio.voice_live.base.room.BaseRoomInstance
import com.solvevio.voice_live.base.room.RoomData
import com.solvevio.voice_live.channel.MicRefreshPart
import com.solvevio.voice_live.core.socket.LiveConnection
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArraySet
import org.json.JSONObject
import unnamed.AccountChangedListener
import unnamed.MainHandler
import unnamed.RoomCallback
import unnamed.RoomApi
import unnamed.RoomConfig
import unnamed.RoomStore
import unnamed.ServerChannel
import unnamed.VoiceLiveAccount
import unnamed.VoiceLiveEventHandler
import unnamed.VoiceLiveSetting

class VoiceLiveEngine(context: Context, setting: VoiceLiveSetting) {
    /**
     * create reassigns this on every call, so companion getters always read from the latest
     * setting even though the instance itself is kept.
     */
    var setting: VoiceLiveSetting = setting

    /**
     * Held weakly so the engine does not keep the context alive; the companion context getter
     * returns null once it has been collected.
     */
    private var contextRef: WeakReference<Context?> = WeakReference<Context?>(context)
    /**
     * Copy-on-write lets handlers be added or removed while a posted loop is iterating; adding the
     * same handler twice has no effect.
     */
    private val eventHandlers: CopyOnWriteArraySet<VoiceLiveEventHandler> by lazy { CopyOnWriteArraySet() }

    var roomCallback: RoomCallback? = null

    private val accountListeners: CopyOnWriteArraySet<AccountChangedListener> by lazy { CopyOnWriteArraySet() }

    companion object {
        private var modelKey = "voiceLiveModel"
        /**
         * Assigned only inside create under the class lock; nothing in this class clears it.
         */
        private var instance: VoiceLiveEngine? = null
        /**
         * One accumulator shared by refreshMics and RefreshNotifier, created on first use.
         */
        private val micRefreshPartHolder: Lazy<MicRefreshPart> = lazy { MicRefreshPart() }
        private val micRefreshPart: MicRefreshPart by micRefreshPartHolder

        /**
         * Reads the instance property, which stays null until a caller assigns it.
         */
        val roomCallback: RoomCallback?
            get() = getInstance().roomCallback

        val account: VoiceLiveAccount
            get() {
                return getInstance().setting.account()
            }

        val uid: Long
            get() {
                return account.uid()
            }

        val context: Context?
            get() {
                return getInstance().contextRef.get()
            }

        val roomConfig: RoomConfig
            get() {
                return getInstance().setting.roomConfig()
            }

        val roomStore: RoomStore
            get() {
                return getInstance().setting.roomStore()
            }

        val roomInstance: BaseRoomInstance
            get() {
                return getInstance().setting.roomInstance()
            }

        val roomBiz: BaseRoomBiz
            get() {
                return getInstance().setting.roomBiz()
            }

        val roomApi: RoomApi
            get() = getInstance().setting.roomApi()

        val serverChannel: ServerChannel
            get() = getInstance().setting.serverChannel()

        fun getEventHandlers(): Set<VoiceLiveEventHandler> = getInstance().eventHandlers

        /** Runs [action] for each event handler, on the main thread. */
        fun notifyListeners(action: (VoiceLiveEventHandler) -> Unit) {
            MainHandler.post { getEventHandlers().forEach(action) }
        }

        /**
         * Prefers the room detail's own member entry and falls back to the account's member when
         * there is no detail or no entry; the result can still be null.
         */
        val selfMember: MemberJson?
            get() {
                var self = roomInstance.getRoomDetail()?.selfMember
                if (self == null)
                    self = account.member()

                return self
            }

        /**
         * The first call builds the engine with its context. Later calls keep that instance and
         * its original context, and only swap in the new setting.
         */
        fun create(context: Context, config: VoiceLiveSetting): VoiceLiveEngine {
            if (instance == null) {
                synchronized(VoiceLiveEngine::class.java) {
                    if (instance == null) {
                        instance = VoiceLiveEngine(
                            context,
                            setting = config
                        )
                    }
                }
            }

            instance!!.apply {
                this.setting = config
            }

            return instance!!
        }

        /**
         * The merge runs under the RefreshNotifier lock, which run also holds while it delivers
         * and resets, so an update cannot land between delivery and reset. For example, if two
         * calls arrive before the main thread runs: the first sets pending and posts, the second
         * only merges, and handlers then see one onMicRefresh that covers both.
         */
        fun refreshMics(
            refreshMid: Long,
            refreshMids: List<Long>?,
            posChangedMid: Long,
            posChangedMids: List<Long>?,
            refreshAll: Boolean
        ) {
            val changed = synchronized(RefreshNotifier) {
                micRefreshPart.updateRefreshState(
                    refreshMid,
                    refreshMids,
                    posChangedMid,
                    posChangedMids,
                    refreshAll
                )
            }
            // Nothing is posted when updateRefreshState reports no change.
            if (changed) {
                if (!RefreshNotifier.pending) {
                    RefreshNotifier.pending = true
                    MainHandler.post(RefreshNotifier)
                }
            }
        }

        /**
         * Throws IllegalArgumentException for every caller until create has been called once.
         */
        fun getInstance(): VoiceLiveEngine {
            return instance ?: throw IllegalArgumentException(
                "sInstance VoiceLiveEngine not init, please call Create"
            )
        }

        object RefreshNotifier : Runnable {
            // 合并刷新请求，直到已投递的任务执行
            @Volatile
            var pending = false

            /**
             * pending is cleared first, so any refreshMics call after this point posts a new run.
             * reset after delivery empties the merged state for the next batch.
             */
            override fun run() {
                synchronized(this) {
                    pending = false
                    getInstance().eventHandlers.forEach {
                        it.onMicRefresh(roomInstance.getRoomData(), micRefreshPart)
                    }
                    micRefreshPart.reset()
                }
            }
        }
    }

    fun addEventHandler(handler: VoiceLiveEventHandler) {
        eventHandlers.add(handler)
    }

    fun removeEventHandler(handler: VoiceLiveEventHandler) {
        eventHandlers.remove(handler)
    }

    fun getRoomData(): RoomData {
        return roomInstance.getRoomData()
    }

    fun updateRoomContent(
        id: Int,
        mtype: Int,
        content: JSONObject?,
        isHandler: Boolean,
        isLong: Boolean
    ) {
        roomInstance.sendRoomMessage(id, mtype, content, isHandler, isLong)
    }

    fun sendRoomMessage(msg: JSONObject, isHandler: Boolean, isLong: Boolean) {
        roomInstance.sendMessage(msg, isHandler, isLong)
    }

    /**
     * subContent is stored as its string form, so the sent "content" field is JSON text, not a
     * nested object.
     */
    fun sendSubMessage(mtype: Int, subContent: JSONObject) {
        val msg = JSONObject()
        msg.put("content", "$subContent")
        msg.put("mtype", mtype)

        roomBiz.sendUserChat(msg)
    }

    fun sendContent(content: JSONObject) {
        roomBiz.sendUserChat(content)
    }

    fun loadRoomDetail(id: Long, isRefresh: Boolean, cb: (() -> Unit)?) {
        roomBiz.setManager(id, isRefresh, cb)
    }

    fun updateRoom(room: RoomJson) {
        roomInstance.updateRoomInfo(room)
    }

    fun updateRoomSwitch(
        isOpen: Boolean,
    ) {
        roomInstance.setMicEnabled(isOpen)
    }

    fun updateMember(member: MemberJson?) {
        // A null member is dropped without a call to roomBiz.
        member ?: return

        roomBiz.updateMember(member)
    }

    fun silentRejoin(roomId: Long) {
        roomBiz.silentRejoin(roomId)
    }

    fun fetchMicList(index: Long, isRefresh: Boolean, cb: (() -> Unit)?) {
        roomBiz.banUserChat(index, isRefresh, cb)
    }

    fun fetchRoomInfo(userId: Int, cb: (() -> Unit)? = null) {
        roomBiz.changeMic(userId, cb)
    }

    fun submitParam(param: JSONObject, onSuccess: (() -> Unit)?, onFail: ((Throwable) -> Unit)?) {
        roomBiz.createAndEnter(param, onSuccess, onFail)
    }

    /**
     * The default is the current account's uid, read each time the method is called.
     */
    fun fetchUser(userId: Long = uid, cb: (() -> Unit)? = null) {
        roomBiz.downMic(userId, cb)
    }

    fun sendRoomEvent(
        type: Long,
        cb: (() -> Unit)? = null,
    ) {
        roomBiz.changeRoomType(type, cb)
    }

    fun sendGift(
        status: Long,
        id: Long = 0L,
        owner: Long = 0L,
        msg: JSONObject? = null,
        cb: (() -> Unit)? = null,
    ) {
        roomBiz.joinRoom(status, id, owner, msg, cb)
    }

    fun startRoom(type: Long) {
        roomBiz.kickOutMic(type)
    }

    /**
     * The default room id is read from roomInstance when the call is made.
     */
    fun sendRoomRequest(id: Long = roomInstance.getRoomId(), type: String? = null, msg: JSONObject? = null) {
        roomBiz.leaveRoom(id, type, msg)
    }

    /**
     * The parameter shadows the companion uid, so the default has to name the companion
     * explicitly.
     */
    fun setMicEnabled(value: Boolean, uid: Long = VoiceLiveEngine.uid) {
        roomBiz.muteMic(value, uid)
    }

    fun applyMic(gid: Int, cb: (() -> Unit)?) {
        roomBiz.upMic(gid, cb)
    }

    fun cancelMic(gid: Int, cb: (() -> Unit)?) {
        roomBiz.updTemplate(gid, cb)
    }

    fun setBubbleInfo(id: Long, info: MsgBubbleInfo?) {
        // Does nothing when there is no room detail yet.
        roomInstance.getRoomDetail()?.updateMsgBubble(id, info)
    }

    fun loadRoomMembers(
        page: Int,
        cb: (() -> Unit)?
    ) {
        roomBiz.lockMic(page, cb)
    }


    fun resInviteUpMic(
        room_id: Long,
        reqId: Boolean,
        result: Int,
        success: (() -> Unit)?, onFail: ((Throwable) -> Unit)?
    ) {
        roomBiz.resInviteUpMic(room_id, reqId, result, success, onFail)
    }

    fun dispatchMsg(msg: MsgJson) {
        MainHandler.post(Runnable { // 所有msg都要发到主线程
            // Handlers are looked up through getInstance when the posted task runs, not through
            // this object.
            getInstance().eventHandlers.forEach { list ->
                list.onMessage(msg)
            }
        })
    }

    fun addAccountListener(listener: AccountChangedListener) {
        accountListeners.add(listener)
    }

    fun removeAccountListener(listener: AccountChangedListener) {
        accountListeners.remove(listener)
    }

    /**
     * Unlike message and refresh delivery, listeners are called right away on the calling thread,
     * with nothing posted to MainHandler.
     */
    fun notifyAccountChanged(
        isLogin: Boolean,
        uid: Long,
        type: Long,
        loginId: String?
    ) {
        if (accountListeners.isNotEmpty()) {
            accountListeners.forEach {
                it.onAccountChanged(isLogin, uid, type, loginId)
            }
        }
    }

    fun sendMessage(msg: JSONObject) {
        // The message goes straight to LiveConnection.instance.onMessage rather than through
        // roomInstance as sendRoomMessage does.
        LiveConnection.instance.onMessage(msg)
    }
}
