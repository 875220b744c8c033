/*
 * Relays RTC engine callbacks to every registered listener: engineHandler overrides
 * IRtcEngineEventHandler methods and loops over the handlers set in each one that forwards. Most
 * callbacks are flattened into the listeners' generic onEvent with a fixed integer code followed
 * by the callback's values. Join, rejoin, role, user, stats and stream events go to dedicated
 * listener methods instead. A few callbacks only log or call the base method and reach no
 * listener. The copy-on-write set lets listeners be added or removed while a callback is
 * iterating.
 */
package unnamed

import android.util.Log
import com.solvevio.voice_live.base.VoiceModel
import com.solvevio.voice_live.core.agora.MyRtcThread
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import java.util.concurrent.CopyOnWriteArraySet

class RtcCallbackHub(private val config: RtcConfig) {
    /**
     * Every add or remove copies the set, and a running loop keeps the snapshot it started with,
     * so a listener that removes itself during dispatch causes no ConcurrentModificationException.
     * Adding a listener that is already present has no effect.
     */
    val handlers: CopyOnWriteArraySet<RtcEventListener> = CopyOnWriteArraySet()

    fun addHandler(handler: RtcEventListener) {
        handlers.add(handler)
    }

    fun removeHandler(handler: RtcEventListener) {
        handlers.remove(handler)
    }

    val engineHandler: IRtcEngineEventHandler = object : IRtcEngineEventHandler() {
        override fun onAudioMixingFinished() {
            for (handler in handlers) {
                // The callback has no parameters, so a constant 0 fills the value position.
                handler.onEvent(20, 0)
            }
        }

        override fun onAudioMixingStateChanged(state: Int, reason: Int) {
            for (handler in handlers) {
                // Only state is relayed; reason is not passed on.
                handler.onEvent(19, state)
            }
        }

        override fun onAudioQuality(uid: Int, quality: Int, delay: Short, lost: Short) {
            for (handler in handlers) {
                handler.onEvent(10, uid, quality, delay, lost)
            }
        }

        override fun onAudioRouteChanged(routing: Int) {
            for (handler in handlers) {
                handler.onEvent(18, routing)
            }
        }

        override fun onAudioVolumeIndication(speakers: Array<AudioVolumeInfo>?, totalVolume: Int) {
            // A null speakers array stops here before any listener sees it, and totalVolume is
            // never relayed.
            if (speakers == null) return
            for (handler in handlers) {
                handler.onEvent(8, speakers)
            }
        }

        override fun onClientRoleChanged(oldRole: Int, newRole: Int) {
            Logger.logger.debug("rtcCallback", "onClientRoleChanged, old: $oldRole new: $newRole")
            super.onClientRoleChanged(oldRole, newRole)
            for (handler in handlers) {
                handler.onClientRoleChanged(oldRole, newRole)
            }
        }

        override fun onConnectionLost() {
            Logger.logger.debug("rtcCallback", "onConnectionLost")
            for (handler in handlers) {
                // The value 3 is a constant, because the callback supplies no data of its own.
                handler.onEvent(13, 3)
            }
        }

        override fun onError(err: Int) {
            // The trace line is written only in debug mode; the error log below runs in every
            // build.
            if (DebugMode.isEnabled) {
                Logger.logger.trace("rtc callback error: $err")
            }

            // A newly created Exception is attached so that the log records the call stack at the
            // point where the engine reported the error.
            Logger.logger.error("rtcCallback", "rtc callback error: $err", Exception("error"))
            for (handler in handlers) {
                // Listeners receive both the raw error code and the engine's text description of
                // it.
                handler.onEvent(9, err, RtcEngine.getErrorDescription(err))
            }
        }

        // A successful join is written twice: to the Android log under MyRtcThread.TAG and to
        // Logger.
        override fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {  //加入频道成功
            Log.e(
                MyRtcThread.TAG,
                "onJoinChannelSuccess  加入频道成功:   --->channel：$channel    uid:$uid   elapsed:$elapsed"
            )
            // uid arrives as a signed Int and is widened to Long before toUInt, so an Int of -1 is
            // logged as 4294967295.
            Logger.logger.debug("rtcCallback", "onJoinChannelSuccess $channel ${uid.toLong().toUInt()} $elapsed")// uid 按无符号数输出
            for (handler in handlers) {
                handler.onJoinChannelSuccess(channel, uid, elapsed)
            }
        }

        // Last-mile quality is ignored and no listener receives it.
        override fun onLastmileQuality(quality: Int) {}

        override fun onLeaveChannel(stats: RtcStats) {
            // Leaving the channel is only logged; listeners are not told.
            Logger.logger.debug("rtcCallback", "onLeaveChannel")
        }

        override fun onLocalAudioStateChanged(
            state: Int,
            error: Int
        ) { //用于监听本地音频状态改变的回调
            // Only the base method runs, so local audio state changes reach no listener.
            super.onLocalAudioStateChanged(state, error)

        }

        // Unlike a first join, a rejoin goes only to the Android log and not to Logger.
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
            // Remote audio stats stop at the base method and are not relayed.
            super.onRemoteAudioStats(remoteAudioStats)

        }


        override fun onRtcStats(stats: RtcStats) {
            for (handler in handlers) {
                handler.onRtcStats(stats)
            }
        }

        override fun onStreamMessage(uid: Int, streamId: Int, data: ByteArray) {
            super.onStreamMessage(uid, streamId, data)
            for (handler in handlers) {
                handler.onStreamMessage(uid, streamId, data)
            }
        }

        override fun onTokenPrivilegeWillExpire(token: String?) {
            for (handler in handlers) {
                // token may be null and is passed to listeners unchanged.
                handler.onEvent(1, token)
            }
        }

        override fun onUserJoined(uid: Int, elapsed: Int) {
            Log.e(
                MyRtcThread.TAG,
                "onUserJoined  有人加入这个频道:   --->uid:$uid   elapsed:$elapsed"
            )
            Logger.logger.debug("rtcCallback", "onUserJoined: $uid$elapsed")
            for (handler in handlers) {
                handler.onUserJoined(uid, elapsed)
            }
        }

        override fun onUserMuteAudio(
            uid: Int,
            muted: Boolean
        ) {  //监听远端成员静音状态
            // Remote mute changes stop at the base method and are not relayed to listeners.
            super.onUserMuteAudio(uid, muted)
        }

        override fun onUserOffline(uid: Int, reason: Int) {
            for (handler in handlers) {
                handler.onUserOffline(uid, reason)
            }
        }

        // Only the voice match's callback takes network quality.
        override fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {
            // The safe cast skips any listener that is not a VoiceModel.Callback instead of
            // throwing.
            for (handler in handlers) {
                (handler as? VoiceModel.Callback)?.onNetworkQuality(uid, txQuality, rxQuality)
            }
        }

        override fun onWarning(warn: Int) {
            // The warn code is neither logged nor relayed; only the fact that a warning occurred
            // is recorded.
            Logger.logger.debug("rtcCallback", "onWarning")
        }
    }
}
