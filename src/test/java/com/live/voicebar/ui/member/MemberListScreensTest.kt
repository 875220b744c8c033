/*
 * Checks the member lists that InteractiveContentActivity shows, which are fans, follows and the
 * block list. Each test seeds pairs straight into StubApi.server.state, opens the list, and reads
 * member names out of the rows the list lays out. names walks a view tree collecting TextView
 * texts, and namesShownBy waits for the expected names before returning only those starting with
 * "user". The tab is picked by the "__intent_extra" string, and the block list is reached through
 * SettingActivity to check the extra that screen sends. Paging and the remove button are checked
 * against the follow count and the server's block pairs.
 */
package com.live.voicebar.ui.member

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.flow.adapter.FlowAdapter
import androidx.recyclerview.widget.RecyclerView
import com.live.voicebar.AppHost
import com.live.voicebar.StubApi
import com.live.voicebar.analytics.cache.ShadowMMKV
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.api.entity.Member
import com.live.voicebar.ui.setting.SettingActivity
import com.norlavio.mojito.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAPICrypto::class, ShadowMMKV::class])
class MemberListScreensTest {

    /**
     * Depth-first walk: a TextView gives its text, a ViewGroup the union of its children's texts,
     * and any other view nothing. Duplicates collapse in the set.
     */
    private fun names(view: View): Set<String> = when (view) {
        is TextView -> setOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { names(view.getChildAt(it)) }.toSet()
        else -> emptySet()
    }

    /** The members' names in the rows that the list lays out (a row out of its room is not laid out). */
    private fun namesShownBy(intent: Intent, expected: Set<String>): Set<String> {
        val screen = Robolectric.buildActivity(InteractiveContentActivity::class.java, intent).setup().get()
        val list = screen.findViewById<View>(R.id.content_box)
        AppHost.waitFor(timeoutMs = 5000) { names(list).containsAll(expected) }
        return names(list).filter { it.startsWith("user") }.toSet()
    }

    @Test
    fun fansFollowsAndTheBlockListShowTheServersLists() {
        val app = AppHost.start()
        // The lists are read for the guest's own member id, returned by StubApi.guest().
        val me = runBlocking { StubApi.guest() }.memberId
        val fan = StubApi.account().first
        val followed = List(3) { StubApi.account().first }
        val blocked = List(2) { StubApi.account().first }
        val state = StubApi.server.state
        synchronized(state) {
            state.follows += fan to me
            followed.forEach { state.follows += me to it }
            blocked.forEach { state.blocks += me to it }
        }

        fun userNames(mids: List<Long>) = mids.map { "user$it" }.toSet()
        // This local listOf(tab: String) shadows Kotlin's listOf inside the test, so both calls
        // below build an intent, not a list.
        fun listOf(tab: String) = Intent(app, InteractiveContentActivity::class.java)
            .putExtra("__intent_extra", tab).putExtra("__intent_data", Member(id = me))
        assertEquals(setOf("user$fan"), namesShownBy(listOf("粉丝列表"), setOf("user$fan")))
        assertEquals(userNames(followed), namesShownBy(listOf("关注列表"), userNames(followed)))

        // The block list is opened the way the settings screen opens it, and the recorded intent's
        // extra is checked before the list is built from that same intent.
        val settings = Robolectric.buildActivity(SettingActivity::class.java, Intent(app, SettingActivity::class.java)).setup().get()
        settings.findViewById<View>(R.id.blackListSetting).performClick()
        val toBlockList = shadowOf(settings).nextStartedActivity
        assertEquals("黑名单", toBlockList.getStringExtra("__intent_extra"))
        assertEquals(userNames(blocked), namesShownBy(toBlockList, userNames(blocked)))
    }

    @Test
    fun aLongFollowListLoadsEachNextPageAsTheUserPullsUp() {
        val (app, me) = AppHost.signedIn()
        // The expected counts 20, 40 and 45 assume pages of 20 rows: 45 follows list as 20, then
        // 40, then the last 5.
        val followed = List(45) { StubApi.account().first }
        synchronized(StubApi.server.state) { followed.forEach { StubApi.server.state.follows += me to it } }
        val intent = Intent(app, InteractiveContentActivity::class.java)
            .putExtra("__intent_extra", "关注列表").putExtra("__intent_data", Member(id = me))
        val list = Robolectric.buildActivity(InteractiveContentActivity::class.java, intent).setup().get().findViewById<RecyclerView>(R.id.recycler)
        val listed = { (list.adapter as FlowAdapter).itemCount }
        for (count in listOf(20, 40, 45)) {
            assertTrue("$count follows are listed", AppHost.waitFor(timeoutMs = 5000, step = Duration.ofMillis(100)) { listed() == count })
            // No pull follows the final 45, since no page remains.
            if (count < 45) {
                // Scrolling to the last listed row first puts the list at its end, so the pull-up
                // asks for the next page.
                list.scrollToPosition(count - 1)
                AppHost.pullUp(list)
            }
        }
    }

    @Test
    fun theBlockListsRemoveUnblocksTheMember() {
        val (app, me) = AppHost.signedIn()
        val other = StubApi.account().first
        synchronized(StubApi.server.state) { StubApi.server.state.blocks += me to other }
        val settings = Robolectric.buildActivity(SettingActivity::class.java, Intent(app, SettingActivity::class.java)).setup().get()
        AppHost.tap(settings.findViewById(R.id.blackListSetting))
        val list = Robolectric.buildActivity(InteractiveContentActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        val rows = list.findViewById<View>(R.id.content_box)
        assertTrue(AppHost.waitFor(timeoutMs = 5000) { "user$other" in names(rows) })

        // After remove, the test waits until no shown remove button is left, then checks that the
        // server no longer holds the block pair.
        AppHost.tap(rows.findViewById(R.id.remove))
        assertTrue(AppHost.waitFor(timeoutMs = 5000, step = Duration.ofMillis(100)) { rows.findViewById<View>(R.id.remove)?.isShown != true })
        assertTrue((me to other) !in StubApi.server.state.blocks)
    }
}
