package com.live.voicebar.ui.member

import com.live.voicebar.ui.message.ChatActivity
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.framework.channel.receiveEventHandler
import com.live.voicebar.App
import com.live.voicebar.AppHost
import com.live.voicebar.StubApi
import com.live.voicebar.analytics.cache.ShadowMMKV
import com.live.voicebar.api.entity.Member
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.event.FollowChangedEvent
import com.live.voicebar.ui.auth.OneKeyLoginActivity
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.member.detailv2.OtherMemberTabFragment
import com.live.voicebar.ui.member.detailv5.MemberDetailV5Activity
import com.live.voicebar.ui.webview.BrowserActivity
import com.norlavio.mojito.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAPICrypto::class, ShadowMMKV::class])
class MemberDetailScreenTest {

    @After
    fun backToAGuest() = runBlocking { StubApi.guest(); Unit }

    private fun openProfileOf(other: Long, app: App = AppHost.start()): MemberDetailV5Activity {
        app.openMemberDetailById(other)
        val screen = Robolectric.buildActivity(MemberDetailV5Activity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertTrue(AppHost.waitFor(timeoutMs = 5000) { screen.findViewById<TextView>(R.id.nameTitle).text == "user$other" })
        return screen
    }

    private fun signInByPhone() = runBlocking { StubApi.phoneMember("13700137000") }

    private fun openAnotherProfileSignedIn(): Pair<MemberDetailV5Activity, Long> {
        runBlocking { StubApi.guest() }
        signInByPhone()
        val (other, _) = StubApi.account()
        return openProfileOf(other) to other
    }

    @Test
    fun aGuestsFollowOpensLoginAndFollowsOnceSignedIn() {
        runBlocking { StubApi.guest() }
        val (other, _) = StubApi.account()
        val screen = openProfileOf(other)
        screen.findViewById<View>(R.id.follow).performClick()
        val login = shadowOf(screen).nextStartedActivityForResult
        assertEquals(OneKeyLoginActivity::class.java.name, login.intent.component?.className)
        assertTrue(StubApi.server.state.follows.none { it.second == other })

        signInByPhone()
        shadowOf(screen).receiveResult(login.intent, Activity.RESULT_OK, null)
        val me = TokenStore.getCurrentMemberUid()
        assertTrue(AppHost.waitFor(timeoutMs = 5000) { (me to other) in StubApi.server.state.follows })
        assertTrue(AppHost.waitFor(timeoutMs = 5000) { screen.findViewById<View>(R.id.follow).visibility == View.GONE })
    }

    /** The More sheet that the profile's More opens, as a finger presses it. */
    private fun moreSheet(screen: MemberDetailV5Activity): View {
        AppHost.tap(screen.findViewById(R.id.more))
        return screen.supportFragmentManager.fragments.filterIsInstance<MemberReportSettingSheet>().single().requireView()
    }

    @Test
    fun aSignedInMemberBlocksFromTheMoreSheetAfterConfirming() {
        val (screen, other) = openAnotherProfileSignedIn()
        AppHost.tap(moreSheet(screen).findViewById(R.id.blockLayout))
        assertTrue(StubApi.server.state.blocks.isEmpty())

        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialogPositive).performClick()
        val me = TokenStore.getCurrentMemberUid()
        assertTrue(AppHost.waitFor(timeoutMs = 5000) { (me to other) in StubApi.server.state.blocks })
    }

