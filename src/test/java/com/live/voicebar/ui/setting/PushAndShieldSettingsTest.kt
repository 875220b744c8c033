package com.live.voicebar.ui.setting

import com.live.voicebar.StubApi
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.api.repository.PublishRepository
import com.live.voicebar.ui.member.model.AccountRepository
import com.live.voicebar.ui.setting.modle.SettingRepository
import com.live.voicebar.ui.tabs.home.model.PostReviewRepository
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
class PushAndShieldSettingsTest {

    @Test
    fun theChatPushSwitchIsKeptAndAShieldedMembersPostsLeaveTheFeed() = runBlocking {
        val settings = SettingRepository()
        val other = StubApi.otherMember().memberId
        val pid = PublishRepository().createEmotionPost(null, "from the other", null, null)!!.id
        StubApi.guest()
        assertTrue(settings.setChatPushEnable(false))
        assertFalse(settings.getChatPushEnable())
        assertTrue(settings.setChatPushEnable(true))
        assertTrue(settings.getChatPushEnable())

        val account = AccountRepository()
        assertTrue(account.shieldMember(other))
        assertEquals(listOf(other), account.fetchShieldMemberList("").list!!.map { it.memberId })
        assertFalse(pid in PostReviewRepository().recEmotionIndex(null).list.orEmpty().map { it.id })
        assertTrue(account.deleteShieldMember(other))
        assertTrue(pid in PostReviewRepository().recEmotionIndex(null).list!!.map { it.id })
    }
}
