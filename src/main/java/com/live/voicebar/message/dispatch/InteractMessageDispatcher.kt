/*
 * Parses the pushed payload and drops it when no member is signed in. It decodes the shared
 * member, post and review objects, then picks a branch by type: a review notice is inserted and
 * announced, and a like is stored with or without its member. The unread counter and the count
 * event follow only when one of those branches has stored something. A storage failure is logged
 * and counts nothing.
 */
package com.live.voicebar.message.dispatch

import androidx.framework.channel.sendEvent
import com.garnenix.us.maga.storage.sqlite.MessageLike
import com.live.voicebar.api.entity.Member
import com.live.voicebar.api.entity.MemberList
import com.live.voicebar.api.entity.Post
import com.live.voicebar.api.entity.Review
import com.live.voicebar.initializer.logger
import com.live.voicebar.storage.interact.MessageDatabase
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.message.cache.NoticeCountManager
import unnamed.JsonHelper
import unnamed.JsonUtils
import unnamed.MessageReview
import unnamed.NoticeCountEvent
import unnamed.SubReplyEvent

/**
 * Stores the interaction notices that come over the push socket (biz type 2) for the signed-in
 * member and counts them as unread. A notice is JSON: type (1 a review, 2 a like), stype, ct (its
 * time), target_id (what was liked), and member, post, review and reply objects.
 */
object InteractMessageDispatcher {
    const val TYPE_REVIEW = 1
    const val TYPE_LIKE = 2

    fun dispatchInteractMessage(msgId: String, data: String) {
        // An unparseable payload is dropped silently.
        val root = JsonHelper.toJsonObject(data) ?: return
        val owner = TokenStore.getCurrentMemberUid()
        // A uid of zero or less means nobody is signed in, so the notice is not stored.
        if (owner <= 0L) return
        val type = root.optInt("type")
        val subType = root.optInt("stype")
        // When "ct" is missing, the current time in seconds is used; for example, 12_345 ms gives
        // 12.
        val createTime = root.optLong("ct", System.currentTimeMillis() / 1000)
        val member = JsonUtils.fromJson(root.optJSONObject("member")?.toString(), Member::class.java)
        val post = JsonUtils.fromJson(root.optJSONObject("post")?.toString(), Post::class.java)
        val review = JsonUtils.fromJson(root.optJSONObject("review")?.toString(), Review::class.java)
        val dao = MessageDatabase.getInstance().messageDao()
        try {
            when (type) {
                TYPE_REVIEW -> {
                    val reply = JsonUtils.fromJson(root.optJSONObject("reply")?.toString(), Review::class.java)
                    val notice = MessageReview(msgId, owner, type, subType, createTime, 0, member, reply, post, review)
                    dao.insertReview(notice)
                    // The event is sent after the insert, so listeners that read the store find
                    // the notice.
                    sendEvent(SubReplyEvent(notice))
                }
                TYPE_LIKE -> {
                    val targetId = root.optLong("target_id")
                    val like = MessageLike(
                        msgId, targetId, owner, type, subType, createTime, 0, post, review,
                        MemberList(emptyList())
                    )
                    // Without a member, the like is inserted with the empty member list built
                    // above.
                    if (member != null) dao.addMemberToLike(like, member) else dao.insertLike(like)
                }
                else -> {
                    logger.info("InteractMessage", "unknown interaction type $type")
                    // The return skips the unread count and the event for unknown types.
                    return
                }
            }
            // This is reached only after a review or like was stored; any exception above jumps
            // past it.
            NoticeCountManager.noticeUnread++
            sendEvent(NoticeCountEvent())
        } catch (e: Exception) {
            // The exception is not rethrown, so this notice is lost and not counted.
            logger.error("InteractMessage", "store interaction $msgId failed: $e")
        }
    }
}
