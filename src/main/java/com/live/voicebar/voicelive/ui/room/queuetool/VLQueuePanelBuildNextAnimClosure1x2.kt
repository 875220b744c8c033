/*
 * A shared (View, Boolean) callback whose invoke ignores both arguments and does nothing.
 */
package com.live.voicebar.voicelive.ui.room.queuetool

import android.view.View

/**
 * 无操作视图回调
 *
 * 不执行任何具体操作
 */
object VLQueuePanelBuildNextAnimClosure1x2 : (View,Boolean) -> Unit{

    override fun invoke(view: View, state: Boolean) {
    }
}