    @Test
    fun reportFromTheMoreSheetOpensTheMembersReportPage() {
        val (screen, other) = openAnotherProfileSignedIn()
        AppHost.tap(moreSheet(screen).findViewById(R.id.reportLayout))
        val report = shadowOf(screen.application).nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, report?.component?.className)
        assertTrue(report.getStringExtra("url")!!.endsWith("type=member&id=$other"))
    }

    @Test
    fun unfollowFromTheMoreSheetUnfollowsAfterConfirming() {
        runBlocking { StubApi.guest() }
        signInByPhone()
        val me = TokenStore.getCurrentMemberUid()
        val other = StubApi.account().first
        synchronized(StubApi.server.state) { StubApi.server.state.follows += me to other }
        val screen = openProfileOf(other)
        AppHost.tap(moreSheet(screen).findViewById(R.id.cancelFollowLayout))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialogPositive).performClick()
        assertTrue(AppHost.waitFor(timeoutMs = 5000) { screen.findViewById<View>(R.id.follow).visibility == View.VISIBLE })
        assertTrue((me to other) !in StubApi.server.state.follows)
    }

    @Test
    fun theProfileShowsTheMembersLevelAndItsPetOpensThePetPage() {
        val (screen, _) = openAnotherProfileSignedIn()
        assertEquals("Lv.0", screen.findViewById<TextView>(R.id.levelText).text.toString())
        screen.findViewById<View>(R.id.petView).performClick()
        val pet = shadowOf(screen.application).nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, pet.component?.className)
        assertEquals(StubApi.server.baseUrl + "/live/pet", pet.getStringExtra("url"))
    }

    @Test
    fun aFollowOnTheProfileIsToldToTheOpenLists() {
        val (screen, other) = openAnotherProfileSignedIn()
        val heard = mutableListOf<FollowChangedEvent>()
        val lists = receiveEventHandler<FollowChangedEvent> { synchronized(heard) { heard += it } }
        screen.findViewById<View>(R.id.follow).performClick()
        assertTrue(AppHost.waitFor(timeoutMs = 5000) { synchronized(heard) { FollowChangedEvent(true, other) in heard } })
        lists.cancel()
    }

    @Test
    fun aMutualFollowShowsAsFollowedAndAFanAloneStillOffersFollow() {
        runBlocking { StubApi.guest() }
        signInByPhone()
        val me = TokenStore.getCurrentMemberUid()
        val (mutual, fan) = List(2) { StubApi.account().first }
        synchronized(StubApi.server.state) { StubApi.server.state.follows += listOf(me to mutual, mutual to me, fan to me) }
        val mutualsPage = openProfileOf(mutual)
        assertEquals(View.GONE, mutualsPage.findViewById<View>(R.id.follow).visibility)
        assertEquals(View.VISIBLE, openProfileOf(fan, mutualsPage.application as App).findViewById<View>(R.id.follow).visibility)
    }

    @Test
    fun theMemberScreenShowsTheMembersTab() {
        val app = AppHost.start()
        val intent = Intent(app, MemberDetailActivity::class.java).putExtra("__intent_data", Member(id = StubApi.account().first))
        val screen = Robolectric.buildActivity(MemberDetailActivity::class.java, intent).setup().get()
        assertTrue(screen.supportFragmentManager.findFragmentByTag(OtherMemberTabFragment::class.java.simpleName)!!.requireView().isShown)
    }

    @Test
    fun theMemberScreensFollowButtonSaysWhetherTheMemberIsFollowed() {
        runBlocking { StubApi.guest() }
        signInByPhone()
        val me = TokenStore.getCurrentMemberUid()
        val (followed, other) = List(2) { StubApi.account().first }
        synchronized(StubApi.server.state) { StubApi.server.state.follows += me to followed }
        val app = AppHost.start()
        for ((mid, word) in listOf(followed to R.string.topic_followed, other to R.string.app_atts)) {
            val intent = Intent(app, MemberDetailActivity::class.java).putExtra("__intent_data", Member(id = mid))
            val screen = Robolectric.buildActivity(MemberDetailActivity::class.java, intent).setup().get()
            val follow = screen.findViewById<TextView>(R.id.follow)
            assertTrue(AppHost.waitFor(timeoutMs = 5000) { follow.text.toString() == screen.getString(word) })
        }
    }

    @Test
    fun chatFromAMembersPageOpensTheirChat() {
        val (screen, other) = openAnotherProfileSignedIn()
        AppHost.tap(screen.findViewById(R.id.chatPanel))
        val chat = shadowOf(screen.application).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, chat?.component?.className)
        assertEquals(other, chat.getParcelableExtra<Member>("CHAT_OTHER_MEMBER")?.id)
    }
}
