/*
 * Makes new service connections that store the keep-alive service's binder in
 * VoiceLiveKeepService's static field. Because the object is itself a function, it can be passed
 * straight to lazy as the initializer.
 */
package com.live.voicebar.voicelive.module.notification

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder

object KeepConnectionFactory : () -> KeepConnectionFactory.KeepServiceConnection {

    class KeepServiceConnection : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName?) {
            VoiceLiveKeepService.serviceBinder = null
        }

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // A binder of any other type is ignored, and the stored one stays as it was.
            when (service) {
                is VoiceLiveKeepService.ServiceBinder -> {
                    VoiceLiveKeepService.serviceBinder = service
                }
            }
        }
    }

    override fun invoke(): KeepServiceConnection {
        return KeepServiceConnection()
    }
}
