package unnamed

import io.agora.rtc.IRtcEngineEventHandler

/**
 * Voice engine events as RtcCallbackHub relays them. onEvent carries a numeric code and the raw
 * arguments: 1 token will expire, 8 speaker volumes, 9 error, 10 audio quality, 13 connection lost,
 * 18 audio route, 19 music state, 20 music finished.
 */
interface RtcEventListener {
    fun onEvent(type: Int, vararg items: Any?) {}
    fun onAudioVolume(uid: Int, volume: Int) {}
    fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {}
    fun onRejoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {}
    fun onUserJoined(uid: Int, elapsedMs: Int) {}
    fun onUserOffline(uid: Int, reason: Int) {}
    fun onRemoteVolume(uid: Int, volume: Int) {}
    fun onStreamMessage(uid: Int, elapsed: Int, data: ByteArray?) {}
    fun onRtcStats(stats: IRtcEngineEventHandler.RtcStats?) {}
    fun onClientRoleChanged(oldRole: Int, newRole: Int) {}

    /** The answer to a role change asked for with [action]: 1 done, 2 refused. */
    fun onRoleChanged(action: Int, result: Int) {}
}

/** The voice model's name for the listener. */
typealias RtcCallback = RtcEventListener

/** MyRtcThread's name for the hub. */
typealias CallbackHub = RtcCallbackHub
