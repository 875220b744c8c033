/*
 * Suspending callback that has ConfigManager refresh its configuration each time it is invoked.
 */
package com.live.voicebar.ui.main

import com.live.voicebar.configuration.ConfigManager
import kotlinx.coroutines.CoroutineScope

internal class MainActivityNetworkMonitorOnNetWorkStateChangedClosure1x1 : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ConfigManager.refreshConfig()
    }
}
