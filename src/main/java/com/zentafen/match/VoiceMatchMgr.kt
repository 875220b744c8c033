/*
 * Runs one masked voice-match call as a process-wide singleton and acts as its own VoiceModel
 * callback. startMatch clears old state, stores the match result and joins the channel. Join
 * callbacks move channelState from 0 to 1 when this user joins and to 2 when the partner joins.
 * mainHandler runs two one-second loops on the main thread: one polls for the partner's join, the
 * other ticks duration and publishes MatchTimeEvent, showing a countdown to expireTime while any
 * mask is on and elapsed time once both are off. hangUp turns the mask flags, duration and
 * coveredDuration into a report, so it must read them before reset clears them.
 */
package com.zentafen.match

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils

import androidx.framework.channel.sendEvent
import androidx.framework.channel.receiveEventHandler

import com.solvevio.voice_live.base.MusicModel
import com.solvevio.voice_live.base.VoiceModel
import com.live.voicebar.analytics.stat.AppForegroundStateManager
import com.live.voicebar.api.BiteaInterceptor
import com.live.voicebar.api.entity.MaskPreCheckResp
import com.live.voicebar.api.entity.MaskUncoverResp
import com.live.voicebar.api.entity.MatchHomepageResp
import com.live.voicebar.api.entity.Member
import com.live.voicebar.api.entity.StartMatchResp
import com.live.voicebar.initializer.logger
import com.live.voicebar.ktx.showToast
import com.live.voicebar.ui.auth.AuthManager
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.voicelive.utils.VoiceLiveMgr
import com.zentafen.data.VoiceMatchRepository
import com.zentafen.data.bean.MaskVoiceMatchResult

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

import unnamed.ActivityStack
import unnamed.JoinTimeoutEvent
import unnamed.MatchConnectedEvent
import unnamed.MatchEndingEvent
import unnamed.MatchTimeEvent
import unnamed.ObjectUncoverEvent
import unnamed.AppContextProvider.appContext
import unnamed.appScope
import unnamed.StatTracker
import unnamed.tagOf
import unnamed.StatReporter

object VoiceMatchMgr : VoiceModel.Callback {

    /**
     * What codes mainHandler handles: MATCH_TIMING drives the per-second call clock and
     * CHECK_JOIN_CHANNEL drives the partner-join poll. A literal what of 3 is also handled and
     * calls exit(3).
     */
    private const val MATCH_TIMING = 1
    private const val CHECK_JOIN_CHANNEL = 2

    /**
     * Set to 0 by reset, to 1 when this user's own join succeeds and to 2 when the matched partner
     * joins. hangUp runs its main-thread end step only at 2, and the account listener exits only
     * when the value is above 0.
     */
    var channelState = 0
        private set
    var matchResult: MaskVoiceMatchResult? = null
    /**
     * Once both mask flags are false, whichever setter runs last freezes coveredDuration at the
     * current duration. reset sets both flags back to true, which never triggers the sync.
     */
    var objectMask = true
        set(value) {
            field = value
            if (!field && !selfMask) {
                syncCoveredDuration()
            }
        }
    var selfMask = true
        set(value) {
            field = value
            if (!field && !objectMask) {
                syncCoveredDuration()
            }
        }

    /**
     * The clock loop sets this after the 60-second ending warning fires, and the same condition
     * checks it. So the warning fires at most once per call, until reset clears it.
     */
    internal var networkBad = false
    var timeoutFlag = false
        private set
    var ready = true
        private set

    /**
     * Holds the countdown seconds shown on the last tick while a mask was on, and 0 once the clock
     * shows elapsed time.
     */
    var lastTick = 0L
    /**
     * Set when the ending warning is due but MaskVoiceActivity is not alive, so the event could
     * not be delivered.
     */
    var needsReport = false

    /**
     * Holds the last clock text sent in MatchTimeEvent, such as "04:10". It is not a credential;
     * exit and hangUp take separate lastToken parameters that shadow it.
     */
    var lastToken = ""

    /**
     * 超时 retryCount > 5 会退出
     */
    internal var retryCount = 0

    internal var lastChannel: String? = null

    internal var cachedPartner: Member? = null

    internal var backgroundFlag = false

    internal var resumeFlag = true

    var matchingFlag = false

