/*
 * Initializes HttpEngine with the application, then starts AuthManager.authentication in a
 * coroutine on defaultScope, so init returns without waiting for it; it reports priority 4.
 */
package com.live.voicebar.initializer

import android.app.Application
import com.live.voicebar.ui.auth.AuthManager
import javax.inject.Inject
import kotlinx.coroutines.launch
import com.live.voicebar.api.HttpEngine
import unnamed.Initializer
import unnamed.defaultScope

class HttpEngineInitializer @Inject constructor() : Initializer {

    override fun init(application: Application) {
        HttpEngine.init(application)
        defaultScope().launch {
            AuthManager.authentication()
        }
    }

    override fun priority(): Int = 4
}
