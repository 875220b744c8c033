package com.live.voicebar.ui.member.model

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
class FollowBlockTest {
    private val repo = AccountRepository()

    @Test
    fun followingShowsInBothListsAndBlockingEndsItUntilCancelled() = runBlocking {
        val me = StubApi.guest().memberId
        val (other, _) = StubApi.account()
        assertTrue(repo.doFollow(other, true).getOrThrow())
        assertEquals(1, repo.getOtherMemberProfileMember(other).member!!.followStatus)
        assertEquals(listOf(other), repo.fetchAttrsList(me, 0).list!!.map { it.memberId })
        assertEquals(listOf(me), repo.fetchFansList(other, 0).list!!.map { it.memberId })

        assertTrue(repo.doBlock(other, true).getOrThrow())
        assertEquals(listOf(other), repo.myBlockList(0).list!!.map { it.memberId })
        assertEquals(emptyList<Long>(), repo.fetchAttrsList(me, 0).list.orEmpty().map { it.memberId })
        assertTrue(repo.doBlock(other, false).getOrThrow())
        assertEquals(emptyList<Long>(), repo.myBlockList(0).list.orEmpty().map { it.memberId })
    }
}
