/*
 * Keeps one shared voice-room engine and routes app actions to it: joining, creating and leaving
 * rooms, mic seats, follows and room info edits. Most user actions pass the same gate: they do
 * nothing unless given a HostActivity, and they run directly when logged in. Otherwise they open
 * OneKeyLoginActivity for a result and repeat the same step after login. initEngine must run
 * before any member that goes through requireEngine. It also registers the account listener and
 * starts two config loads. Each load fetches from the network, saves to preferences, falls back to
 * the stored copy on error, and then publishes the result.
 */
package com.live.voicebar.voicelive.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.Lifecycle
import com.solvevio.voice_live.VoiceLiveEngine
import com.solvevio.voice_live.base.bean.MemberJson
import com.solvevio.voice_live.base.bean.RoomDetailJson
import com.solvevio.voice_live.base.bean.RoomJson
import com.solvevio.voice_live.base.room.RoomData
import com.live.voicebar.analytics.stat.AppForegroundStateManager
import com.live.voicebar.app.AuthAction
import com.live.voicebar.ktx.showErrorToast
import com.live.voicebar.ui.auth.AuthManager
import com.live.voicebar.ui.auth.OneKeyLoginActivity
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.voicelive.data.RoomCache
import com.live.voicebar.voicelive.data.RoomCacheData
import com.live.voicebar.voicelive.data.RoomUIState
import com.live.voicebar.voicelive.engine.VoiceLiveEventHandler
import com.live.voicebar.voicelive.engine.VoiceLiveGlobalPreHandler
import com.live.voicebar.voicelive.extra_ref.ServerHelper
import com.live.voicebar.voicelive.extra_ref.subscribeFlow
import com.live.voicebar.voicelive.extra_ref.subscribeResult
import com.live.voicebar.voicelive.extra_ref.subscribeWithError
import com.live.voicebar.voicelive.extra_ref.uisupport.permision.LivePermissionHelper
import com.live.voicebar.voicelive.net.VoiceLiveApi
import com.live.voicebar.voicelive.net.bean.VoiceLiveConfigJson
import com.live.voicebar.voicelive.net.bean.VoiceLiveUpdRoomInfoResult
import com.live.voicebar.voicelive.net.bean.VoiceLiveUserConfigJson
import java.util.concurrent.CopyOnWriteArraySet
import org.json.JSONObject
import unnamed.ActivityTracker
import unnamed.AppContextProvider
import unnamed.AppPrefs
import unnamed.AuthChecker
import unnamed.CommonDialog
import unnamed.EngineEventHandler
import unnamed.EngineOption
import unnamed.ErrorReporter
import unnamed.HostActivity
import unnamed.IntentActionHelper
import unnamed.IntentTargetHelper
import unnamed.JsonUtils
import unnamed.MemberProvider
import unnamed.ObservableValue
import unnamed.RetryPolicy
import unnamed.RoomChannel
import unnamed.RoomStateListener
import unnamed.ServerChannel
import unnamed.SocketConfig
import unnamed.SocketFactory
import unnamed.ToastUtils
import unnamed.requireSuccess
import unnamed.toMemberJson

/** 音浪业务管理类 */
object VoiceLiveMgr : AuthManager.AccountChangeListener {

    /**
     * Latest room-level config; fetchConfig writes it through publishConfig and currentConfig
     * reads it, so it stays empty until the first fetch finishes.
     */
    private val configSubject = ObservableValue<VoiceLiveConfigJson>()
    private val mApi by lazy { VoiceLiveApi() }

    /**
     * Cached per-user config, stamped with the mid it belongs to; getUserConfig discards it when
     * that mid no longer matches the logged-in user, so a value is never served across accounts.
     */
    @Volatile
    private var userConfig: VoiceLiveUserConfigJson? = null
    /**
     * Copy-on-write set, so setUserConfig can iterate while observers add or remove themselves;
     * adding the same lambda instance twice keeps one entry.
     */
    private val userConfigObserver: CopyOnWriteArraySet<((VoiceLiveUserConfigJson?) -> Unit)> by lazy { CopyOnWriteArraySet() }
    /**
     * Null until initEngine succeeds; isEngineReady and requireEngine both read this single field.
     */
    private var sEngine: VoiceLiveEngine? = null
    /**
     * Kept so onRoomPageResumed can reach the handler that createEventHandler registered with the
     * engine; stays null until initEngine runs.
     */
    private var eventHandler: VoiceLiveEventHandler? = null
    /**
     * Memo of the stored AB flag; since a missing preference yields null again, getAbEnable keeps
     * rereading preferences until a value has been stored.
     */
    private var abEnable: Boolean? = null
    /**
     * One task instance, created on first use and reused by every setVoiceDisabled call.
     */
    private val mDisableAllVoiceRun by lazy { DisableAllVoiceTask() }