    /**
     * Called with the current partner each time an ObjectUncoverEvent arrives, after objectMask
     * has been cleared.
     */
    var listener: ((Member?) -> Unit)? = null

    /**
     * Created on first use through the closure object, so the repository is not built until a
     * request or report needs it.
     */
    val repository: VoiceMatchRepository by lazy(VoiceMatchMgrRepositoryClosure2)


    /**
     * reset runs first so flags, counters and clock text from a previous call don't leak into this
     * one. The callback is registered before startChannel so the join callbacks reach this object.
     * The uid passed in is the one onJoinChannelSuccess later compares against.
     */
    fun startMatch(
        matchResult: MaskVoiceMatchResult,
        channelName: String,
        token: String
    ) {
        reset()
        this.matchResult = matchResult
        VoiceModel.instance.setCallback(this)
        VoiceModel.instance.startChannel(channelName, TokenStore.getMemberUid(), token)
        MusicModel.instance.applyVolume(50)
        VoiceModel.instance.setRemoteSubscribeAll(true)
        VoiceModel.instance.adjustRecordingSignalVolume(100)

    }

    /**
     * Returns at once. The work runs later in a coroutine on appScope, so callers cannot assume
     * the call has ended when this returns.
     */
    fun exit(type: Int, reconnect: Boolean = false, mid: Long = 0, lastToken: String = "") {
        appScope().launch(block = VoiceMatchMgrExitClosure(type, reconnect, mid, lastToken))
    }

    fun updateTimeoutFlag(value: Boolean) {
        // value is "my mic off": my own mic is turned off (or back on); the partner stays heard.
        VoiceModel.instance.setMicEnabled(!value)
        timeoutFlag = value
    }

    /**
     * ready only changes when setEnableSpeakerphone returns 0. It therefore holds the last speaker
     * setting the engine accepted.
     */
    fun updateReady(value: Boolean) {
        if (VoiceModel.instance.setEnableSpeakerphone(value) == 0) {
            ready = value
        }
    }

    internal var showingPopup = true

    internal var closeType: String = "other"

    /**
     * 点击评论
     */
    fun reportCommentClick(
        context: Context,
        closeType: String,
        comment: String,
        matchMemberInfo: Member?,
        matchChannel: String?
    ) {
        // A missing partner or member is reported as 0 and a missing channel as an empty string,
        // which keeps the map's values non-null.
        val biParam = StatTracker.getStatPage(context)
        val customParam = mutableMapOf<String, Any>().apply {
            put("objectmid", matchMemberInfo?.id ?: 0L)
            put("objectgender", matchMemberInfo?.gender ?: 0)
            put("gender", TokenStore.getMember()?.gender ?: 0)
            put("object_birth", matchMemberInfo?.birthTimestamp ?: 0L)
            put("birth", TokenStore.getMember()?.birthTimestamp ?: 0L)
            put("comment", comment)
            put("channel_name", matchChannel ?: "")
            put("closetype", closeType)
        }

        StatReporter.report(
            "click",
            "voice_matchchat",
            "comment",
            biParam.curPage,
            biParam.fromPage,
            customParam
        )
    }

    /**
     * 通话接通上报
     */
    fun reportSuccess() {
        // With no activity on the stack, the page fields are sent as null while the custom fields
        // are still filled.
        val activity = ActivityStack.topActivity()

        val pageParam = if (activity != null) StatTracker.getStatPage(activity) else null

        val customParam = mutableMapOf<String, Any>()

        customParam["objectmid"] = getMatchPartner()?.id ?: 0L
        customParam["mid"] = TokenStore.getMember()?.id ?: 0L
        customParam["objectgender"] = getMatchPartner()?.gender ?: 0
        customParam["gender"] = TokenStore.getMember()?.gender ?: 0
        customParam["channel_name"] = getChannelName() ?: ""

        StatReporter.report(
            "success",
            "voice_matchchat",
            "phone",
            pageParam?.curPage,
            pageParam?.fromPage,
            customParam
        )

    }

    fun buildForegroundChangeListener(context: Context): AppForegroundStateManager.ForegroundListener {
        return VoiceMatchMgrBuildForegroundChangeListenerClosure(context)
    }

    suspend fun reportDuration(type: Int, dur: Long) {
        repository.cancelMatch(type, dur)
    }

    suspend fun uploadHangUpData(data: JSONObject) {
        repository.hangUp(data)
    }

