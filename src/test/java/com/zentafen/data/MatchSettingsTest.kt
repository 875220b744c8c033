package com.zentafen.data

import com.live.voicebar.StubApi
import com.live.voicebar.api.ShadowAPICrypto
import com.zentafen.data.tagapi.MatchTagRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [ShadowAPICrypto::class])
class MatchSettingsTest {

    @Test
    fun pickedTagsAndTheWantedGenderAreKeptAndNoTagsClearTheTags() = runBlocking {
        val me = StubApi.guest().memberId
        val tags = MatchTagRepository()
        val picked = tags.getRecommendMatchTag()!!.list!!.flatMap { it.list!! }.take(2).map { it.tagName!! }
        assertEquals(2, picked.size)
        assertEquals(picked, tags.updateProfileTags(picked)!!.tagList!!.map { it.tagName })
        assertTrue(tags.updateProfileTags(null)!!.tagList.isNullOrEmpty())

        VoiceMatchRepository().setMatchPreference(2)
        assertEquals(2, StubApi.server.state.accounts[me]!!.expectGender)
    }
}
