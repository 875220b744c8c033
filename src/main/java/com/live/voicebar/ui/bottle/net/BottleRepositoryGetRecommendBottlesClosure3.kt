/*
 * Error handler for fetching recommended bottles: any Throwable yields null, and only an
 * APIException also shows an error toast.
 */
package com.live.voicebar.ui.bottle.net

import com.live.voicebar.api.entity.BottleListRetWrap
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.ktx.showErrorToast

internal class BottleRepositoryGetRecommendBottlesClosure3 : suspend (Throwable) -> BottleListRetWrap? {
    override suspend fun invoke(e: Throwable): BottleListRetWrap? {
        if (e is APIException) {
            showErrorToast(e)
        }
        return null
    }
}
