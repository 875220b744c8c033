/*
 * Suspending closure run with a coroutine scope that unbinds oldId via Paladin, logs it, then
 * clears TokenStore.
 */
package com.live.voicebar.ui.auth

import com.live.voicebar.initializer.logger
import com.live.voicebar.message.Paladin
import kotlinx.coroutines.CoroutineScope

/**
 * 退出登录（oldId）
 */
internal class AuthManagerUnAuthClosure(private val oldId: Long) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Paladin.unbindClientId(oldId)
        logger.log("AuthManager", "logout result oldId =:$oldId")
        // Skipped if the unbind throws.
        TokenStore.clear()
    }
}
