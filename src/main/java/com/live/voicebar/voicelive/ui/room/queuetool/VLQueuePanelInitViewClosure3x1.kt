/*
 * Wraps a panel as a no-argument action that makes it switch to the next user.
 */
package com.live.voicebar.voicelive.ui.room.queuetool

/**
 * 切换下一个用户操作
 *
 * 封装切换到下一个用户的操作逻辑，
 * 委托给队列面板的内部实现
 */
class VLQueuePanelInitViewClosure3x1(private val panel: VLQueuePanel) : () -> Unit{

    override fun invoke() {
        panel.switchNextUser()
    }
}
