/*
 * An initializer with priority 10 whose init launches a coroutine in appScope.
 */
package com.live.voicebar.initializer

import android.app.Application
import javax.inject.Inject
import kotlinx.coroutines.launch
import unnamed.Initializer
import unnamed.appScope

class NetworkDetectionInitializer @Inject constructor() : Initializer {

    override fun init(application: Application) {
        appScope().launch {

        }
    }

    override fun priority(): Int = 10
}
