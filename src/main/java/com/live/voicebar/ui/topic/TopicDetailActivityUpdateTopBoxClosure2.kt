/*
 * Click handler for the creator avatar: it opens the creator's member detail screen, and does
 * nothing if the topic has no creator.
 */
package com.live.voicebar.ui.topic

import android.view.View
import com.live.voicebar.api.entity.Topic
import com.live.voicebar.ui.member.openMemberDetail

/**
 * 点击圈主头像事件监听器
 */
internal class TopicDetailActivityUpdateTopBoxClosure2(
    private val topic: Topic,
    private val activity: TopicDetailActivity
) : Function1<View, Unit> {
    override fun invoke(it: View) {
        topic.creator?.let { member ->
            activity.openMemberDetail(member)
        }
    }
}
