package com.live.voicebar.ui.publish.draft

import com.live.voicebar.AppHost
import com.live.voicebar.StubApi
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.api.entity.Post
import com.live.voicebar.ui.publish.draft.entity.DraftPost
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.OnDraftListener

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [ShadowAPICrypto::class])
class DraftManagerTest {

    @Test
    fun aSentDraftBecomesAPostAndLeavesNoDraft() = runBlocking {
        val me = StubApi.guest().memberId
        val outcome = mutableListOf<Any>()
        DraftManager.syncSend(me, DraftPost(title = "t", content = "first words"), object : OnDraftListener {
            override fun onStart() {}
            override fun onProgress(progress: Int) {}
            override fun onError(e: Throwable) { outcome += e }
            override fun onSuccess(post: Post) { outcome += post }
        })
        AppHost.waitFor(timeoutMs = 5000) { outcome.isNotEmpty() }
        assertEquals("first words", (outcome.single() as Post).content)
        assertEquals(0, DraftManager.getDraftCount())
    }
}
