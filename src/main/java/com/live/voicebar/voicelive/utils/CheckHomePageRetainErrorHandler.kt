/*
 * Error callback for the lobby retain room request. Unless ActivityUtils reports the context
 * destroyed, it calls showAction with null, which takes the no-room path.
 */
package com.live.voicebar.voicelive.utils

import android.content.Context
import com.solvevio.voice_live.base.bean.RoomJson
import unnamed.ActivityUtils

internal class CheckHomePageRetainErrorHandler(
    private val context: Context,
    private val showAction: (RoomJson?) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        if (ActivityUtils.isDestroyed(context)) {
            return
        }
        showAction(null)
    }
}
