/*
 * Error handler for opening an anonymous self session: every failure gives null, and only an
 * APIException also shows an error toast.
 */
package com.live.voicebar.ui.bottle.net

import com.live.voicebar.api.exception.APIException
import com.live.voicebar.ktx.showErrorToast
import com.live.voicebar.message.entity.BottleOpenSelfSessionRet

internal class BottleRepositoryOpenBottleAnonymousSelfClosure3 : suspend (Throwable) -> BottleOpenSelfSessionRet? {
    override suspend fun invoke(e: Throwable): BottleOpenSelfSessionRet? {
        if (e is APIException) {
            showErrorToast(e)
        }
        return null
    }
}