    /**
     * Sends the throwable with the app context; the config loaders call this before falling back
     * to cached data.
     */
    internal fun reportError(e: Throwable) {
        ErrorReporter.report(AppContextProvider.getContext(), e)
    }

    /**
     * Prefixes a module tag, e.g. "room" becomes "voiceLive-room".
     */
    fun getLogTag(tag: String) = "voiceLive-$tag"

    // ------------------------------------ 各种工厂方法 ------------------------------

    private fun buildServerChannel(): ServerChannel {
        // Server transport handed to the engine inside initEngine.
        return VoiceLiveMgrBuildServerChannelClosure()
    }

    private fun createRoomChannel(): RoomChannel {
        // Room message codec handed to the engine inside initEngine.
        return JsonCodec()
    }

    /**
     * Throws through requireEngine when called before initEngine; the same holds for
     * removeEventHandler.
     */
    fun addEventHandler(eventHandler: EngineEventHandler) {
        requireEngine().addEventHandler(eventHandler)
    }

    fun removeEventHandler(eventHandler: EngineEventHandler) {
        requireEngine().removeEventHandler(eventHandler)
    }

    // ------------------------------------- 工具方法 -------------------------------------
    fun getEngine(): VoiceLiveEngine? {
        return sEngine
    }

    @JvmStatic
    fun isEngineReady(): Boolean {
        return sEngine != null
    }

    @JvmStatic
    fun requireEngine(): VoiceLiveEngine {
        // requireNotNull throws IllegalArgumentException with this message when the engine was
        // never created.
        return requireNotNull(sEngine) { "sEngine VoiceLiveEngine not init, please call Create" }
    }

    /**
     * Returns null when no flag was ever stored; callers pick their own default (isVoiceEnabled
     * uses true, isAbEnabled uses false).
     */
    fun getAbEnable(): Boolean? {
        if (abEnable == null) {
            abEnable = cachedAbEnable
        }
        return abEnable
    }

    private fun getConfigKey(): String {
        return "voiceliveConfig"
    }

    private fun getUserConfigKey(): String {
        return "voiceliveUserConfig"
    }

    private fun getAbEnableKey(): String {
        return "voiceliveAbEnable"
    }

    /**
     * Reads the config JSON from global preferences; null when the key is absent, otherwise
     * whatever fromJson yields.
     */
    private val cachedConfig: VoiceLiveConfigJson?
        get() {
            val value: String? = AppPrefs.global().getString(getConfigKey(), null)
            if (value != null) {
                return JsonUtils.fromJson(VoiceLiveConfigJson::class.java, value)
            }
            return null
        }

    /**
     * The contains check separates never-stored (null) from a stored value, so the default true
     * passed to getBoolean is only a formality.
     */
    private val cachedAbEnable: Boolean?
        get() {
            if (AppPrefs.global().contains(getAbEnableKey())) {
                return AppPrefs.global().getBoolean(getAbEnableKey(), true)
            }
            return null
        }

    // ------------------------------------- 供外界调用的方法 -------------------------------------
    //
    //
    // ----房间相关
    @JvmStatic
    val roomData: RoomData
        get() = requireEngine().getRoomData()

    /**
     * roomData goes through requireEngine, so this chain and roomDetail and roomId throw rather
     * than return null before initEngine.
     */
    val roomJson: RoomJson?
        get() = roomDetail?.roomInfo

    val roomDetail: RoomDetailJson?
        get() = roomData.roomDetail

    val roomId: Long?
        get() = roomJson?.roomId

    /**
     * Checks isEngineReady first, so this returns false instead of throwing while the engine does
     * not exist.
     */
    @JvmStatic
    val isHostingRoom: Boolean
        get() = isEngineReady() && roomData.isInitialized

