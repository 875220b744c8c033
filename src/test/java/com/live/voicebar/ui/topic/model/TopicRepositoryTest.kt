package com.live.voicebar.ui.topic.model

import com.live.voicebar.StubApi
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.api.repository.PublishRepository
import com.live.voicebar.api.repository.SearchRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [ShadowAPICrypto::class])
class TopicRepositoryTest {
    private val repo = TopicRepository()

    @Test
    fun aTopicShowsItsPostsAndCountsItsFollowers() = runBlocking {
        StubApi.guest()
        val tid = SearchRepository().getTopicRec().list!!.first().id
        val pid = PublishRepository().createPost(null, "tonight's tune", null, null, 0, null, listOf(tid)).id

        assertEquals(1L, repo.topicDetail(tid).topic.posts)
        assertEquals(listOf(pid), repo.topicDetailNewList(tid, "").list!!.map { it.id })
        assertTrue(repo.topicFollow(tid))
        assertEquals(1 to 1, repo.topicDetail(tid).topic.let { it.attStatus to it.atts })
        assertTrue(repo.topicFollowCancel(tid))
        assertEquals(0 to 0, repo.topicDetail(tid).topic.let { it.attStatus to it.atts })
    }
}
