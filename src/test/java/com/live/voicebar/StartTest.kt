package com.live.voicebar

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import com.live.voicebar.analytics.cache.ShadowMMKV
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.api.entity.Member
import com.live.voicebar.ui.bottle.views.v2.BottleMoveView
import com.live.voicebar.ui.main.MainActivity
import com.live.voicebar.ui.tabs.bottle.TabBottleFragment
import com.live.voicebar.ui.topic.TopicDetailActivity
import com.norlavio.mojito.R
import java.time.Duration
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import unnamed.PrivacyDialog
import unnamed.StartupGate
import unnamed.avatarUrl

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "notnight", shadows = [ShadowAPICrypto::class, ShadowMMKV::class])
class StartTest {
    /**
     * Read at each use, since Robolectric makes a new application for each test.
     */
    private val app get() = RuntimeEnvironment.getApplication() as App
    /**
     * The intent a launcher icon sends, aimed at SplashActivity by class name.
     */
    private fun launcher() = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setClassName(app, SplashActivity::class.java.name)

    @Before
    fun device() {
        // With the Choreographer paused, frame callbacks run only as the looper clock moves.
        ShadowChoreographer.setPaused(true)
        StubApi.server
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f0c2b7a9e314d68")
    }

    private val opened = ArrayList<ActivityController<*>>()
    private fun <T : Activity> open(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent).also { opened += it }.setup().get()

    @After
    fun close() = opened.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }

    private fun issuedTokens() = synchronized(StubApi.server.state) { StubApi.server.state.tokens.size }

    /**
     * Up to 60 rounds of a 50 ms sleep and a main-looper idle, capped at 3 seconds; until is
     * checked only from the eleventh round, so every call lasts about 550 ms at least, and the
     * default until returns right then.
     */
    private fun settle(until: () -> Boolean = { true }) {
        val end = System.currentTimeMillis() + 3000
        repeat(60) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
            if (it >= 10 && until() || System.currentTimeMillis() > end) return
        }
    }

    @Test
    fun firstStartAsksForPrivacyThenInitializesAndOpensMain() {
        // Another member throws a bottle through the server before start; the bottle tab must list
        // it at the end.
        StubApi.otherDevice(StubApi.account().second, "/bottle/create", JSONObject().put("content", "a thrown bottle"))
        val issued = issuedTokens()
        val splash = open(SplashActivity::class.java, launcher())
        val dialog = ShadowDialog.getLatestDialog() as PrivacyDialog
        // After settling, the dialog is still showing, nothing has started and no token was
        // issued, so nothing initialized before the agreement.
        settle()
        assertTrue(dialog.isShowing)
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(issued, issuedTokens())

        dialog.findViewById<View>(R.id.btn_agree).performClick()
        // Waits until a new token is issued or three seconds pass.
        settle { issuedTokens() > issued }
        assertTrue(StartupGate.canInitialize())
        assertTrue(issuedTokens() > issued)
        assertTrue(splash.isFinishing)
        val toMain = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, toMain.component?.className)

        val main = open(MainActivity::class.java, toMain)
        settle()
        assertTrue(main.findViewById<View>(R.id.tabBottle).isSelected)
        // as the clock runs, AppCompat recreates the splash for the theme's night mode (Robolectric's recreate
        // can't focus a copy that finished in onCreate, which the host passes over): no second main screen
        repeat(20) {
            // Twenty steps of 100 ms move the looper clock two seconds; only a
            // NullPointerException raised inside windowFocusChanged is swallowed, any other is
            // rethrown.
            try { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
            catch (e: NullPointerException) { if (e.stackTrace.none { it.methodName == "windowFocusChanged" }) throw e }
        }
        assertNull(shadowOf(app).nextStartedActivity)
        // Depth-first search for a BottleMoveView; && binds tighter than ||, so a view that is
        // itself one counts before any children are checked.
        fun shows(v: View): Boolean = v is BottleMoveView || v is ViewGroup && (0 until v.childCount).any { shows(v.getChildAt(it)) }
        // Checks every 100 ms; the cast to a nullable type gives null while the TabBottle fragment
        // is not there yet.
        AppHost.waitFor("the bottle tab lists the thrown bottle", Duration.ofMillis(100)) {
            (main.supportFragmentManager.findFragmentByTag("TabBottle") as TabBottleFragment?)?.let { shows(it.binding.bottleContainer) } == true
        }
    }

    @Test
    fun laterStartGoesStraightToMainWithThePushLink() {
        AppHost.start()
        val link = "cheers://topic?tid=12"
        // With AppHost.start run first, no privacy dialog is expected, and the deeplink extra must
        // come out as the data of the MainActivity start.
        open(SplashActivity::class.java, launcher().putExtra("deeplink", link).putExtra("push_id", "p1"))
        assertNull(ShadowDialog.getLatestDialog())
        val toMain = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, toMain.component?.className)
        assertEquals(Uri.parse(link), toMain.data)

        open(MainActivity::class.java, toMain)
        // MainActivity dispatches its data during setup, so the topic screen's start is recorded
        // without waiting.
        assertEquals(TopicDetailActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun disagreeingClosesTheSplashAndInitializesNothing() {
        val splash = open(SplashActivity::class.java, launcher())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_disagree).performClick()
        settle()
        assertTrue(splash.isFinishing)
        assertFalse(StartupGate.canInitialize())
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aLinkBeforeTheAgreementWaitsForItAtTheSplash() {
        val link = Uri.parse("bitea://coll?cid=7")
        val entry = open(HandleDeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, link))
        // Before the agreement the handler only forwards the link to the splash, as that intent's
        // data, and finishes.
        assertTrue(entry.isFinishing)
        val toSplash = shadowOf(app).nextStartedActivity
        assertEquals(SplashActivity::class.java.name to link, toSplash.component?.className to toSplash.data)

        open(SplashActivity::class.java, toSplash)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_agree).performClick()
        settle()
        val toMain = shadowOf(app).nextStartedActivity
        // Once the user agrees, the splash passes the same link on to MainActivity.
        assertEquals(MainActivity::class.java.name to link, toMain.component?.className to toMain.data)
    }

    @Test
    fun theStoredConfigsSmallImageAddressIsWhereAvatarsByIdAreFetched() {
        // The backslash keeps $id literal in the stored address; it is replaced by the avatar id,
        // so avatarId 7 gives …/id/7/sz/148, and the member id 9 plays no part.
        val config = JSONObject().put("config", JSONObject().put("img_uri_small", "http://img.test/img/view/id/\$id/sz/148"))
        // commit writes synchronously, so the config is in place before AppHost.start runs.
        app.getSharedPreferences("AppConfigData_V1.0", Context.MODE_PRIVATE).edit().putString("K_APP_CONFIG", config.toString()).commit()
        AppHost.start()
        assertEquals("http://img.test/img/view/id/7/sz/148", Member(id = 9, avatarId = 7).avatarUrl())
    }

    @Test
    fun theLauncherAgainWhileRunningOnlyClosesTheSplash() {
        AppHost.start()
        // The system sets this flag when it brings a running task forward; the splash must then
        // finish at once and start nothing.
        val splash = open(SplashActivity::class.java, launcher().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT))
        assertTrue(splash.isFinishing)
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