    /**
     * Same guard as isHostingRoom, but tests the self-connected state rather than initialization.
     */
    @JvmStatic
    val isInRoom: Boolean
        get() = isEngineReady() && roomData.isSelfConnected;

    // --- 房间内麦位人员操作
    @JvmStatic
    fun kickUser(roomId: Long, targetMid: Long, pos: Int, onNext: (() -> Unit)?) {
        // onNext runs only on a successful response.
        mApi.kickUser(roomId, targetMid, pos).subscribeFlow(onSuccess = onNext)
    }

    /**
     * Both the logged-in path and the post-login path end at a mic permission check before the
     * seat closure runs.
     */
    @JvmStatic
    fun upMic(aty: Activity?, pos: Int = 0) {
        if (aty is HostActivity) {
            AuthChecker.shouldCheckProfile(AuthAction.Login, false)
            if (TokenStore.isLoggedIn()) {
                VoiceLiveHelper.checkPermissionForUpMic(aty) {
                    VoiceLiveMgrUpMicClosure2x1(aty, pos)()
                }
            } else {
                // The intent targets the login activity, so its class name is present and is
                // resolved with Class.forName before being attached as the target.
                val intent = Intent(aty, OneKeyLoginActivity::class.java)
                val className = intent.component?.className
                if (!className.isNullOrEmpty()) {
                    val targetClass = Class.forName(className)
                    IntentTargetHelper.attachTarget(intent, aty, targetClass)
                }
                // The success callback calls requireSuccess and then repeats the permission step;
                // the error callback only reads result.error.
                IntentActionHelper.startForResult(
                    aty,
                    intent,
                    { result ->
                        result.requireSuccess()
                        VoiceLiveHelper.checkPermissionForUpMic(aty) {
                            VoiceLiveMgrUpMicClosure2x1(aty, pos)()
                        }
                    },
                    { result -> result.error }
                )
            }
        }
    }

    /**
     * Same login and permission flow as upMic, but the closure gets only the seat position, not
     * the activity.
     */
    @JvmStatic
    fun upMicNoAlert(aty: Activity?, pos: Int = 0) {
        if (aty is HostActivity) {
            AuthChecker.shouldCheckProfile(AuthAction.Login, false)
            if (TokenStore.isLoggedIn()) {
                VoiceLiveHelper.checkPermissionForUpMic(aty) {
                    VoiceLiveMgrUpMicNoAlertClosure2x1(pos)()
                }
            } else {
                val intent = Intent(aty, OneKeyLoginActivity::class.java)
                val className = intent.component?.className
                if (!className.isNullOrEmpty()) {
                    val targetClass = Class.forName(className)
                    IntentTargetHelper.attachTarget(intent, aty, targetClass)
                }
                IntentActionHelper.startForResult(
                    aty,
                    intent,
                    { result ->
                        result.requireSuccess()
                        VoiceLiveHelper.checkPermissionForUpMic(aty) {
                            VoiceLiveMgrUpMicNoAlertClosure2x1(pos)()
                        }
                    },
                    { result -> result.error }
                )
            }
        }
    }

    /**
     * action 1 maps to "agree"; every other value, e.g. 0 or 2, maps to "disagree".
     */
    @JvmStatic
    fun respondMicInvite(sid: Long, targetMid: Long, action: Int, pos: Int, onNext: (() -> Unit)?, onError: ((Throwable) -> Unit)?) {
        val params = JSONObject().apply {
            put("sid", sid)
            put("target_mid", targetMid)
            put("pos", pos)
            put("action", if (action == 1) "agree" else "disagree")
        }
        // onError receives request failures and onNext runs on success.
        subscribeWithError(mApi.submitParam(params), onError, onNext)
    }

    @JvmStatic
    fun switchMic(setEnabled: Boolean, roomId: Long, targetMid: Long, pos: Int = 0, onNext: (() -> Unit)? = null) {
        // The flag is inverted because the API takes a block value: setEnabled=true sends
        // block=false.
        mApi.setUserMicBlock(!setEnabled, roomId, targetMid, pos).subscribeFlow(onSuccess = onNext)
    }

