/*
 * Runs an Agora RtcEngine on its own HandlerThread. Each public operation checks isOnRtcThread:
 * off the thread it forwards itself through messageHandler, either as a posted lambda or as a
 * Message that MessageHandler dispatches back to the same method, so engine calls happen on this
 * thread. startThread must run first, because before it messageHandler is null and forwarded calls
 * are dropped silently. channelState records the joined channel and the role set on the engine,
 * and quitLooper ends the thread.
 */
package com.solvevio.voice_live.core.agora

import android.content.Context
import android.os.Environment
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import io.agora.rtc.Constants
import io.agora.rtc.RtcEngine
import java.io.File
import unnamed.AppEnv
import unnamed.CallbackHub
import unnamed.ChannelState
import unnamed.R
import unnamed.RtcCallback

internal class MyRtcThread(private val mContext: Context) : HandlerThread("myRtcThread") {

    private var running: Boolean = false

    /**
     * Created in startThread and detached in quitLooper.
     */
    var messageHandler: MessageHandler? = null
        private set
    var rtcEngine: RtcEngine? = null
        private set
    val channelState = ChannelState()
    private val callbacks = CallbackHub(this.channelState)

    /**
     * The engine is created before super.run() prepares the looper, so getLooper() and therefore
     * MessageHandler construction wait until the engine exists.
     */
    override fun run() {
        ensureEngine()
        running = true
        super.run()
    }

    fun addCallback(handler: RtcCallback) {
        callbacks.addHandler(handler)
    }

    fun removeCallback(handler: RtcCallback) {
        callbacks.removeHandler(handler)
    }

    /**
     * Unlike the other operations, the off-thread branch posts a lambda that calls the engine
     * directly instead of re-entering this method.
     */
    fun renewToken(token: String) {
        if (isOnRtcThread()) {
            val engine = ensureEngine()
            engine.renewToken(token)
        } else {
            messageHandler?.post {
                val engine = ensureEngine()
                engine.renewToken(token)
            }
        }
    }

    fun muteAudio(mute: Boolean) {
        // Mutes or unmutes all remote streams and the local stream with the same flag.
        if (isOnRtcThread()) {
            Log.e(TAG, "muteAudio  静音或者放开$mute")
            (ensureEngine()).also { it.muteAllRemoteAudioStreams(mute) }.muteLocalAudioStream(mute)
        } else {
            messageHandler?.post {
                muteAudio(mute)
            }
        }
    }

    fun adjustRecordVolume(volume: Int) {
        if (isOnRtcThread()) {
            Log.e(TAG, "adjustRecordVolume  volume:$volume")
            ensureEngine().adjustRecordingSignalVolume(volume)
        } else {
            messageHandler?.post {
                adjustRecordVolume(volume)
            }
        }
    }

    fun startThread() {
        // HandlerThread.getLooper blocks until the looper is ready, so the handler is bound to
        // this thread's looper.
        super.start()
        messageHandler = MessageHandler(this)
    }

