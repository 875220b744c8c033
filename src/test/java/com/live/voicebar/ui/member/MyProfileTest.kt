package com.live.voicebar.ui.member

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.live.voicebar.AppHost
import com.live.voicebar.analytics.cache.ShadowMMKV
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.api.entity.Member
import com.live.voicebar.ui.main.MainActivity
import com.norlavio.mojito.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
        shadowOf(Looper.getMainLooper()).idle()
        val tab = main.supportFragmentManager.findFragmentByTag("TabProfile")!!.requireView()
        val name = tab.findViewById<TextView>(R.id.nickname)
        AppHost.waitFor(timeoutMs = 5000) { name.text.toString() == "user$me" }
        assertEquals("user$me", name.text.toString())
        val edit = tab.findViewById<View>(R.id.editProfile)
        assertTrue(edit.isShown)

        shadowOf(app).clearNextStartedActivities()
        edit.performClick()
        val toEdit = shadowOf(app).nextStartedActivity
        assertEquals(ProfileEditActivity::class.java.name, toEdit.component?.className)
        @Suppress("DEPRECATION")
        assertEquals(me, toEdit.getParcelableExtra<Member>("__intent_data")?.memberId)
    }
}
