/*
 * Per-room state holds cp data, the id, UI state, a temporary task list and a queue of UI
 * messages; callers add messages one at a time and later take them all at once.
 */
package com.live.voicebar.voicelive.data

import com.solvevio.voice_live.base.bean.MsgJson
import com.solvevio.voice_live.base.bean.biz.VLCpJson
import com.live.voicebar.voicelive.extra_ref.tools.runnable.TmpRunList
import java.util.LinkedList

class RoomCacheData(var msgList: List<Any>? = null) {
    /**
     * cp数据
     */
    var cpJson: VLCpJson? = null

    /**
     * id
     */
    var roomId: Long = 0L

    /**
     * 待处理的UI消息
     */
    private val pendingUiMsg by lazy { LinkedList<MsgJson>() }

    /**
     * UI状态
     */
    val uiState: RoomUIState by lazy { RoomUIState() }

    /**
     * 临时任务列表
     */
    val tmpRun: TmpRunList by lazy { TmpRunList() }


    fun addUiMsg(msg: MsgJson) {
        pendingUiMsg.add(msg)
    }

    /* 执行临时任务列表 */
    fun flushTmpRun() {
        tmpRun.flushAll()
    }

    fun drainUiMsgs(): List<MsgJson>? {
        if (pendingUiMsg.isEmpty()) return null
        // The queue is copied before it is cleared, so the returned list stays intact; an empty
        // queue yields null rather than an empty list.
        val result = ArrayList(pendingUiMsg)
        pendingUiMsg.clear()
        return result
    }
}
