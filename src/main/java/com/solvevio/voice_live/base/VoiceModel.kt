/*
 * A singleton that owns a MyRtcThread and its RtcEngine, keeps local audio state (mic, playback
 * and music volumes, speaker, role) and relays engine callbacks to registered Listeners.
 * joinChannel leaves any other channel first. It then joins at once through doJoin, or stores the
 * parameters in pendingJoin and posts joinRunnable. doJoin keeps reposting itself while the thread
 * has no message handler. leaveChannel cancels pending joins, resets state and unregisters this
 * model, so a later joinChannel must register it again.
 */
package com.solvevio.voice_live.base

import android.text.TextUtils
import com.solvevio.voice_live.VoiceLiveEngine
import com.solvevio.voice_live.core.agora.MyRtcThread
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import org.json.JSONObject
import unnamed.ChannelState
import unnamed.MainHandler
import unnamed.PlaybackSettings
import unnamed.RtcCallback

open class VoiceModel : RtcCallback {
    interface Listener {
        fun onEvent(type: Int, vararg items: Any?)
        fun onChannelJoined(channel: String, uid: Int, elapsed: Int)
        fun onChannelRejoined(channel: String?, uid: Int, elapsed: Int)
        fun onRemoteVolume(uid: Int, speaking: Int)
        fun onSpeakingVolume(uid: Int, volume: Int) {}
        fun onMusicVolumeChanged(value: Int) {}
    }

    /** Engine events for a one-to-one call (the voice match); registered with setCallback/addCallback. */
    interface Callback : RtcCallback {
        fun onUserStatus(uid: Int, code: Int) {}
        fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {}
        fun onStatusCode(value: Int) {}
        fun onStateChanged(type: Int, state: Int) {}
    }

    /**
     * Set when a join is deferred; cleared when doJoin runs it or leaveChannel cancels it.
     */
    var pendingJoin: JSONObject? = null
        private set
    private var rtcThread: MyRtcThread? = null
    private var effectPreset: Int? = null
    /**
     * Holds the last value passed to setMicEnabled, so true means the mic was enabled. It is null
     * after reset, so the next call always applies.
     */
    private var muted: Boolean? = null
    private var speakerEnabled: Boolean? = null
    private var inEarMonitor = false
    private var state= 0

    /**
     * A value of 0 means playback is muted (isPlaybackMuted). It may hold 400 when the boost
     * setting is on.
     */
    private var playbackVolume = 100
    private var musicVolume = 50
    private var micVolume = 100

    private var autoPublish = true
    private var role = -1


    private val listeners = HashSet<Listener>()

    init {
        // reset runs before the thread exists, so it only sets fields. ensureRtcThread then throws
        // if VoiceLiveEngine.context is still null.
        reset()
        ensureRtcThread()
    }

    // retries a join that had to wait, using the stored parameters
    val joinRunnable: Runnable by lazy {
        // A single lazy instance lets MainHandler.removeCallbacks cancel the posted retry. It does
        // nothing if pendingJoin was cleared meanwhile.
        Runnable {
            val task = pendingJoin
            if (task != null) {
                doJoin(
                    task.optInt("cRole"),
                    task.optString("roomName"),
                    task.optLong("uid"),
                    task.optString("agora_token"),
                    task.optInt("room_type")
                )
            }
        }
    }

    fun reset() {
        playbackVolume = 100
        musicVolume = 50
        micVolume = 100
        muted = null
        // Clearing mic and speaker state to null makes the next setMicEnabled or setSpeakerEnabled
        // call reach the thread.
        setSpeakerEnabled(null)
        MusicModel.instance.setVolume(0)
    }


    fun getEngine(): RtcEngine? {
        return rtcThread?.rtcEngine
    }

    fun setEffectPreset(value: Int?) {
        effectPreset = value
        getEngine()?.setAudioEffectPreset(value ?: 0)
    }

    fun setPlaybackVolume(value: Int) {
        // Nothing is stored while there is no engine.
        getEngine() ?: return
        // full volume is raised to 400 when the boost setting is on
        playbackVolume = if (value == 100 && PlaybackSettings.getInstance().isVolumeBoostEnabled())400 else value
        getEngine()?.adjustPlaybackSignalVolume(playbackVolume)
        // Music playout follows playback. Any nonzero value plays music at musicVolume, and 0
        // silences it; for example, setPlaybackVolume(0) makes isPlaybackMuted true and playout 0.
        MusicModel.instance.setPlayoutVolume(if (value > 0)musicVolume else 0)
    }

