/*
 * Fetches the mini-game code for the controller's getCode, retrying once after 50 ms when the
 * result is null or blank after trimming. A blank result reports failure to the listener.
 * Otherwise, a host whose room isn't already playing gameId records it as the playing game, the
 * page switches to game layout, and the listener receives the code. The HUD is dismissed on both
 * paths.
 */
package com.live.voicebar.voicelive.ui.room

import android.text.TextUtils
import com.solvevio.voice_live.base.bean.ZYGameInfo
import com.live.voicebar.initializer.logger
import com.live.voicebar.voicelive.game.biz.GameRepository
import com.live.voicebar.widget.SDProgressHUD
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import unnamed.MnGameCallbacks

internal class VoiceLiveRoomAtyGameViewModelGetCodeClosure1x1(
    val listener: MnGameCallbacks.GameLoadListener?,
    val aty: VoiceLiveRoomAty,
    val gameId: Long,
    val progressHUD: SDProgressHUD?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        var code = GameRepository.getLiveGameCode()
        // Retry once after a short pause when the first fetch came back blank
        if (TextUtils.isEmpty(code?.trim()?.toString())) {
            delay(50)
            code = GameRepository.getLiveGameCode()
        }
        logger.info(MnGameCallbacks.TAG_MN_GAME, "gameViewModel override fun getCode is [${code}]")
        if (TextUtils.isEmpty(code?.trim()?.toString())) {
            listener?.onFailure()
        } else {
            if (aty.isHost()) {
                val roomData = aty.roomJson
                // currGame is true only when a playing game exists with the same id. For example,
                // if game 7 is playing and gameId is 9, the result is false, so the host's
                // roomJson is set to game 9.
                val currGame = roomData?.playingGame != null && aty.roomJson?.playingGame?.gameId == gameId
                if (!currGame) {
                    logger.info(MnGameCallbacks.TAG_MN_GAME, "gameViewModel is host ,set current game id :${gameId}")
                    aty.roomJson?.playingGame = ZYGameInfo(gameId)
                }
            }
            aty.setLayoutMode(true)
            listener?.onSuccess(code)
        }
        progressHUD?.dismissFromContext()
    }
}
