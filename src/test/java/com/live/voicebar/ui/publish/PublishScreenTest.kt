package com.live.voicebar.ui.publish

import android.content.Intent
import android.os.Looper
import android.view.View
import com.live.voicebar.App
import com.live.voicebar.AppHost
import com.live.voicebar.StubApi
import com.live.voicebar.analytics.cache.ShadowMMKV
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.api.entity.AuthType
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.main.MainActivity
import com.live.voicebar.ui.publish.draft.DraftManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.ThrottleClickListener
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAPICrypto::class, ShadowMMKV::class])
class PublishScreenTest {
    private fun signIn() = runBlocking { StubApi.guest().also { TokenStore.saveTokenSync(it, TokenStore.getToken(), AuthType.Phone, null) } }

    // ThrottleClickListener.onClick calls itself instead of its action; a tap runs the action it wraps
    private fun tap(v: View) {
        val l = shadowOf(v).onClickListener
        if (l !is ThrottleClickListener) { v.performClick(); return }
        val action = ThrottleClickListener::class.java.getDeclaredField("onClick").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST") (action.get(l) as (View) -> Unit).invoke(v)
    }

    private fun waitFor(cond: () -> Boolean) {
        val until = System.currentTimeMillis() + 8000
        while (!cond() && System.currentTimeMillis() < until) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    @Test
    fun aKeptDraftIsReopenedAndPublished() {
        val app = AppHost.start()
        val me = signIn().memberId
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        val drafts = { runBlocking { DraftManager.draftRepository.getUnfinishedDrafts() }.orEmpty().map { it.id } }
        val older = drafts().toSet()
        val kept = { drafts().filter { it !in older } }
        PublishPage.launch(main)
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val first = Robolectric.buildActivity(PublishActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        first.get().binding.publishEdit.setText("by the sea")
        first.pause().stop().destroy()
        waitFor { kept().size == 1 }

        PublishPage.launch(main, kept().single())
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val again = Robolectric.buildActivity(PublishActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        waitFor { again.binding.publishEdit.text.toString() == "by the sea" }
        val state = StubApi.server.state
        val earlier = synchronized(state) { state.posts.keys.toSet() }
        tap(again.binding.publishPost)
        val mine = { synchronized(state) { state.posts.values.filter { it.id !in earlier && it.mid == me }.map { it.content } } }
        waitFor { mine().isNotEmpty() }
        assertTrue(again.isFinishing)
        assertEquals(listOf("by the sea"), mine())
        waitFor { kept().isEmpty() }
        assertEquals(emptyList<Long>(), kept())
    }
}
