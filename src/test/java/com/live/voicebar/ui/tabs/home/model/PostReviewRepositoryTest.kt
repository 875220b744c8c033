package com.live.voicebar.ui.tabs.home.model

import com.live.voicebar.StubApi
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.api.repository.PublishRepository
import com.live.voicebar.ui.member.model.AccountRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [ShadowAPICrypto::class])
class PostReviewRepositoryTest {
    private val repo = PostReviewRepository()

    @Test
    fun aFollowedAuthorsPostIsInTheFeedAndGetsLikesReviewsAndReplies() = runBlocking {
        val author = StubApi.guest().memberId
        val pid = PublishRepository().createEmotionPost("t", "sunny day", null, null)!!.id

        StubApi.otherMember()
        assertTrue(pid in repo.recEmotionIndex(null).list!!.map { it.id })
        assertFalse(pid in repo.recFollowEmotionIndex(null).list.orEmpty().map { it.id })
        AccountRepository().userFollow(author)
        assertTrue(pid in repo.recFollowEmotionIndex(null).list!!.map { it.id })
        repo.emotionPostLike(pid)
        val review = repo.reviewRecordCreate(pid, null, "nice", emptyList())!!
        assertTrue(repo.reviewLike(pid, review.id))

        StubApi.guest()
        val reply = repo.reviewRecordCreate(pid, review.id, "thanks", emptyList())!!
        val detail = repo.recordDetail(pid, false)
        assertEquals(1L, detail.post.likeCount)
        assertEquals(listOf(review.id), detail.reviewList!!.list!!.map { it.id })
        assertEquals(1L, detail.reviewList!!.list!!.single().likeCount)
        assertEquals(listOf(reply.id), repo.reviewListSubNew(pid, review.id, "").list!!.map { it.id })
    }
}