    /**
     * Creates and configures the engine once and returns the cached one after that. It throws if
     * the app id resource is empty or engine creation fails. The volume callback interval comes
     * from AppEnv, and the log file goes to <external storage>/<package name>/log/agora-rtc.log.
     */
    private fun ensureEngine(): RtcEngine {
        if (rtcEngine == null) {
            val appId = mContext.getString(R.string.private_app_id)
            if (TextUtils.isEmpty(appId)) {
                throw RuntimeException("NEED TO use your App ID, get your own ID at https://dashboard.agora.io/")
            }
            try {
                rtcEngine = RtcEngine.create(
                    mContext,
                    appId,
                    callbacks.engineHandler
                )
            } catch (e: Exception) {
                throw RuntimeException("init rtcEngine error", e)
            }

            rtcEngine!!.also {
                it.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING)
                //设置音量回调的间隔
                it.enableAudioVolumeIndication(
                    AppEnv.instance().audioVolumeInterval,
                    3,
                    false
                )
                it.setLogFile(
                    Environment.getExternalStorageDirectory().toString()
                            + File.separator + mContext.packageName + "/log/" + "agora-rtc.log"
                )
            }
        }
        return rtcEngine!!
    }


    /**
     * Routes messages back to the owning thread's methods; after detach, owner is null and every
     * later message is ignored.
     */
    class MessageHandler(mSyncEngine: MyRtcThread?) : Handler(mSyncEngine!!.looper) {
        private var owner: MyRtcThread? = mSyncEngine

        fun detach() {
            owner = null
        }

        override fun handleMessage(msg: Message) {
            if (owner == null) {
                return
            }

            when (msg.what) {
                MSG_JOIN_CHANNEL -> {
                    // Join messages carry [channel, token] in obj and the uid in arg1, matching
                    // how joinChannel builds them.
                    val params: Array<String> = msg.obj as Array<String>
                    val channel = params[0]
                    var token: String = params[1]
                    owner!!.joinChannel(channel, msg.arg1, token)
                }

                MSG_LEAVE_CHANNEL -> {
                    val channel = msg.obj as String
                    owner!!.leaveChannel(channel)
                }

                MSG_SET_CLIENT_ROLE -> {
                    val params = msg.obj as Array<*>
                    val clientRole = params[0] as Int
                    val action = params[1] as Int
                    owner!!.setClientRole(clientRole, action)
                }

                MSG_EXIT_LOOPER -> {
                    owner!!.quitLooper()
                }
            }
        }

    }

    /**
     * Off the thread it only queues an exit message; on the thread Looper.quit discards
     * still-queued messages, and detach makes the handler ignore any that arrive later.
     */
    fun quitLooper() {
        if (!isOnRtcThread()) {
            messageHandler?.sendEmptyMessage(MSG_EXIT_LOOPER)
        } else {
            running = false
            Looper.myLooper()!!.quit()
            messageHandler?.detach()
            Log.e(TAG, "exit looper quit，清理消息")
        }
    }

    fun isOnRtcThread(): Boolean {
        return Thread.currentThread() == this
    }

    fun joinChannel(channel: String?, uid: Int, token: String?) {
        // An empty channel or token ends the call on either thread without joining or queuing
        // anything.
        if (channel.isNullOrEmpty() || token.isNullOrEmpty()) {
            return
        }
        if (!isOnRtcThread()) {
            val message: Message = Message.obtain()
            message.what = MSG_JOIN_CHANNEL
            message.obj = arrayOf(channel, token)
            message.arg1 = uid
            messageHandler?.sendMessage(message)
        } else {
            this.ensureEngine()
            Log.e(TAG, "joinChannel 加入频道----》channel:" + channel + ", uid: " + uid)
            this.rtcEngine!!.joinChannel(token, channel, "OpenVCall", uid)
            // The channel is recorded whatever joinChannel returns.
            channelState.setChannel(channel)
        }
    }

    /**
     * The channel name must be non-empty but is not passed to the engine, which leaves its current
     * channel. If no engine was created, only channelState is cleared.
     */
    fun leaveChannel(channel: String?) {
        if (channel.isNullOrEmpty()) {
            return
        }
        if (!isOnRtcThread()) {
            val msg = Message()
            msg.what = MSG_LEAVE_CHANNEL
            msg.obj = channel
            messageHandler?.sendMessage(msg)
        } else {
            Log.e(TAG, "leaveChannel 离开频道----》$channel")
            rtcEngine?.leaveChannel()
            channelState.clear()
        }
    }

    /**
     * A negative return from the engine counts as failure. The role is stored in channelState only
     * on success, and every callback gets the action with 1 for success or 2 for failure. For
     * example, a return of -1 with action 7 sends onRoleChanged(7, 2) and leaves channelState
     * unchanged.
     */
    fun setClientRole(clientRole: Int, action: Int) {
        if (!isOnRtcThread()) {
            val msg = Message()
            msg.what = MSG_SET_CLIENT_ROLE
            msg.obj = arrayOf<Any>(clientRole, action)
            messageHandler?.sendMessage(msg)
            return
        }

        this.ensureEngine()
        var result = true
        if (this.rtcEngine!!.setClientRole(clientRole) < 0) {
            result = false
        }

        if (result) {
            this.channelState.setRole(clientRole)
        }
        Log.e(TAG, "setClientRole  设置角色:$clientRole $action")
        forEachCallback { it.onRoleChanged(action, if (result) 1 else 2) }
    }

    @Suppress("SameParameterValue")
    fun forEachCallback(work: (RtcCallback) -> Unit) {
        this.callbacks.handlers.forEach(work)
    }

    companion object {
        val TAG: String = "语音房-声网"
        /**
         * Message codes that handleMessage matches on msg.what.
         */
        private const val MSG_JOIN_CHANNEL = 0x2010
        private const val MSG_LEAVE_CHANNEL = 0x2011
        //设置成为观众或者主播，规则不同
        private const val MSG_SET_CLIENT_ROLE = 0x2012
        private const val MSG_EXIT_LOOPER = 0x1010

    }
}
