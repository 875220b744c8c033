/*
 * Runs a bound service that shows one foreground notification while the user hosts a room, and
 * removes it on request. Callers go through the companion's updateForeground. Once the connection
 * has stored the ServiceBinder, the call goes straight to the service. Before that, the service is
 * bound with an intent whose action is "startForeground" or "stopForeground", and handleIntent
 * acts on that action from onBind or onStartCommand. The companion's binder, single connection and
 * bound flag are shared by all callers, and unbindService resets them.
 */
package com.live.voicebar.voicelive.module.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder
import com.norlavio.mojito.R
import com.live.voicebar.initializer.logger
import com.live.voicebar.voicelive.utils.VoiceLiveMgr
import unnamed.ErrorLog
import androidx.core.app.NotificationCompat
import unnamed.logTag

/**
 * 前台Service，用来保活
 */
class VoiceLiveKeepService : Service() {

    //开启前台服务的通知渠道ID,保证和开启时使用的NotificationBuilder ID相同
    private var channelId: String? = null

    /**
     * Only API 26 and later get a channel, which is silent and shows no badge. The id is returned
     * on every version, so the builder always has one.
     */
    private fun createChannelId(): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                    "voicelive.keep",
                    "派对",
                    NotificationManager.IMPORTANCE_DEFAULT)
            //设置其他属性

            notificationChannel.setShowBadge(false)
            notificationChannel.setSound(null, null)
            val service = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            service.createNotificationChannel(notificationChannel)
        }
        return "voicelive.keep"
    }

    private fun handleIntent(intent: Intent?) {
        when (intent?.action) {
            "startForeground" -> {
                // The start action does nothing unless a room is being hosted. The stop action has
                // no such check.
                if (VoiceLiveMgr.isHostingRoom) {
                    startForegroundNotification()
                }
            }
            "stopForeground" -> {
                stopForegroundNotification()
            }
            else -> {
            }
        }
    }

    private fun startForegroundNotification() {
        // The channel is made once per service instance and reused after that.
        if (channelId == null) {
            channelId = createChannelId()
        }
        runCatching {
            // With the fixed id 1, a repeated start replaces the one notification instead of
            // adding another. Any exception here is logged and dropped.
            startForeground(1, NotificationCompat.Builder(this, channelId!!)
                    .setContentTitle("萤光正在后台运行")
                    .setSmallIcon(R.drawable.ic_app_logo)
                    .build())
        }.onFailure {
            logger.d(this.logTag(), it)
        }
    }

    private fun stopForegroundNotification() {
        // Passing true also removes the notification.
        stopForeground(true)
    }

    /**
     * One binder per service instance, made on the first bind and returned to every later one.
     */
    private val binderLazy = lazy {
        ServiceBinder(this)
    }

    override fun onBind(intent: Intent?): IBinder? {
        // The action is handled here because updateForeground binds the service, rather than
        // starting it, while no binder is known.
        handleIntent(intent)
        return binderLazy.value
    }

    override fun onUnbind(intent: Intent?): Boolean {
        // Returning false means onRebind is not called when clients bind again.
        return false
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        handleIntent(intent)
        return super.onStartCommand(intent, flags, startId)
    }

    class ServiceBinder(service: VoiceLiveKeepService) : Binder() {
        private val service = service

        fun startForegroundNotification() {
            service.startForegroundNotification()
        }

        fun stopForegroundNotification() {
            service.stopForegroundNotification()
        }
    }

    companion object {
        fun updateForeground(context: Context, startOrStop: Boolean) {
            if (serviceBinder != null) {
                if (startOrStop) {
                    serviceBinder!!.startForegroundNotification()
                } else {
                    serviceBinder!!.stopForegroundNotification()
                }
            } else {
                // BIND_AUTO_CREATE creates the service if needed. The action then reaches
                // handleIntent through onBind, and the connection stores the binder for later
                // calls.
                bindServiceSafely(context, createIntent(context, startOrStop))
            }
        }

        private fun createIntent(context: Context, startOrStop: Boolean? = null) = Intent(context, VoiceLiveKeepService::class.java).apply {
            if (startOrStop != null) {
                action = if (startOrStop) "startForeground" else "stopForeground"
            }
        }

        /**
         * Set by KeepServiceConnection on connect. Cleared on disconnect or by unbindService.
         */
        internal var serviceBinder: ServiceBinder? = null
        /**
         * A single connection object, so unbindService passes the same instance that bindService
         * used.
         */
        private val connectionLazy = lazy(KeepConnectionFactory)
        private val connection: KeepConnectionFactory.KeepServiceConnection
            get() {
                return connectionLazy.value
            }
        /**
         * Holds the result of the last bind. Unbinding happens only while this is true.
         */
        private var bound = false

        fun bindService(context: Context) {
            bindServiceSafely(context, createIntent(context))
        }

        private fun bindServiceSafely(context: Context, startIntent: Intent) {
            try {
                bound = context.bindService(startIntent, connection, Context.BIND_AUTO_CREATE)
            } catch (e: Exception) {
                ErrorLog.report(e)
            }
        }

        fun unbindService(context: Context) {
            try {
                // Cleared first, so a later updateForeground binds again instead of using a stale
                // binder.
                serviceBinder = null
                if (bound) {
                    context.unbindService(connection)
                    bound = false
                }
            } catch (e: Exception) {
                ErrorLog.report(e)
            }
        }
    }
}