    /** Blocks (or lets again) [targetMid]'s mic in the room. */
    @JvmStatic
    fun blockMic(block: Boolean, roomId: Long, targetMid: Long, onNext: (() -> Unit)? = null) {
        // Always targets seat 0, unlike switchMic, which takes a position.
        mApi.setUserMicBlock(block, roomId, targetMid, 0).subscribeFlow(onSuccess = onNext)
    }

    /** Follows or unfollows [mid] from inside room [roomId]. */
    @JvmStatic
    fun follow(context: Context, mid: Long, toFollow: Boolean, roomId: Long?, onNext: (() -> Unit)?) {
        // A null roomId is passed through as is; followUser relies on that for the out-of-room
        // case.
        mApi.setFollow(mid, toFollow, roomId).subscribeFlow(onSuccess = onNext)
    }

    /** Follows or unfollows [mid] outside a room. */
    @JvmStatic
    fun followUser(context: Context, mid: Long, toFollow: Boolean, onNext: (() -> Unit)?) {
        follow(context, mid, toFollow, null, onNext)
    }

    /**
     * Only accepting (onMic=true) requires mic permission; declining calls the engine directly,
     * both before and after login.
     */
    fun resInviteUpMic(activity: Activity?, roomId: Long, onMic: Boolean, pos: Int, onNext: (() -> Unit)?, onError: ((Throwable) -> Unit)?) {
        if (activity is HostActivity) {
            AuthChecker.shouldCheckProfile(AuthAction.Login, false)
            if (TokenStore.isLoggedIn()) {
                if (onMic) {
                    VoiceLiveHelper.checkPermissionForUpMic(activity) {
                        requireEngine().resInviteUpMic(roomId, onMic, pos, onNext, onError)
                    }
                } else {
                    requireEngine().resInviteUpMic(roomId, onMic, pos, onNext, onError)
                }
            } else {
                val intent = Intent(activity, OneKeyLoginActivity::class.java)
                val className = intent.component?.className
                if (!className.isNullOrEmpty()) {
                    val targetClass = Class.forName(className)
                    IntentTargetHelper.attachTarget(intent, activity, targetClass)
                }
                IntentActionHelper.startForResult(
                    activity,
                    intent,
                    { result ->
                        result.requireSuccess()
                        if (onMic) {
                            VoiceLiveHelper.checkPermissionForUpMic(activity) {
                                requireEngine().resInviteUpMic(roomId, onMic, pos, onNext, onError)
                            }
                        } else {
                            requireEngine().resInviteUpMic(roomId, onMic, pos, onNext, onError)
                        }
                    },
                    { result -> result.error }
                )
            }
        }
    }

    // --- 房间对自己的操作
    /** 建议使用[HostActivity] */
    @JvmStatic
    fun joinRoom(activity: Activity?, roomId: Long, from: String? = "", hostMid: Long = 0L, inviteMid: Long = 0L, ext: JSONObject? = null, onNext: (() -> Unit)? = null) {
        // Returns silently when the camp feature check fails, before any login prompt.
        if (!VoiceLiveHelper.isCampFeatureEnabled()) return
        // Falls back to the tracked top activity, so a null argument still works when the top
        // screen is a HostActivity.
        val validActivity = activity ?: topActivity
        if (validActivity is HostActivity) {
            AuthChecker.shouldCheckProfile(AuthAction.Login, false)
            if (TokenStore.isLoggedIn()) {
                // The engine is created here, because the roomData read on the next line would
                // throw without it.
                initEngine()
                // Blocks when already connected elsewhere; a null roomInfo also blocks because
                // null != true, e.g. connected with no room info shows the toast and stops.
                if (roomData.isSelfConnected && roomData.roomInfo?.matchesRoom(roomId, hostMid) != true) {
                    ToastUtils.show("正在营地中呢~")
                    return
                }
                // With from="feed" and ext=null this yields {"from":"feed"}; with a non-null ext
                // the key is written into the caller's own object; with an empty from, ext is
                // passed unchanged, even if null.
                val actualParams = if (from.isNullOrEmpty()) ext else (ext ?: JSONObject()).apply { put("from", from) }
                requireEngine().sendGift(roomId, hostMid, inviteMid, actualParams) {
                    onNext?.invoke()
                }
            } else {
                val intent = Intent(validActivity, OneKeyLoginActivity::class.java)
                val className = intent.component?.className
                if (!className.isNullOrEmpty()) {
                    val targetClass = Class.forName(className)
                    IntentTargetHelper.attachTarget(intent, validActivity, targetClass)
                }
                IntentActionHelper.startForResult(
                    validActivity,
                    intent,
                    { result ->
                        result.requireSuccess()
                        initEngine()
                        // The check repeats after login because connection state may have changed;
                        // return@startForResult leaves only this callback.
                        if (roomData.isSelfConnected && roomData.roomInfo?.matchesRoom(roomId, hostMid) != true) {
                            ToastUtils.show("正在营地中呢~")
                            return@startForResult
                        }
                        val actualParams = if (from.isNullOrEmpty()) ext else (ext ?: JSONObject()).apply { put("from", from) }
                        requireEngine().sendGift(roomId, hostMid, inviteMid, actualParams) {
                            onNext?.invoke()
                        }
                    },
                    { result -> result.error }
                )
            }
        }
    }