    fun setInEarMonitor(enabled: Boolean) {
        getEngine() ?: return
        inEarMonitor = enabled
        getEngine()?.enableInEarMonitoring(inEarMonitor)
    }


    fun isPlaybackMuted(): Boolean = playbackVolume == 0


    fun applyAudioProfile(room_type: Int?) {
        // audio profile and scenario ids of the Agora SDK
        getEngine()?.setAudioProfile(5, 3)
        // Each join resets the effect preset to 0.
        setEffectPreset(0)
    }


    fun setMusicVolume(volume: Int) {
        musicVolume = volume
    }

    fun setMicVolume(value: Int) {
        // The new level reaches the thread only while muted is true. Otherwise it waits for the
        // next setMicEnabled(true), which applies micVolume.
        if (micVolume == value)return
        micVolume = value
        if (muted == true) {
            rtcThread?.adjustRecordVolume(micVolume)
        }
    }

    fun setSpeakerEnabled(value: Boolean?) {
        // muteAudio is called with the value itself, only when it changes and is not null. null
        // only records the unknown state.
        if (speakerEnabled != value) {
            speakerEnabled = value
            if (value != null) {
                rtcThread?.muteAudio(value)
            }
        }
    }


    fun setRemoteVolume(uid: Int, value: Int) {
        // When uid equals getCurrentRole(), nothing reaches the thread: a nonzero value goes to
        // listeners as onRemoteVolume(value, 1). Otherwise uid and value go to
        // rtcThread.setClientRole.
        if (uid==getCurrentRole()) {
            if(value!=0){
                listeners.forEach {
                    it.onRemoteVolume(value,1)
                }
            }
            return
        }
        rtcThread?.setClientRole(uid, value)
    }


    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    fun dispatchEvent(type: Int, vararg items: Any?) {
        // Type 18 stores items[0] as the role; type 19 with 714 starts music; type 20 stops it.
        // For 18 and 19, items[0] must be an Int or the cast throws.
        when (type) {
            18 -> setRole(items[0] as Int)

            19 -> {
                when (items[0] as Int) {
                    714 -> MusicModel.instance.onMusicStart()
                }
            }
            20 -> {
                MusicModel.instance.onMusicStop()
            }
        }
    }

    override fun onEvent(type: Int, vararg items: Any?) {
        // Internal handling runs before listeners see the event.
        dispatchEvent(type, *items)
        listeners.forEach {
            it.onEvent(type, *items)
        }
    }

    override fun onAudioVolume(uid: Int, volume: Int) {
        // Volume reports are dropped while the thread has no message handler.
        rtcThread?.messageHandler ?: return
        listeners.forEach {
            it.onSpeakingVolume(uid,volume)
        }
    }

