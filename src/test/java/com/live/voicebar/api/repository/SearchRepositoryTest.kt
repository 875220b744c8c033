package com.live.voicebar.api.repository

import com.live.voicebar.StubApi
import com.live.voicebar.api.ShadowAPICrypto
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [ShadowAPICrypto::class])
class SearchRepositoryTest {

    @Test
    fun aKeywordFindsMatchingPostsAndCollectionsOnly() = runBlocking {
        StubApi.guest()
        val pid = PublishRepository().createPost("Lighthouse", "a lighthouse keeper's night", null, null, 0, null, null).id
        StubApi.otherMember()
        val search = SearchRepository()
        assertEquals(listOf(pid), search.getPostList("lighthouse", "")!!.list!!.map { it.id })
        assertTrue(search.getPostList("nothing like it", "")!!.list.isNullOrEmpty())
        val name = search.getCollectionList("", "").list!!.first().name
        assertTrue(search.getCollectionList(name, "").list!!.all { it.name.contains(name, true) })
    }
}
