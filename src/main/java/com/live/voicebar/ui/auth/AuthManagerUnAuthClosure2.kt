/*
 * Suspending closure that ignores its scope argument and only calls AuthManager.authentication().
 */
package com.live.voicebar.ui.auth

import kotlinx.coroutines.CoroutineScope

/**
 * 重新鉴权
 */
internal class AuthManagerUnAuthClosure2 : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AuthManager.authentication()
    }
}
