package com.live.voicebar.update

import android.app.Activity
import android.os.Looper
import com.live.voicebar.AppHost
import com.live.voicebar.StubApi
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.update.ui.VersionForceUpdateDialog
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [ShadowAPICrypto::class])
class VersionUpdaterTest {

    @Test
    fun aForcedNewerVersionIsOfferedOnceAProcess() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        runBlocking { StubApi.guest() }
        StubApi.server.state.versions += JSONObject().put("package", activity.packageName).put("version", "1.11.0")
            .put("notification_type", "alertforce").put("desc", "faster rooms").put("url", "http://127.0.0.1/app.apk")
        VersionUpdater.checkNeedUpdate(activity)
        VersionUpdater.checkNeedUpdate(activity)
        AppHost.waitFor(timeoutMs = 5000) { ShadowDialog.getShownDialogs().isNotEmpty() }
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        assertTrue(ShadowDialog.getLatestDialog() is VersionForceUpdateDialog)
    }
}