    /**
     * 是否是无效匹配
     */
    internal fun isMatchInvalid(): Boolean {
        // True if any of matchInfo, partner, channel name or token is missing. The clock loop uses
        // this as its stop condition, and it guards the non-null assertions there.
        return matchResult?.matchInfo == null || getMatchPartner() == null ||
                TextUtils.isEmpty(getChannelName()) || TextUtils.isEmpty(getChannelToken())
    }

    fun getChannelName(): String? {
        return matchResult?.matchInfo?.channelName
    }

    fun getMatchPartner(): Member? {
        return matchResult?.target
    }

    fun getChannelToken(): String? {
        return matchResult?.matchInfo?.token
    }


    /**
     * Builds the end-of-call report, uploads it, leaves the channel and detaches the callback, and
     * only then resets. The order matters because reset clears matchResult, the mask flags and the
     * durations the report reads.
     */
    suspend fun hangUp(
        type: Int,
        useExtJson: Boolean = false,
        lastMid: Long = 0,
        lastToken: String = ""
    ) {
        val uploadEndTime = (System.currentTimeMillis() / 1000)
        // Type 4, which this class passes on network loss, join timeout and account change, falls
        // to "other".
        val closeType = when (type) {
            1 -> "active"
            2 -> "passive"
            3 -> "timeout"
            else -> "other"
        }

        // While a mask is still on, the whole call counts as covered.
        val covered = if (objectMask || selfMask) duration else coveredDuration
        val param = JSONObject().apply {
            put("channel_name", getChannelName())
            put("o_mid", getMatchPartner()?.id ?: 0L)
            put("st", startTime / 1000)
            put("et", uploadEndTime)
            put("dur", duration)//通话时长
            put("dur_cover", covered)//遮罩时长
            // Example: duration 180 with coveredDuration 120 gives dur_uncover 60.
            put("dur_uncover", duration - covered)//未遮罩时长
            // Type 1 is sent as is and every other type as 0.
            put("type", if (type == 1) type else 0)//本地结束聊天
            // These are 1 when that side's mask is off and 0 while it is on.
            put("offmask", if (selfMask) 0 else 1)
            put("object_offmask", if (objectMask) 0 else 1)
            put("closetype", closeType)
        }

        // All three conditions must hold before the report carries that uid and token under
        // BiteaInterceptor's keys. If any is missing, the report goes out without them.
        if (useExtJson && lastMid > 0 && lastToken.isNotEmpty()) {
            param.put(BiteaInterceptor.hasExitUserInfoKey, true)
            param.put(BiteaInterceptor.uidKey, lastMid)
            param.put(BiteaInterceptor.tokenKey, lastToken)
        }

        uploadHangUpData(param)

        VoiceModel.instance.leaveChannel()
        VoiceModel.instance.setCallback(null)

        val findPartner = getMatchPartner() != null
        val isRtChannel = channelState == 2

        // The main-thread end step runs only for a call whose partner actually joined, and never
        // on the useExtJson path.
        if (findPartner && isRtChannel && !useExtJson) {
            withContext(Dispatchers.Main, VoiceMatchMgrHangUpClosure2(closeType))
        }

        reset()
    }

    /**
     * startTime and retryCount are not touched here. startTime is overwritten on the next partner
     * join, and retryCount on the next successful join.
     */
    fun reset() {
        channelState = 0
        matchResult = null
        objectMask = true
        selfMask = true
        networkBad = false
        timeoutFlag = false
        ready = true
        duration = 0 // 持续时间 不是活跃时间
        coveredDuration = 0
        lastTick = 0
        lastToken = ""
        needsReport = false
    }

    /**
     * 通话开始时间  单位：ms
     */
    private var startTime = 0L

    /**
     * 持续时间 不是活跃时间  单位：s
     */
    var duration = 0L

    /**
     * 启用遮罩持续时长  单位：s
     */
    private var coveredDuration = 0L

    /**
     * Runs on first access to the object. It sets up the engine, the uncover-event handler, a
     * foreground listener and an account listener. The account listener calls exit(4) with the
     * previous uid and token only when there was a previous account and a call is in progress.
     */
    init {
        VoiceLiveMgr.initEngine()
        // 对方取消遮罩
        receiveEventHandler<ObjectUncoverEvent> {
            objectMask = false
            listener?.invoke(getMatchPartner())
        }
        AppForegroundStateManager.addListener(buildForegroundChangeListener(appContext()))
        AuthManager.addListener(object : AuthManager.AccountChangeListener {
            override fun onAccountChanged(loggedIn: Boolean, mid: Long, lastMid: Long, lastToken: String?) {
                if (lastMid != 0L && channelState > 0) {
                    exit(4, true, lastMid, lastToken ?: "")
                }
            }
        })
    }

