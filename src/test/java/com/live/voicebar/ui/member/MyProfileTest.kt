/*
 * Tests the signed-in member's own profile tab in MainActivity and the page of another member. A
 * test opens the tab by clicking or tapping tabProfile, finds the fragment by the "TabProfile"
 * tag, and waits for data fetched after the tab appears. Posts are created through
 * StubApi.otherDevice with a member's token before any screen opens. Tabs are then switched to
 * check that the profile keeps showing them. The edit entry is expected to start
 * ProfileEditActivity carrying the member.
 */
package com.live.voicebar.ui.member

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.live.voicebar.AppHost
import com.live.voicebar.StubApi
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.member.detailv5.MemberDetailV5Activity
import com.live.voicebar.analytics.cache.ShadowMMKV
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.api.entity.Member
import com.live.voicebar.ui.main.MainActivity
import com.norlavio.mojito.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAPICrypto::class, ShadowMMKV::class])
class MyProfileTest {

    @Test
    fun theProfileTabShowsMyNameAndItsEditEntryOpensTheEditor() {
        val (app, me) = AppHost.signedIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        MainActivity.bindingOf(main).tabProfile.performClick()
        // Idling the main looper commits the fragment switch, so the "TabProfile" fragment and its
        // view exist for the lookups below.
        shadowOf(Looper.getMainLooper()).idle()
        val tab = main.supportFragmentManager.findFragmentByTag("TabProfile")!!.requireView()
        val name = tab.findViewById<TextView>(R.id.nickname)
        val edit = tab.findViewById<View>(R.id.editProfile)
        // the entry takes its tap once the profile's first fetch has set up the tabs and listeners
        AppHost.waitFor(timeoutMs = 5000) { name.text.toString() == "user$me" && edit.hasOnClickListeners() }
        assertEquals("user$me", name.text.toString())
        assertTrue(edit.isShown)

        // Clearing the recorded starts means the next started activity is the editor and not
        // anything MainActivity queued during setup.
        shadowOf(app).clearNextStartedActivities()
        edit.performClick()
        val toEdit = shadowOf(app).nextStartedActivity
        assertEquals(ProfileEditActivity::class.java.name, toEdit.component?.className)
        @Suppress("DEPRECATION")
        assertEquals(me, toEdit.getParcelableExtra<Member>("__intent_data")?.memberId)
    }

    @Test
    fun myPostsAndAMembersPostsShowUnderTheProfileHeaders() {
        val (app, _) = AppHost.signedIn()
        val (other, otherToken) = StubApi.account()
        // Two posts are created for each token: the signed-in member's own and the other member's.
        for (token in listOf(TokenStore.getToken(), otherToken)) repeat(2) {
            StubApi.otherDevice(token, "/post/create", JSONObject().put("content", "post $it"))
        }
        // the two posts are listed, and the rows that fit the pager are laid out
        fun postRowsIn(pager: View) = AppHost.waitFor {
            pager.findViewById<RecyclerView>(R.id.recycler)?.let { it.adapter?.itemCount == 2 && it.childCount > 0 } == true
        }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        MainActivity.bindingOf(main).tabProfile.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(postRowsIn(main.supportFragmentManager.findFragmentByTag("TabProfile")!!.requireView().findViewById(R.id.tabPager)))

        // The other member's page keeps its posts under viewPager, while the own profile tab keeps
        // them under tabPager.
        app.openMemberDetailById(other)
        val page = Robolectric.buildActivity(MemberDetailV5Activity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertTrue(postRowsIn(page.findViewById(R.id.viewPager)))
    }

    @Test
    fun myPostsShowAgainWhenIComeBackToTheProfileTab() {
        AppHost.signedIn()
        repeat(2) { StubApi.otherDevice(TokenStore.getToken(), "/post/create", JSONObject().put("content", "post $it")) }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = MainActivity.bindingOf(main)
        // Every step is null-safe, so the check reads false rather than throwing while the tab's
        // fragment or view is absent after a tab switch.
        val posts = { main.supportFragmentManager.findFragmentByTag("TabProfile")?.view?.findViewById<View>(R.id.tabPager)
            ?.findViewById<RecyclerView>(R.id.recycler)?.let { it.isShown && it.adapter?.itemCount == 2 && it.childCount > 0 } == true }
        AppHost.tap(tabs.tabProfile)
        assertTrue(AppHost.waitFor(condition = posts))
        // Bottle → Me, twice: the profile tab keeps its view and its pages
        repeat(2) {
            AppHost.tap(tabs.tabBottle)
            AppHost.tap(tabs.tabProfile)
            assertTrue(AppHost.waitFor(condition = posts))
        }
    }
}
