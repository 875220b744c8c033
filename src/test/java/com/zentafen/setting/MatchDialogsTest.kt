/*
 * Walks the bottle tab's two match entries on MainActivity. The setting dialog stores the wanted
 * gender on the server. The tag picker enables confirm only after three tags are picked, saves
 * them and starts MatchActivity. tags() collects the picker's tag views so the case can tap them
 * without knowing how many there are.
 */
package com.zentafen.setting

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.live.voicebar.AppHost
import com.live.voicebar.StubApi
import com.live.voicebar.analytics.cache.ShadowMMKV
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.main.MainActivity
import com.live.voicebar.ui.tabs.bottle.TabBottleFragment
import com.norlavio.mojito.R
import com.zentafen.match.MatchActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAPICrypto::class, ShadowMMKV::class])
class MatchDialogsTest {

    /**
     * Polls every 100 ms and fails with what if the condition never holds; unlike the match tests'
     * helpers, it takes no lock itself.
     */
    private fun waitFor(what: String, c: () -> Boolean) = assertTrue(what, AppHost.waitFor(step = Duration.ofMillis(100), condition = c))

    /**
     * Walks the view tree depth-first and keeps only TextViews whose id is tvTag, in layout order;
     * take(3) below relies on that order.
     */
    private fun tags(v: View): List<TextView> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { tags(v.getChildAt(it)) }
        else listOfNotNull((v as? TextView)?.takeIf { it.id == R.id.tvTag })

    @Test
    fun theMatchEntriesSetTheWantedGenderAndPickTagsBeforeMatching() {
        val (app, me) = AppHost.signedIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Idling the main looper lets the fragment transactions run, so the TabBottle fragment can
        // be found by its tag.
        shadowOf(Looper.getMainLooper()).idle()
        val tab = main.supportFragmentManager.findFragmentByTag("TabBottle") as TabBottleFragment

        tab.binding.matchEntry.performClick()
        val setting = ShadowDialog.getLatestDialog()
        // Choosing vTypeTwo and confirming must store expectGender 2 for this member on the
        // server.
        setting.findViewById<View>(R.id.vTypeTwo).performClick()
        assertTrue(setting.findViewById<View>(R.id.vTypeTwo).isSelected)
        setting.findViewById<View>(R.id.vBtnConfirm).performClick()
        waitFor("the wanted gender reaches the server") { synchronized(StubApi.server.state) { StubApi.server.state.accounts[me]!!.expectGender } == 2 }
        waitFor("the setting closes") { !setting.isShowing }

        tab.binding.ctnrMatch.performClick()
        val picker = ShadowDialog.getLatestDialog()
        // Tags can arrive after the picker opens, so it is polled until at least three are laid
        // out.
        waitFor("the tags show") { tags(picker.window!!.decorView).size >= 3 }
        val picked = tags(picker.window!!.decorView).take(3)
        picked.take(2).forEach { AppHost.tap(it) }
        // Two picks leave confirm disabled; the third enables it.
        assertFalse(picker.findViewById<View>(R.id.confirm).isEnabled)
        AppHost.tap(picked[2])
        assertTrue(picker.findViewById<View>(R.id.confirm).isEnabled)
        AppHost.tap(picker.findViewById(R.id.confirm))
        // The start may be recorded on the application or on MainActivity, so both are checked and
        // whichever holds it is taken.
        waitFor("matching starts") { shadowOf(app).peekNextStartedActivity() != null || shadowOf(main).peekNextStartedActivity() != null }
        val started = shadowOf(app).nextStartedActivity ?: shadowOf(main).nextStartedActivity
        assertEquals(MatchActivity::class.java.name, started.component?.className)
        // The server keeps exactly the picked texts in layout order, and the locally stored member
        // must carry three tags.
        assertEquals(picked.map { it.text.toString() }, synchronized(StubApi.server.state) { StubApi.server.state.accounts[me]!!.tags })
        assertEquals(3, TokenStore.getMember()?.tagList?.size)
    }
}
