/*
 * Holds the post, topic and share flag that the sheet acts on, and checks each against the
 * logged-in member uid from TokenStore. It also runs the sheet's network actions. deletePost and
 * removePostFromTopic turn any exception into false, showing a toast only for APIException, so
 * callers get just a Boolean.
 */
package com.live.voicebar.ui.share

import androidx.lifecycle.ViewModel
import com.live.voicebar.api.entity.Post
import com.live.voicebar.api.entity.Topic
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.ktx.showErrorToast
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.member.model.AccountRepository
import com.live.voicebar.ui.tabs.home.model.PostReviewRepository
import unnamed.MemberUtils
import unnamed.authorUid

class ShareSheetViewModel : ViewModel() {

    /**
     * Both repositories are created lazily, on the first action that needs them.
     */
    private val postRepository by lazy { PostReviewRepository() }
    private val memberRepository by lazy { AccountRepository() }

    var post: Post? = null
    var topic: Topic? = null

    /**
     * This is nullable but starts as false. canManageTopic tests for == true, so null behaves like
     * false.
     */
    var shareFlag: Boolean? = false

    fun hasMedia(): Boolean {
        // Whether the post's author is already shielded (the sheet then offers to cancel it);
        // false when post is null.
        return post?.member?.isShield == 1
    }

    // 是否为 当前登录用户正在查看自己的投递
    fun isPostOwner(): Boolean {
        return post?.let { it.authorUid == TokenStore.currentMemberUid } ?: false
    }

    /**
     * True only when a topic is set, the current member is its mid, and shareFlag is exactly true.
     */
    fun canManageTopic(): Boolean {
        val topic = this.topic ?: return false
        return topic.mid == TokenStore.currentMemberUid && shareFlag == true
    }

    suspend fun deletePost(): Boolean {
        try {
            postRepository.postDelete(post?.id ?: 0L)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            if (e is APIException) {
                e.showErrorToast()
            }
            return false
        }
    }

    suspend fun removePostFromTopic(): Boolean {
        try {
            postRepository.removePostFromTopic(post?.id ?: 0L, topic?.id ?: 0L)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            if (e is APIException) {
                e.showErrorToast()
            }
            return false
        }
    }

    suspend fun unfollowPostAuthor(): Boolean {
        // Returns false without a network call when there is no post or the author is the current
        // member. Otherwise it passes on the repository's result.
        val authorUid = post?.authorUid ?: return false
        return if (authorUid != TokenStore.currentMemberUid) {
            memberRepository.shieldMember(authorUid)
        } else {
            false
        }
    }

    /**
     * Uses the same guards as unfollowPostAuthor but calls deleteShieldMember instead.
     */
    suspend fun followPostAuthor(): Boolean {
        val authorUid = post?.authorUid ?: return false
        return if (authorUid != TokenStore.currentMemberUid) {
            memberRepository.deleteShieldMember(authorUid)
        } else {
            false
        }
    }

}