    override fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
        getEngine()?.setEnableSpeakerphone(true)
        listeners.forEach {
            it.onChannelJoined(channel, uid, elapsed)
        }
    }

    override fun onRejoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
        listeners.forEach {
            it.onChannelRejoined(channel, uid, elapsed)
        }
    }

    fun leaveChannel() {
        // A deferred join is cancelled first, even when there is no thread to leave.
        MainHandler.removeCallbacks(joinRunnable)
        pendingJoin = null
        val rtcThread = rtcThread ?: kotlin.run {
            return
        }
        rtcThread.leaveChannel(getSession()?.getChannelName())
        reset()

        state=0

        setInEarMonitor(false)

        listeners.forEach {
            // Listeners always get 0 here, since reset has just zeroed MusicModel's volume.
            it.onMusicVolumeChanged(MusicModel.instance.getVolume())
        }

        MusicModel.instance.onMusicStop()
        // No more engine events come through this model until joinChannel adds it again.
        rtcThread.removeCallback(this)
    }

    /**
     * Returns -1 when there is no thread, session or role.
     */
    fun getCurrentRole(): Int =getCurrentSession()?.getRole()?: -1
    fun getCurrentSession():ChannelState?=rtcThread?.channelState


    fun setMicEnabled(enabled: Boolean) {

        // Enabling restores micVolume as the recording volume and disabling sets 0; repeating the
        // same value is skipped.
        if (muted == enabled)return

        rtcThread?.adjustRecordVolume(
            if (enabled) {
                micVolume
            } else {
                0
            }
        )

        muted = enabled

    }


    fun renewToken(token: String) {
         rtcThread?.renewToken(token)
    }

    fun getSession():ChannelState?{
        return  rtcThread?.channelState
    }



    fun ensureRtcThread() {
        // Creates and starts the thread once; the context must be set or the !! throws.
        if (rtcThread == null) {
            rtcThread = MyRtcThread(VoiceLiveEngine.context!!).also { it.startThread() }
        }
    }

    fun joinChannel(cRole: Int, roomName: String?, uid: Long, agora_token: String?, room_type: Int?, isExit: Boolean) {
        // Does nothing without a thread or session. A different current channel is left first,
        // which also resets volumes.
        rtcThread ?: return
        getSession() ?: return
        if (getSession()?.getChannelName() != null) {
            if (!TextUtils.equals(getSession()?.getChannelName(), roomName)) {
                leaveChannel()
            }
         }
        // Registered after the possible leaveChannel, which removes this callback.
        rtcThread?.addCallback(this)
        // With isExit set and room_type not 1000, the join waits 100 ms through joinRunnable;
        // otherwise it runs at once.
        if (isExit && room_type != 1000) {
            pendingJoin = JSONObject()
                .put("cRole", cRole)
                .put("roomName", roomName)
                .put("uid", uid)
                .put("agora_token", agora_token)
                .put("room_type", room_type)
            MainHandler.postDelayed(joinRunnable, 100L)
        } else {
            doJoin(cRole, roomName, uid, agora_token, room_type)
        }
    }


    fun doJoin(cRole: Int, roomName: String?, uid: Long, agora_token: String?, room_type: Int?) {
        // Joins only once the thread has a message handler. Until then it stores the parameters
        // and retries through joinRunnable every 2000 ms.
        if (rtcThread?.messageHandler != null) {
            MainHandler.removeCallbacks(joinRunnable)
            pendingJoin = null
            applyAudioProfile(room_type)
            // A room joins with 0, no role: its mic state sets the role right after.
            if (cRole > 0) getEngine()?.setClientRole(cRole)
            rtcThread?.joinChannel(roomName, uid.toInt(), agora_token)
                // Playback is set to 100 after each join, which becomes 400 when boost is on.
                setPlaybackVolume(100)
        } else {
            pendingJoin = JSONObject()
                .put("cRole", cRole)
                .put("roomName", roomName)
                .put("uid", uid)
                .put("agora_token", agora_token)
                .put("room_type", room_type)
            MainHandler.postDelayed(joinRunnable, 2000L)
        }
    }

    private var callback: RtcCallback? = null

    /** Replaces the callback set before; it hears the engine's events beside this model. */
    fun setCallback(value: RtcCallback?) {
        ensureRtcThread()
        // The old callback is removed before the new one is added, so at most one callback set
        // here is registered at a time.
        callback?.let { rtcThread?.removeCallback(it) }
        callback = value
        value?.let { rtcThread?.addCallback(it) }
    }

    /**
     * Unlike setCallback, earlier callbacks are kept, and nothing here removes this one.
     */
    fun addCallback(value: RtcCallback) {
        ensureRtcThread()
        rtcThread?.addCallback(value)
    }

    /** Joins [channel] as a speaker (role 1, Agora's broadcaster) with no room type. */
    fun startChannel(channel: String, uid: Long, token: String?) {
        joinChannel(1, channel, uid, token, null, false)
    }

    fun setRemoteSubscribeAll(value: Boolean) {
        // true unmutes every remote stream, so all remote audio is heard.
        getEngine()?.muteAllRemoteAudioStreams(!value)
    }

    fun adjustRecordingSignalVolume(volume: Int) {
        rtcThread?.adjustRecordVolume(volume)
    }

    /** The engine's result, 0 on success; -1 while there is no engine. */
    fun setRmtAudioStreamMute(mute: Boolean): Int = getEngine()?.muteAllRemoteAudioStreams(mute) ?: -1

    /**
     * Returns the engine's result, or -1 while there is no engine.
     */
    fun setEnableSpeakerphone(value: Boolean): Int = getEngine()?.setEnableSpeakerphone(value) ?: -1

    fun setRole(role: Int) {
        this.role = role
    }

    override fun onUserJoined(uid: Int, elapsedMs: Int) {
        super.onUserJoined(uid, elapsedMs)
    }

    override fun onRemoteVolume(uid: Int, volume: Int) {
        // Remote volume is forwarded unchanged, while setRemoteVolume's own-role case reports with
        // speaking fixed at 1.
        listeners.forEach {
            it.onRemoteVolume(uid, volume)
        }
    }

    override fun onStreamMessage(uid: Int, elapsed: Int,data:ByteArray?) {}

    override fun onRtcStats(stats: IRtcEngineEventHandler.RtcStats?) {
        super.onRtcStats(stats)
    }

    companion object {
        val instance by lazy { VoiceModel() }
    }
}
