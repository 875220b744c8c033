package unnamed

import android.util.Log
import com.solvevio.voice_live.base.VoiceModel
import com.solvevio.voice_live.core.agora.MyRtcThread
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Relays Agora engine callbacks to every registered RtcEventListener, mostly as onEvent with a
 * numeric event code followed by the raw callback arguments.
 */
class RtcCallbackHub(private val config: RtcConfig) {
    /**
     * A copy-on-write set lets listeners add or remove themselves while a callback is iterating,
     * and adding the same listener twice keeps only one entry.
     */
    val handlers: CopyOnWriteArraySet<RtcEventListener> = CopyOnWriteArraySet()

    fun addHandler(handler: RtcEventListener) {
        handlers.add(handler)
    }

    fun removeHandler(handler: RtcEventListener) {
        handlers.remove(handler)
    }

    /**
     * Pass this object to the engine. Callbacks that do not loop over handlers are never seen by
     * listeners.
     */
    val engineHandler: IRtcEngineEventHandler = object : IRtcEngineEventHandler() {
        override fun onAudioMixingFinished() {
            for (handler in handlers) {
                handler.onEvent(20, 0)
            }
        }

        // Only the state is forwarded, and the reason argument is dropped.
        override fun onAudioMixingStateChanged(p0: Int, p1: Int) {
            for (handler in handlers) {
                handler.onEvent(19, p0)
            }
        }

        override fun onAudioQuality(p0: Int, p1: Int, p2: Short, p3: Short) {
            for (handler in handlers) {
                handler.onEvent(10, p0, p1, p2, p3)
            }
        }

        override fun onAudioRouteChanged(p0: Int) {
            for (handler in handlers) {
                handler.onEvent(18, p0)
            }
        }

        // A null volume array is dropped, so listeners never receive event 8 with null.
        override fun onAudioVolumeIndication(p0: Array<AudioVolumeInfo>?, p1: Int) {
            if (p0 == null) return
            for (handler in handlers) {
                handler.onEvent(8, p0)
            }
        }

        override fun onClientRoleChanged(oldRole: Int, newRole: Int) {
            Logger.logger.debug("rtcCallback", "onClientRoleChanged, old: $oldRole new: $newRole")
            super.onClientRoleChanged(oldRole, newRole)
            for (handler in handlers) {
                handler.onClientRoleChanged(oldRole, newRole)
            }
        }

        // The second argument, 3, is fixed here rather than taken from the engine.
        override fun onConnectionLost() {
            Logger.logger.debug("rtcCallback", "onConnectionLost")
            for (handler in handlers) {
                handler.onEvent(13, 3)
            }
        }

        override fun onError(p0: Int) {
            if (DebugMode.isEnabled) {
                Logger.logger.trace("rtc callback error: $p0")
            }

            // The Exception only supplies a stack trace for the log. It is never thrown.
            Logger.logger.error("rtcCallback", "rtc callback error: $p0", Exception("error"))
            for (handler in handlers) {
                // The error text from getErrorDescription goes with the code, so listeners do not
                // have to look it up.
                handler.onEvent(9, p0, RtcEngine.getErrorDescription(p0))
            }
        }

        override fun onJoinChannelSuccess(p0: String, p1: Int, p2: Int) {  //加入频道成功
            Log.e(
                MyRtcThread.TAG,
                "onJoinChannelSuccess  加入频道成功:   --->channel：$p0    uid:$p1   elapsed:$p2"
            )
            // The uid is an Int but is logged as unsigned, so a negative value such as -1 shows as
            // 4294967295.
            Logger.logger.debug("rtcCallback", "onJoinChannelSuccess $p0 ${p1.toLong().toUInt()} $p2")// uid 按无符号数输出
            for (handler in handlers) {
                handler.onJoinChannelSuccess(p0, p1, p2)
            }
        }

        // Overriding with an empty body deliberately ignores this callback.
        override fun onLastmileQuality(p0: Int) {}

        // This only logs. Listeners are not told about leaving the channel.
        override fun onLeaveChannel(p0: RtcStats) {
            Logger.logger.debug("rtcCallback", "onLeaveChannel")
        }

        override fun onLocalAudioStateChanged(
            state: Int,
            error: Int
        ) { //用于监听本地音频状态改变的回调
            super.onLocalAudioStateChanged(state, error)

        }

        override fun onRejoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
            Log.e(
                MyRtcThread.TAG,
                "onRejoinChannelSuccess  重新加入频道成功:   --->channel：$channel    uid:$uid   elapsed:$elapsed"
            )
            for (handler in handlers) {
                handler.onRejoinChannelSuccess(channel, uid, elapsed)
            }
        }

        override fun onRemoteAudioStats(remoteAudioStats: RemoteAudioStats) {
            super.onRemoteAudioStats(remoteAudioStats)

        }


        override fun onRtcStats(p0: RtcStats) {
            for (handler in handlers) {
                handler.onRtcStats(p0)
            }
        }

        override fun onStreamMessage(uid: Int, streamId: Int, data: ByteArray) {
            super.onStreamMessage(uid, streamId, data)
            for (handler in handlers) {
                handler.onStreamMessage(uid, streamId, data)
            }
        }

        override fun onTokenPrivilegeWillExpire(p0: String?) {
            for (handler in handlers) {
                handler.onEvent(1, p0)
            }
        }

        override fun onUserJoined(p0: Int, p1: Int) {
            Log.e(
                MyRtcThread.TAG,
                "onUserJoined  有人加入这个频道:   --->uid:$p0   elapsed:$p1"
            )
            Logger.logger.debug("rtcCallback", "onUserJoined: $p0$p1")
            for (handler in handlers) {
                handler.onUserJoined(p0, p1)
            }
        }

        override fun onUserMuteAudio(
            uid: Int,
            muted: Boolean
        ) {  //监听远端成员静音状态
            super.onUserMuteAudio(uid, muted)
        }

        override fun onUserOffline(p0: Int, p1: Int) {
            for (handler in handlers) {
                handler.onUserOffline(p0, p1)
            }
        }

        // Only the voice match's callback takes network quality.
        override fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {
            for (handler in handlers) {
                (handler as? VoiceModel.Callback)?.onNetworkQuality(uid, txQuality, rxQuality)
            }
        }

        override fun onWarning(p0: Int) {
            Logger.logger.debug("rtcCallback", "onWarning")
        }
    }
}
