/*
 * Calls GameRepository.stopLiveMNGame for the room id. Only on a true result does it clear
 * playingGame, reset the game view model and call onGameModeChanged(true).
 */
package com.live.voicebar.voicelive.ui.room

import com.live.voicebar.voicelive.game.biz.GameRepository
import com.live.voicebar.widget.SDProgressHUD
import kotlinx.coroutines.CoroutineScope

/** 结束迷你游戏 */
internal class VoiceLiveRoomAtySwitchNormalModeClosure2x1(
    private val aty: VoiceLiveRoomAty,
    private val progressHUD: SDProgressHUD?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (GameRepository.stopLiveMNGame(aty.getRoomId())) {
            aty.getRoomJsonOf()?.playingGame = null
            aty.getGameViewModel().reset()
            aty.onGameModeChanged(true)
        }

        // The progress HUD, if there is one, is dismissed whether or not the stop succeeded.
        progressHUD?.dismissFromContext()
    }
}
