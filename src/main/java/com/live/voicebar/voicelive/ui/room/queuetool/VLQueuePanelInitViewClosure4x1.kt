/*
 * A no-argument action that sets the panel's room game status to false through the panel's API,
 * then refreshes the panel once the call succeeds.
 */
package com.live.voicebar.voicelive.ui.room.queuetool

import com.live.voicebar.voicelive.extra_ref.subscribeFlow
import com.live.voicebar.voicelive.net.VoiceLiveApi

/**
 * 设置游戏状态操作
 *
 * 封装设置游戏状态为非游戏的操作逻辑，
 * 调用API并刷新面板
 */
class VLQueuePanelInitViewClosure4x1(private val panel: VLQueuePanel) : () -> Unit{

    override fun invoke() {
        val api: VoiceLiveApi = panel.mApi
        // roomDetail must be set before invoke, or !! throws; only onSuccess triggers a refresh.
        api.setGameStatus(panel.roomDetail!!.roomId, false).subscribeFlow(
            onSuccess = { panel.refresh() }
        )
    }
}