    @JvmStatic
    @Throws(ClassNotFoundException::class)
    fun createRoomAndEnter(aty: Activity?, param: JSONObject, onNext: (() -> Unit)?, onError: ((Throwable) -> Unit)?) {
        // The only login flow here whose error callback prints the failure and shows an error
        // toast.
        if (aty is HostActivity) {
            AuthChecker.shouldCheckProfile(AuthAction.Login, false)
            if (TokenStore.isLoggedIn()) {
                initEngine()
                // A denied microphone permission reports a bare RuntimeException with no message
                // to onError.
                LivePermissionHelper.checkMicroPhonePermission(
                    aty,
                    {
                        requireEngine().submitParam(param, onNext, onError)
                    },
                    {
                        onError?.invoke(RuntimeException())
                    }
                )
            } else {
                val intent = Intent(aty, OneKeyLoginActivity::class.java)
                val className = intent.component?.className
                if (!className.isNullOrEmpty()) {
                    val targetClass = Class.forName(className)
                    IntentTargetHelper.attachTarget(intent, aty, targetClass)
                }
                IntentActionHelper.startForResult(
                    aty,
                    intent,
                    { result ->
                        result.requireSuccess()
                        initEngine()
                        LivePermissionHelper.checkMicroPhonePermission(
                            aty,
                            {
                                requireEngine().submitParam(param, onNext, onError)
                            },
                            {
                                onError?.invoke(RuntimeException())
                            }
                        )
                    },
                    { result ->
                        result.error?.let {
                            // Runs only when the login result carries an error.
                            it.printStackTrace()
                            showErrorToast(it)
                        }
                    }
                )
            }
        }
    }

    @JvmStatic
    fun leaveRoom(activity: Activity?) {
        // A null activity makes this a no-op, since the dialog needs it.
        activity ?: return
        // When self-connected, the request waits for a confirm dialog; otherwise it is sent at
        // once. Both paths end at sendRoomRequest with no arguments.
        if (roomData.isSelfConnected) {
            CommonDialog.CommonDialogBuilder(activity)
                .setMessage("营地内的所有人都将强制退出营地")
                .setPositiveButton("强制关闭", {
                    onLeaveConfirmed(it)
                })
                .setNegativeButton("取消")
                .show()
        } else {
            requireEngine().sendRoomRequest()
        }
    }

    private fun onLeaveConfirmed(v: View) {
        // Confirmed path of leaveRoom; sends the same request as the unconfirmed branch.
        requireEngine().sendRoomRequest()
    }

    @JvmStatic
    fun setVoiceDisabled(disable: Boolean, liveId: Long = 0L) {
        // No-op unless the engine exists and the room is initialized; the value is set before
        // scheduling so the scheduled run sees it.
        if (!isHostingRoom) return
        mDisableAllVoiceRun.setValue(disable)
        mDisableAllVoiceRun.schedule(liveId)
    }

    @JvmStatic
    fun updInfo(param: JSONObject, onNext: (() -> Unit)?) {
        // A returned roomInfo is pushed into the engine and a non-empty msg is toasted; onNext
        // still runs when the result is null.
        subscribeResult(mApi.updateRoomInfo(param), onNext = { result: VoiceLiveUpdRoomInfoResult? ->
            result?.roomInfo?.let {
                requireEngine().updateRoom(it)
            }
            result?.msg?.takeIf { it.isNotEmpty() }?.let { ToastUtils.show(it) }
            onNext?.invoke()
        })
    }

