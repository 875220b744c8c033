/*
 * A no-argument action whose branch is fixed when it is built: true enqueues the current
 * VoiceLiveMgr member, false passes the panel's selfId to handleNextUser.
 */
package com.live.voicebar.voicelive.ui.room.queuetool

import com.live.voicebar.voicelive.utils.VoiceLiveMgr

/**
 * 加入或下一个操作
 *
 * 封装加入麦序或下一个用户的操作逻辑，
 * 根据toJoin参数决定执行哪个操作
 */
class VLQueuePanelInitViewClosure6x1(private val toJoin: Boolean,private val panel: VLQueuePanel) : () -> Unit{

    override fun invoke() {
        if(toJoin){//排麦
            panel.enqueueMember(VoiceLiveMgr.member)
        }else{//下一个
            panel.handleNextUser(panel.selfId)
        }
    }
}