    /**
     * Bound to the main looper, so every tick reads and changes the shared counters on one thread.
     */
    internal val mainHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                MATCH_TIMING -> {
                    // Clearing pending ticks first means a second trigger, such as a repeated
                    // partner join, does not start a second parallel loop.
                    removeMessages(MATCH_TIMING)
                    if (isMatchInvalid()) {
                        return // 结束了
                    }
                    // For example, expireTime 300 and duration 250 give a timeLeft of 50.
                    val timeLeft =
                        matchResult!!.matchInfo!!.expireTime - duration // remaining time

                    val formattedBasic = if (objectMask || selfMask) {
                        val result = formatDuration(timeLeft)
                        lastTick = timeLeft
                        result
                    } else ""

                    // An empty string means no mask is on, or the countdown went negative, which
                    // makes formatDuration return "". In either case the clock shows elapsed
                    // duration instead.
                    val time = if (TextUtils.isEmpty(formattedBasic)) {
                        lastTick = 0
                        formatDuration(duration)
                    } else {
                        formattedBasic
                    }

                    lastToken = time
                    sendEvent(
                        MatchTimeEvent(duration, time)
                    )

                    // This fires once timeLeft drops to 60 or below while this user's own mask is
                    // still on.
                    val needOperate =
                        selfMask && !networkBad && timeLeft <= 60
                    if (needOperate) {
                        if (MaskVoiceActivity.isActivityAlive()) {
                            sendEvent(MatchEndingEvent())
                        } else {
                            needsReport = true
                        }
                        networkBad = true
                    }
                    // At timeLeft 1 with a mask on, the loop stops and message 3 ends the call 2 s
                    // later. Otherwise the tick repeats after 1 s. duration is incremented after
                    // the event, so the first tick reports 0.
                    if (timeLeft <= 1 && (objectMask || selfMask)) {
                        // 如果是倒计时中且剩余时间<=1
                        showToast("聊天已结束，对话即将关闭")
                        this.sendEmptyMessageDelayed(3, 2000L)
                    } else {
                        // 循环检测
                        this.sendEmptyMessageDelayed(MATCH_TIMING, 1000L)
                    }

                    duration++
                }

                CHECK_JOIN_CHANNEL -> {
                    removeMessages(CHECK_JOIN_CHANNEL)
                    // retryCount is checked before it is incremented. Starting from 0, the seventh
                    // tick sees 6, sends JoinTimeoutEvent and schedules exit(4). The loop also
                    // stops once channelState reaches 2.
                    if (retryCount > 5) {
                        sendEvent(JoinTimeoutEvent())
                        this.postDelayed({ exit(4) }, 2000L)
                    } else if (channelState != 2) {
                        // 循环检测
                        this.sendEmptyMessageDelayed(CHECK_JOIN_CHANNEL, 1000L)
                    }
                    retryCount++
                }