    @JvmStatic
    fun updNotice(roomId: Long, text: String?, onNext: (() -> Unit)?) {
        // Same result handling as updInfo, applied to the announcement update.
        subscribeResult(mApi.updateAnnouncement(roomId, text), onNext = { result: VoiceLiveUpdRoomInfoResult? ->
            result?.roomInfo?.let {
                requireEngine().updateRoom(it)
            }
            result?.msg?.takeIf { it.isNotEmpty() }?.let { ToastUtils.show(it) }
            onNext?.invoke()
        })
    }

    // --- 本地方法

    internal fun saveUserConfig(userConfig: VoiceLiveUserConfigJson) {
        // User config goes to user-scoped preferences, while saveConfig uses global ones; a null
        // serialization leaves the old stored value untouched.
        val value = JsonUtils.toJson(VoiceLiveUserConfigJson::class.java, userConfig)
        if (value != null) {
            val pf = AppPrefs.user()
            pf.edit().putString(getUserConfigKey(), value).apply()
        }
    }

    internal fun saveConfig(config: VoiceLiveConfigJson) {
        // A null serialization skips the write, so the stored copy that fetchConfig falls back on
        // stays as it was.
        val value = JsonUtils.toJson(VoiceLiveConfigJson::class.java, config)
        if (value != null) {
            AppPrefs.global().edit().putString(getConfigKey(), value).apply()
        }
    }

    // ----辅助使用的方法
    fun onRoomPageCreated(liveId: Long) {
        // Records the page state in the room cache keyed by liveId.
        RoomCache.updateData(liveId) { d ->
            d.uiState.lifecycleState = Lifecycle.State.CREATED
        }
    }

    fun onRoomPageDestroyed(liveId: Long) {
        RoomCache.updateData(liveId) { d ->
            d.uiState.lifecycleState = Lifecycle.State.DESTROYED
        }
    }

    /**
     * Pausing maps to STARTED, matching the androidx Lifecycle model where a paused component is
     * still started.
     */
    fun onRoomPagePaused(liveId: Long) {
        RoomCache.updateData(liveId) { d ->
            d.uiState.lifecycleState = Lifecycle.State.STARTED
        }
    }

    fun onRoomPageResumed(liveId: Long) {
        RoomCache.updateData(liveId) { d ->
            d.uiState.lifecycleState = Lifecycle.State.RESUMED
        }
        // Releases the audio session on resume only while hosting; the safe call covers a handler
        // that was never created.
        if (VoiceLiveMgr.isHostingRoom) {
            eventHandler?.releaseAudioSession()
        }
    }

    fun refreshConfig() {
        // Does nothing until a config has been published.
        currentConfig?.preloadResources()
    }

    /**
     * Null when no room id is known; this goes through getData, while roomCacheSnapshot goes
     * through peekData.
     */
    val roomCache: RoomCacheData?
        get() = roomId?.let { RoomCache.getData(it) }

    val roomCacheSnapshot: RoomCacheData?
        get() = roomId?.let { RoomCache.peekData(it) }

    val roomUIState: RoomUIState?
        get() = roomCacheSnapshot?.uiState

    val apiService: VoiceLiveApi
        get() = mApi

    /**
     * Read from the engine class itself, so it does not depend on sEngine.
     */
    val member: MemberJson
        get() = VoiceLiveEngine.account.member()

    /**
     * On success the config is saved and passed on; on failure the error is reported and the
     * stored copy is used. cachedConfig is read when the chain is built, before the request.
     */
    fun fetchConfig() {
        subscribeResult(
            mApi.getRoomConfig()
                .map<VoiceLiveConfigJson?> {
                    saveConfig(this)
                    this
                }
                .onErrorReturn(cachedConfig) { e ->
                    reportError(e)
                    true
                },
            onNext = { config ->
                publishConfig(config)
            })
    }

    val currentConfig: VoiceLiveConfigJson?
        get() = configSubject.getValue()

    fun getConfigSubject(): ObservableValue<VoiceLiveConfigJson> {
        return configSubject
    }

