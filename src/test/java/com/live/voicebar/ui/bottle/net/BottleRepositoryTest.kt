package com.live.voicebar.ui.bottle.net

import com.live.voicebar.StubApi
import com.live.voicebar.api.ShadowAPICrypto
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [ShadowAPICrypto::class])
class BottleRepositoryTest {
    private val repo = BottleRepository()

    @Test
    fun aThrownBottleIsFoundAndAnsweredByAnotherMember() = runBlocking {
        val thrower = StubApi.guest()
        val mask = repo.getFakeRandomMember()!!.first()
        val bottle = repo.createBottle("hello sea", mask)!!
        assertEquals(thrower.memberId, bottle.mid)

        StubApi.otherMember()
        val found = repo.getRecommendBottles(null)!!.bottle!!.single { it.bid == bottle.bid }
        val session = repo.replyBottle(found.bid, "hi back", repo.getFakeRandomMember()!!.first())!!
        assertEquals(bottle.bid, session.bid)
        assertEquals(thrower.memberId, repo.getBottleSessionDetail(session.bSessionId)!!.ownerMid)
    }

    @Test
    fun anEmptyBottleOrAMissingOneGivesNothing() = runBlocking {
        StubApi.guest()
        val mask = repo.getFakeRandomMember()!!.first()
        assertNull(repo.createBottle(" ", mask))
        assertNull(repo.replyBottle(-5, "anyone?", mask))
        assertTrue(repo.getRecommendBottles("999")!!.bottle.orEmpty().isEmpty())
    }
}
