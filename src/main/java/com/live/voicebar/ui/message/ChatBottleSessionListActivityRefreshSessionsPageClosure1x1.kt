/*
 * Answers whether the activity's adapter currently holds no items.
 */
package com.live.voicebar.ui.message

internal class ChatBottleSessionListActivityRefreshSessionsPageClosure1x1(
    private val activity: ChatBottleSessionListActivity
) : () -> Boolean {
    override fun invoke(): Boolean {
        return activity.adapter.isEmpty()
    }
}