    /**
     * Sole writer of configSubject in this object.
     */
    private fun publishConfig(configJson: VoiceLiveConfigJson?) {
        configSubject.setValue(configJson)
    }

    @JvmStatic
    fun tryFetchUserConfig() {
        // Fetches only when there is no config or the current one came from preferences, so a
        // network-loaded config stops refetching until the mid changes.
        val userConfig = getUserConfig()
        if (userConfig == null || userConfig.isLocalCache) {
            subscribeResult(
                mApi.getUserConfig()
                    .map<VoiceLiveUserConfigJson?> {
                        saveUserConfig(this)
                        this
                    }
                    .onErrorReturn(loadUserConfig()) { e ->
                        reportError(e)
                        true
                    },
                onNext = { config ->
                    setUserConfig(config)
                })
        }
    }

    /**
     * Uses the server-given disable reason when present; otherwise a fixed message.
     */
    val roomCreateHint: String
        get() {
            val userConfig = getUserConfig()
            if (userConfig != null) {
                val disableLiveReason = userConfig.disableLiveReason
                if (disableLiveReason != null) {
                    return disableLiveReason
                }
            }
            return "暂时无法创建房间！"
        }

    /**
     * Missing values count as enabled: abEnable null with no user config gives true, while a
     * config with enableLiveShow=0 gives false.
     */
    val isVoiceEnabled: Boolean
        get() {
            val getAbEnable = getAbEnable() ?: true
            val userConfig = getUserConfig()
            val userConfigEnableParty = userConfig == null || userConfig.enableLiveShow == 1
            return getAbEnable && userConfigEnableParty
        }

    /**
     * Unlike isVoiceEnabled, this needs a stored AB flag of true and an existing user config with
     * enableLiveShow == 1.
     */
    @JvmStatic
    val isAbAdmin: Boolean
        get() {
            if (isAbEnabled) {
                val userConfig = getUserConfig()
                if (userConfig != null && userConfig.enableLiveShow == 1) {
                    return true
                }
            }
            return false
        }

    /**
     * Defaults to false when no AB flag is stored.
     */
    @JvmStatic
    val isAbEnabled: Boolean
        get() = getAbEnable() ?: false

    /**
     * Checks enableLive, not the enableLiveShow field used by the two checks above.
     */
    val isAdmin: Boolean
        get() {
            val userConfig = getUserConfig()
            return userConfig != null && userConfig.enableLive == 1
        }

    /**
     * A cached value with a different mid is dropped and reloaded from preferences, which stamps
     * it with the current mid.
     */
    fun getUserConfig(): VoiceLiveUserConfigJson? {
        val value = userConfig
        if (value == null || value.mid != getMid()) {
            userConfig = null
        }
        if (userConfig == null) {
            userConfig = loadUserConfig()
        }
        return userConfig
    }

    /**
     * A loaded config is marked isLocalCache, which makes tryFetchUserConfig refetch, and gets the
     * current mid so getUserConfig keeps it.
     */
    private fun loadUserConfig(): VoiceLiveUserConfigJson? {
        val pf = AppPrefs.user()
        val value = pf.getString(getUserConfigKey(), null)
        if (value != null) {
            JsonUtils.fromJson(VoiceLiveUserConfigJson::class.java, value)?.let { json ->
                json.isLocalCache = true
                json.mid = getMid()
                json.takeRecoveryInfo()
                return json
            }
        }
        return null
    }

    /**
     * Compares by identity, so a new object with equal contents still notifies observers, while
     * passing the same instance again does not.
     */
    private fun setUserConfig(newValue: VoiceLiveUserConfigJson?) {
        if (userConfig !== newValue) {
            userConfig = newValue
            userConfig?.mid = getMid()
            // Observers receive the new value, which may be null when both network and storage
            // failed.
            for (onChange in userConfigObserver) {
                onChange.invoke(userConfig)
            }
        }
    }

    @JvmStatic
    fun addUserConfigObserver(observer: (VoiceLiveUserConfigJson?) -> Unit) {
        userConfigObserver.add(observer)
    }

    @JvmStatic
    fun removeUserConfigObserver(observer: (VoiceLiveUserConfigJson?) -> Unit) {
        userConfigObserver.remove(observer)
    }

