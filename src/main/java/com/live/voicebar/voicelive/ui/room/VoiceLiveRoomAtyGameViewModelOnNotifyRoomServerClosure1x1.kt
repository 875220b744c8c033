/*
 * Reports the game switch for onNotifyRoomServer. It calls updateSwitchGame with this room and
 * gameId, and on false retries once after 50 ms. The final result decides between
 * onSuccess(gameId) and onFailure. Because the delay suspends, the page's scope can cancel the
 * work between the two tries.
 */
package com.live.voicebar.voicelive.ui.room

import com.live.voicebar.initializer.logger
import com.live.voicebar.voicelive.game.biz.GameRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import unnamed.MnGameCallbacks

internal class VoiceLiveRoomAtyGameViewModelOnNotifyRoomServerClosure1x1(
    val aty: VoiceLiveRoomAty,
    val gameId: Long,
    val listener: MnGameCallbacks.NotifyListener?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        var result = GameRepository.updateSwitchGame(aty.getRoomId(), gameId)
        // Retry once after a short pause when the server call failed
        if (!result) {
            delay(50)
            result = GameRepository.updateSwitchGame(aty.getRoomId(), gameId)
        }
        logger.info(MnGameCallbacks.TAG_MN_GAME, "game load ok , call notify server game ret is " + result)
        if (result) {
            listener?.onSuccess(gameId)
        } else {
            listener?.onFailure()
        }
    }
}
