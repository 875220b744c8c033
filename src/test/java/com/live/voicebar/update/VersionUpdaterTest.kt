/*
 * Checks two things. A forced-update entry on the stub server makes MainActivity show
 * VersionForceUpdateDialog. A second MainActivity in the same process does not show the dialog
 * again.
 */
package com.live.voicebar.update

import android.os.Looper
import com.live.voicebar.AppHost
import com.live.voicebar.StubApi
import com.live.voicebar.analytics.cache.ShadowMMKV
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.ui.main.MainActivity
import com.live.voicebar.update.ui.VersionForceUpdateDialog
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
@Config(shadows = [ShadowAPICrypto::class, ShadowMMKV::class])
class VersionUpdaterTest {

    @Test
    fun theMainScreenOffersAForcedNewerVersionOnceAProcess() {
        val app = AppHost.start()
        // A version entry for this package, 1.11.0, with notification type alertforce, a
        // description and a download URL.
        StubApi.server.state.versions += JSONObject().put("package", app.packageName).put("version", "1.11.0")
            .put("notification_type", "alertforce").put("desc", "faster rooms").put("url", "http://127.0.0.1/app.apk")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertTrue(AppHost.waitFor(timeoutMs = 5000) { ShadowDialog.getLatestDialog() is VersionForceUpdateDialog })
        // A second main screen is built after the dialog has already been shown once.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The sleep gives work off the main thread time to finish, and idle then runs whatever it
        // posted to the main looper.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        // Counts every dialog shown in the process: exactly one was a forced-update dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().count { it is VersionForceUpdateDialog })
    }
}