    private fun createRoomStateListener(): RoomStateListener {
        return LogSink()
    }

    private fun createEventHandler(): EngineEventHandler {
        // Stores the handler in eventHandler as it is returned for registration.
        return VoiceLiveEventHandler().also { eventHandler = it }
    }

    private fun createForegroundListener(context: Context): AppForegroundStateManager.ForegroundListener {
        return ForegroundStateListener(context)
    }

    /**
     * The null check makes repeated calls no-ops. The order is: build the engine, attach the
     * handler and room callback, listen for account changes, then start both config loads and the
     * foreground listener.
     */
    @JvmStatic
    fun initEngine() {
        if (sEngine != null) return
        // Supplies the engine with the current member, or an empty MemberJson when the stored
        // member can't be converted.
        val authProvider = object : MemberProvider {
            override fun currentMember(): MemberJson {
                return MemberJson.toMemberJson(TokenStore.getMember()) ?: MemberJson()
            }

            override fun currentMid(): Long {
                return getMid()
            }
        }

        val serverChannel = buildServerChannel()
        val roomStateListener = createRoomStateListener()
        val roomChannel = createRoomChannel()
        val socketConfig = SocketConfig()
        // Throws NullPointerException when no socket URL is set; sEngine is still null then, so a
        // later call tries again.
        socketConfig.setUrl(ServerHelper.socketUrl!!)
        socketConfig.setDebug(false)
        // Auto-reconnect is off for this socket.
        val wsFactory = SocketFactory(socketConfig, retryPolicy = RetryPolicy(), autoReconnect = false)
        val engineOption = EngineOption(authProvider, serverChannel, roomChannel, roomStateListener, socketFactory = wsFactory)
        sEngine = VoiceLiveEngine.create(getAppContext(), engineOption)
        sEngine!!.addEventHandler(createEventHandler())
        sEngine!!.roomCallback = VoiceLiveGlobalPreHandler()
        AuthManager.addListener(this)

        fetchConfig()
        tryFetchUserConfig()
        AppForegroundStateManager.addListener(createForegroundListener(getAppContext()))
    }

    @JvmStatic
    fun ensureEngine() {
        // Same as initEngine, including its no-op when the engine exists.
        initEngine()
    }

    // ----系统组件
    fun getAppContext(): Context {
        return AppContextProvider.getContext()
    }

    val topActivity: Activity?
        get() = ActivityTracker.getTopActivity()

    fun getMid(): Long {
        // Mid of the logged-in member, used to stamp and validate userConfig.
        return TokenStore.getCurrentMemberUid()
    }

    // ----AuthManager.AccountChangeListener
    override fun onAccountChanged(isGuest: Boolean, oldUid: Long, newUid: Long, newToken: String?) {
        // Refetches the user config first. While hosting, a non-zero new uid is sent to the room
        // with its token; newUid 0 skips that. The engine is then told of the change, if it
        // exists.
        tryFetchUserConfig()
        if (isHostingRoom && newUid != 0L) {
            val params = JSONObject().apply {
                put(ServerHelper.userIdParamKey, newUid)
                put(ServerHelper.tokenParamKey, newToken)
                put(ServerHelper.hasExitUserInfoKey, true)
            }
            requireEngine().sendRoomRequest(msg = params)
        }
        // The guest flag comes from TokenStore, not from the isGuest argument.
        sEngine?.notifyAccountChanged(TokenStore.isGuest(), oldUid, newUid, newToken)
    }

    @JvmStatic
    fun fetchRoomDetail(liveId: Long, onNext: (() -> Unit)?) {
        // Passes liveId to mApi.blockUser; onNext runs on success.
        mApi.blockUser(liveId).subscribeFlow(onSuccess = onNext)
    }

    @JvmStatic
    fun followUser(context: Context, mid: Long, toFollow: Boolean, roomId: Long? = if (isEngineReady()) this.roomId else null, onNext: (() -> Unit)? = null) {
        if (mid == 0L) return
        if (toFollow && isEngineReady()) {
            VoiceLiveHelper.reportTargetUser(context, mid, roomData)
        }
        apiService.setFollow(mid, toFollow, roomId).subscribeFlow(onSuccess = onNext)
    }
}
