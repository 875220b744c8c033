/*
 * Runs once, after the observed view's first layout change: it removes itself, then copies the
 * view's height onto topicBigBox.
 */
package com.live.voicebar.ui.topic

import android.view.View
import unnamed.setHeight

class SelfRemovingLayoutListener(private val activity: TopicDetailActivity) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // 解除监听器，避免多次触发
        view.removeOnLayoutChangeListener(this)
        // After layout, view.height is the laid-out height.
        activity.binding.topicBigBox.setHeight(view.height)
        // 设置头部最小高度
        activity.binding.header.minimumHeight = view.height
    }
}
