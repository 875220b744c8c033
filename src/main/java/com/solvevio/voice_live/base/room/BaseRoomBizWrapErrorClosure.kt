/*
 * Wraps a failed room action in a RoomError built from the action and ext, passes the throwable
 * and error to the server channel's mapError, reports the failure, then posts listener
 * notification.
 */
package com.solvevio.voice_live.base.room

import com.solvevio.voice_live.VoiceLiveEngine
import org.json.JSONObject
import unnamed.MainHandler
import unnamed.RoomError

internal class BaseRoomBizWrapErrorClosure(
    private val action: Int,
    private val ext: JSONObject?,
    private val roomBiz: BaseRoomBiz,
    private val onError: ((Throwable) -> Unit)?,
    private val roomId: Long
) : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        val error = RoomError(action, ext = ext)
        VoiceLiveEngine.serverChannel.mapError(it, error)
        // The caller's handler returns non-null Unit, so the channel's default onError runs only
        // when onError is null.
        onError?.invoke(it) ?: VoiceLiveEngine.serverChannel.onError(it)
        MainHandler.post(
            ErrorListenerNotifier(
                roomId,
                error
            )
        )
    }
}
