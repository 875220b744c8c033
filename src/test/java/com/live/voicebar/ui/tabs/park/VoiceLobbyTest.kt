package com.live.voicebar.ui.tabs.park

import android.os.Looper
import android.widget.EditText
import com.live.voicebar.analytics.cache.ShadowMMKV
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.ui.main.MainActivity
import com.live.voicebar.voicelive.VoiceRooms.otherRoom
import com.live.voicebar.voicelive.VoiceRooms.signedInStart
import com.live.voicebar.voicelive.VoiceRooms.texts
import com.live.voicebar.voicelive.VoiceRooms.waitFor
import com.live.voicebar.voicelive.ui.search.VLSearchPage
import com.norlavio.mojito.R
import com.solvevio.voice_live.core.agora.ShadowRtcEngineImpl
import java.time.Duration
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The lobby's room search, opened from the lobby as its search button opens it. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAPICrypto::class, ShadowMMKV::class, ShadowRtcEngineImpl::class], instrumentedPackages = ["io.agora"])
class VoiceLobbyTest {
    @Test
    fun searchFindsRoomsByTitle() {
        val (app, _) = signedInStart()
        otherRoom("夜聊小屋")
        otherRoom("晨读会")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        VLSearchPage.open()
        val page = Robolectric.buildActivity(VLSearchPage::class.java, shadowOf(app).nextStartedActivity).setup().get()
        page.findViewById<EditText>(R.id.containerSearchInput).setText("夜聊")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertTrue(waitFor { "夜聊小屋" in texts(page.window.decorView) })
        assertFalse("晨读会" in texts(page.window.decorView))
    }
}
