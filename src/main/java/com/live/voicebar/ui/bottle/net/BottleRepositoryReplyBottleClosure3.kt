/*
 * Error handler for replying to a bottle: each failure becomes null, and APIException failures
 * also show an error toast.
 */
package com.live.voicebar.ui.bottle.net

import com.live.voicebar.api.entity.BottleSession
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.ktx.showErrorToast

internal class BottleRepositoryReplyBottleClosure3 : suspend (Throwable) -> BottleSession? {
    override suspend fun invoke(e: Throwable): BottleSession? {
        if (e is APIException) {
            showErrorToast(e)
        }
        return null
    }
}
