/*
 * Tests the other-member profile screens, mostly MemberDetailV5Activity, against the state that
 * StubApi.server.state holds. Each test arranges sign-in through StubApi and seeds follows, blocks
 * or collection follows straight into that state under its lock. It then opens the profile with
 * openProfileOf, taps controls, and waits on the server state, the screen or a posted event.
 * openAnotherProfileSignedIn fixes the usual order: guest first, then a phone sign-in, then a
 * fresh account to look at. The @After hook returns to a guest after every test.
 */
package com.live.voicebar.ui.member

import com.live.voicebar.ui.message.ChatActivity
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.framework.channel.receiveEventHandler
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.flow.adapter.FlowAdapter
import com.live.voicebar.App
import com.live.voicebar.AppHost
import com.live.voicebar.StubApi
import com.live.voicebar.analytics.cache.ShadowMMKV
import com.live.voicebar.api.entity.Collection
import com.live.voicebar.api.entity.Member
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.event.FollowChangedEvent
import com.live.voicebar.ui.auth.OneKeyLoginActivity
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.member.detailv2.OtherMemberTabFragment
import com.live.voicebar.ui.member.detailv5.MemberDetailV5Activity
import com.live.voicebar.ui.member.fragment.MemberDetailItemListFragment
import com.live.voicebar.ui.member.fragment.bindingOf
import com.live.voicebar.ui.member.holder.MemberCollectionViewHolder
import com.live.voicebar.ui.webview.BrowserActivity
import com.norlavio.mojito.R
import kotlinx.coroutines.launch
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

    /**
     * The trailing Unit gives the expression-bodied function a Unit return type, so JUnit sees a
     * void method whatever StubApi.guest() returns.
     */
    @After
    fun backToAGuest() = runBlocking { StubApi.guest(); Unit }

    private fun openProfileOf(other: Long, app: App = AppHost.start()): MemberDetailV5Activity {
        app.openMemberDetailById(other)
        val screen = Robolectric.buildActivity(MemberDetailV5Activity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertTrue(AppHost.waitFor(timeoutMs = 5000) { screen.findViewById<TextView>(R.id.nameTitle).text == "user$other" })
        return screen
    }

    private fun signInByPhone() = runBlocking { StubApi.phoneMember("13700137000") }

    /**
     * Turns guest first, then signs in by phone, then creates the account to view, so the viewed
     * member is always someone other than the signed-in one.
     */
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
        // As a guest, the follow tap must start OneKeyLoginActivity for a result, and the server
        // must still hold no follow of this member.
        screen.findViewById<View>(R.id.follow).performClick()
        val login = shadowOf(screen).nextStartedActivityForResult
        assertEquals(OneKeyLoginActivity::class.java.name, login.intent.component?.className)
        assertTrue(StubApi.server.state.follows.none { it.second == other })

        // The sign-in happens while the login request is pending; receiveResult then hands
        // RESULT_OK back to that recorded request. The screen is expected to finish the follow
        // with the now signed-in member and to hide the follow button.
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
        // Tapping block only opens a confirm dialog, so the server's blocks stay empty until the
        // dialog's positive button is clicked.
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
        // The report page is a BrowserActivity whose "url" extra must end with the member query
        // for this id, for example "...type=member&id=42" when the other member's id is 42.
        assertTrue(report.getStringExtra("url")!!.endsWith("type=member&id=$other"))
    }

    @Test
    fun unfollowFromTheMoreSheetUnfollowsAfterConfirming() {
        runBlocking { StubApi.guest() }
        signInByPhone()
        val me = TokenStore.getCurrentMemberUid()
        val other = StubApi.account().first
        // The follow is written straight into the server state under its lock, the same lock every
        // read and write of that state in these tests takes, so the profile opens already
        // followed.
        synchronized(StubApi.server.state) { StubApi.server.state.follows += me to other }
        val screen = openProfileOf(other)
        AppHost.tap(moreSheet(screen).findViewById(R.id.cancelFollowLayout))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialogPositive).performClick()
        // After the confirmed unfollow, the follow button shows again and the pair is gone from
        // the server.
        assertTrue(AppHost.waitFor(timeoutMs = 5000) { screen.findViewById<View>(R.id.follow).visibility == View.VISIBLE })
        assertTrue((me to other) !in StubApi.server.state.follows)
    }

    @Test
    fun theProfileShowsTheMembersLevelAndItsPetOpensThePetPage() {
        val (screen, _) = openAnotherProfileSignedIn()
        // A new account's level reads "Lv.0", and its pet view opens a BrowserActivity on the
        // server's baseUrl plus "/live/pet".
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
        // The handler appends under the list's lock because events may be delivered off the test
        // thread; cancel at the end stops the subscription from outliving the test.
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
        // List(2) makes two fresh accounts, destructured into the two members.
        val (mutual, fan) = List(2) { StubApi.account().first }
        synchronized(StubApi.server.state) { StubApi.server.state.follows += listOf(me to mutual, mutual to me, fan to me) }
        val mutualsPage = openProfileOf(mutual)
        assertEquals(View.GONE, mutualsPage.findViewById<View>(R.id.follow).visibility)
        assertEquals(View.VISIBLE, openProfileOf(fan, mutualsPage.application as App).findViewById<View>(R.id.follow).visibility)
    }

    @Test
    fun theMemberScreenShowsTheMembersTab() {
        val app = AppHost.start()
        // MemberDetailActivity reads its member from "__intent_data"; the tab fragment is looked
        // up by its class's simpleName as the tag.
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
        // Each member id is paired with the string resource its button must show: the followed
        // member with topic_followed, the other with app_atts.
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

    @Test
    fun aRecycledNftsRowKeepsTheItemsOfItsOwnCollection() {
        runBlocking { StubApi.guest() }
        val (other, _) = StubApi.account()
        // The other member follows two collections; the wait below expects two rows, each holding
        // three items.
        synchronized(StubApi.server.state) { StubApi.server.state.collFollows += listOf(other to "0xcoll1", other to "0xcoll2") }
        val screen = openProfileOf(other)
        val nfts = MemberDetailItemListFragment()
        // commitNow adds the fragment synchronously, so its view and binding exist before
        // bindingOf reads them.
        screen.supportFragmentManager.beginTransaction().add(android.R.id.content, nfts).commitNow()
        // reloadNfts runs in the activity's lifecycleScope and fills the fragment's adapter
        // asynchronously.
        screen.lifecycleScope.launch { screen.memberViewModel.reloadNfts() }
        val rows = bindingOf(nfts).recycler
        val adapter = rows.adapter as FlowAdapter
        assertTrue(AppHost.waitFor(timeoutMs = 5000) { adapter.itemCount == 2 && (0..1).all { (adapter.getItem(it) as Collection).itemList?.size == 3 } })
        val holder = rows.findViewHolderForAdapterPosition(0) as MemberCollectionViewHolder
        val second = adapter.getItem(1) as Collection

        // the first row is bound again and fetches its items; the holder is recycled to the second
        // row before that answer is taken, while the second row's own fetch is held at the server
        adapter.bindViewHolder(holder, 0)
        // Thread.sleep passes wall time, so the first row's fetch, answered off the main thread,
        // can come back before the holder is moved to row 1.
        Thread.sleep(1500)
        // Binding row 1 and idling the looper while holding the state's lock is what keeps the
        // second row's own fetch unanswered. The assert then checks that the first row's late
        // answer did not overwrite the second collection's items, which must stay its three coll2
        // ids.
        synchronized(StubApi.server.state) {
            adapter.bindViewHolder(holder, 1)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(listOf("0xcoll2-1", "0xcoll2-2", "0xcoll2-3"), second.itemList.orEmpty().map { it.id })
        }
    }
}
