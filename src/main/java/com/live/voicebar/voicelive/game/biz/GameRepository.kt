/*
 * Wraps three game-service calls in safeApiCall, each paired with a failure block. That block logs
 * the error, shows an error toast and returns a failure value: null or false. Both notify calls
 * send the room id as sid plus a notify_type, and the switch call also sends the game id.
 */
package com.live.voicebar.voicelive.game.biz

import com.live.voicebar.api.repository.BaseRepository
import com.live.voicebar.initializer.logger
import com.live.voicebar.ktx.showErrorToast
import org.json.JSONObject
import unnamed.GameService
import unnamed.LogTags

object GameRepository : BaseRepository() {
    /**
     * The service is created on first use, not when the object is loaded.
     */
    private val service by lazy {
        createService(GameService::class.java)
    }

    suspend fun getLiveGameCode(): String? = safeApiCall({
        val params = JSONObject()
        // Also yields null when get() or loginCode is null, so callers cannot tell an empty
        // response from a failed call.
        service.getLoginCode(params).get()?.loginCode
    }, {
        logger.debug(LogTags.TAGMG, "call /misc/mn_game_client_get_login_code 通知游戏 failed: ${it.message}")
        it.showErrorToast()
        null
    })

    suspend fun stopLiveMNGame(roomId: Long): Boolean = safeApiCall(
        {
            val params = JSONObject().apply {
                put("sid", roomId)
                put("notify_type", "end_game")
            }
            // The value from get() is discarded; true depends only on get() completing.
            service.notifyChange(params).get()
            true
        },
        {
            logger.debug(LogTags.TAGMG, "call /misc/mn_game_client_notify_change 切换普通模式 failed: ${it.message}")
            it.showErrorToast()
            false
        }
    )

    suspend fun updateSwitchGame(roomId: Long, gameId: Long): Boolean = safeApiCall(
        {
            val params = JSONObject().apply {
                put("sid", roomId)
                put("mn_game_id", gameId)
                put("notify_type", "switch_game")
            }
            service.notifyChange(params).get()
            true
        },
        {
            logger.debug(LogTags.TAGMG, "call /misc/mn_game_client_notify_change 通知游戏 failed: ${it.message}")
            it.showErrorToast()
            false
        },
    )
}
