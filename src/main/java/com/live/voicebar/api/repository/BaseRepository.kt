/*
 * Base for repositories that run network calls through CoroutineLauncher.withContext with the io
 * dispatcher. apiCall reports APIException codes to HttpEngine.errorCode before rethrowing, and
 * safeApiCall turns any failure into a caller-supplied fallback.
 */
package com.live.voicebar.api.repository

import com.live.voicebar.api.HttpEngine
import com.live.voicebar.api.exception.APIException
import unnamed.CoroutineDispatchers
import unnamed.CoroutineLauncher

open class BaseRepository {
    suspend fun <T> apiCall(call: suspend () -> T): T {
        return CoroutineLauncher.withContext(CoroutineDispatchers.io()) {
            try {
                call()
            } catch (e: Exception) {
                e.printStackTrace()
                // Only APIException is reported, with a null message sent as an empty string, and
                // every caught exception is rethrown.
                if (e is APIException) {
                    HttpEngine.errorCode(
                        e.ret,
                        e.msg ?: ""
                    )
                }
                throw e
            }
        }
    }

    fun <S> createService(serviceClass: Class<S>): S {
        return HttpEngine.createService(serviceClass)
    }

    suspend fun <T> safeApiCall(
        call: suspend () -> T,
        defaultValue: suspend (Throwable) -> T
    ): T {
        return CoroutineLauncher.withContext(CoroutineDispatchers.io()) {
            try {
                // Because apiCall rethrows, exceptions are printed and reported there first;
                // non-Exception throwables skip that reporting but still reach defaultValue.
                apiCall(call)
            } catch (e: Throwable) {
                e.printStackTrace()
                defaultValue.invoke(e)
            }
        }
    }
}