                3 -> {
                    exit(3)
                }
            }
        }
    }

    /**
     * 格式化时间，传入当前时间(uncover_duration): 30:33
     */
    fun formatDuration(remainingSeconds: Long): String {
        // A negative input returns "", which the clock loop reads as a signal to fall back to
        // elapsed time.
        if (remainingSeconds < 0) return ""

        // 解析为时:分:秒
        val hours: Long = remainingSeconds / 3600
        // For example, 3725 gives hours 1, minutes 62 − 60 = 2 and seconds 5, so "01:02:05". An
        // input of 59 gives "00:59", with no hour field.
        val minutes: Long = remainingSeconds / 60 - hours * 60
        val seconds: Long = remainingSeconds % 60
        val stringBuilder = StringBuilder()
        if (hours > 0) {
            stringBuilder.append(if (hours < 10) "0" else "").append(hours).append(":")
        }
        return stringBuilder.append(if (minutes < 10) "0$minutes" else minutes).append(":")
            .append(if (seconds < 10) "0$seconds" else seconds).toString()
    }

    /**
     * 对方离线
     */
    override fun onUserOffline(uid: Int, reason: Int) {
        logger.info(
            tagOf(this),
            "onUserOffline uid = $uid reason = $reason"
        )
        // An offline event with reason 2 is ignored; any other reason ends the call.
        if (reason == 2) {
            return
        }

        val expireTime = matchResult?.matchInfo?.expireTime ?: 0L
        // The toast shows only when more than 2 s of countdown remain or both masks are off.
        // exit(2) is scheduled 500 ms later either way.
        if (expireTime - duration > 2 || !objectMask && !selfMask) {
            mainHandler.post { showToast("对方已离开") }
        }

        mainHandler.postDelayed({ exit(2) }, 500L)
    }

    override fun onUserJoined(uid: Int, code: Int) {
        super.onUserJoined(uid, code)
        logger.info(
            tagOf(this),
            "onUserJoined uid = $uid"
        )

        // 加入成功
        val partner = getMatchPartner()
        // A join is ignored while matchResult is null. channelState 2 means the partner
        // is in the channel, while 1 means only this user has joined.
        if (partner != null && uid.toLong() == partner.id) {
            channelState = 2
            reportSuccess()
            // The join poll stops and the clock starts on the same partner join.
            mainHandler.removeMessages(CHECK_JOIN_CHANNEL)
            mainHandler.obtainMessage(MATCH_TIMING).sendToTarget()
            sendEvent(MatchConnectedEvent())
            // startTime is taken in milliseconds; hangUp sends it in seconds, as it does "et".
            startTime = System.currentTimeMillis()
        }
    }

    override fun onUserStatus(uid: Int, code: Int) {
        super.onUserStatus(uid, code)
    }

    override fun onEvent(type: Int, vararg args: Any?) {
        super.onEvent(type, *args)
    }


    override fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
        super.onJoinChannelSuccess(channel, uid, elapsed)
        retryCount = 0
        // 加入
        logger.info(
            tagOf(this),
            "onJoinChannelSuccess channel = $channel uid = $uid"
        )
        // Only this user's own uid moves the state to 1 and starts the join poll; other uids are
        // only logged.
        if (uid.toLong() == TokenStore.getMemberUid()) {
            channelState = 1
            mainHandler.obtainMessage(CHECK_JOIN_CHANNEL).sendToTarget()
            mainHandler.post { }
        }
    }

    override fun onNetworkQuality(uid: Int, txQualitys: Int, rxQuality: Int) {
        // Each report with a quality of 4 or 5 in either direction shows the toast again. A 6 in
        // either direction schedules exit(4) after 1 s.
        if (txQualitys == 4 || txQualitys == 5
            || rxQuality == 4 || rxQuality == 5
        ) {
            showToast("当前网络质量差")
        }

        if (txQualitys == 6 || rxQuality == 6) {

            mainHandler.postDelayed({
                exit(4)
                showToast("网络异常，对话即将关闭")
            }, 1000L)
        }
    }

    suspend fun fetchHomepage(): MatchHomepageResp? {
        return repository.getMatchHomepageInfo()
    }

    suspend fun fetchPreCheck(): MaskPreCheckResp? {
        return repository.maskMatchPreCheck()
    }

    suspend fun requestStartMatch(): StartMatchResp? {
        return repository.startMatch()
    }

    suspend fun fetchUncover(channelName: String, isCountDown: Int): MaskUncoverResp? {
        // Sends the current partner id, or 0 without one, along with the call duration in seconds.
        return repository.maskUncover(channelName, isCountDown, getMatchPartner()?.id ?: 0L, duration)
    }

    override fun onRejoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
        super.onRejoinChannelSuccess(channel, uid, elapsed)
        logger.info(
            tagOf(this),
            "onRejoinChannelSuccess channel = $channel uid = $uid, elapsed = $elapsed"
        )
    }

    override fun onStatusCode(value: Int) {
        super.onStatusCode(value)
    }

    override fun onStateChanged(type: Int, state: Int) {
        super.onStateChanged(type, state)
    }

    /**
     * Called by both mask setters once both masks are off. For example, if this runs at duration
     * 120, coveredDuration stays 120 however long the call then lasts.
     */
    fun syncCoveredDuration() {
        // 双方都取消遮罩时，遮罩时长即为当前通话时长
        coveredDuration = duration
    }

}
