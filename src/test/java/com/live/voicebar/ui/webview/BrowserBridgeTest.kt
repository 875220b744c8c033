/*
 * Exercises the JavaScript bridge of the BrowserActivity that ReportH5Helper.reportMember opens.
 * reportPageOf starts the app as a guest, sets a WebView package on the shadow, opens
 * SettingActivity as the host and builds the BrowserActivity it starts. bridgeCall invokes the
 * "_jsbridge" interface's call method the way a page would, with callback id cb7. It then idles
 * the main looper and returns the last JavaScript evaluated, which holds the answer to
 * window["_jsbridgeCallback"]. The tests cover routing, refusal, notification permission and
 * login, and the session returns to a guest after each one.
 */
package com.live.voicebar.ui.webview

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import android.provider.Settings
import android.view.ViewGroup
import android.webkit.WebView
import com.live.voicebar.AppHost
import com.live.voicebar.StubApi
import com.live.voicebar.analytics.cache.ShadowMMKV
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.api.entity.Member
import com.live.voicebar.ui.auth.OneKeyLoginActivity
import com.live.voicebar.ui.member.detailv5.MemberDetailV5Activity
import com.live.voicebar.ui.member.report.ReportH5Helper
import com.live.voicebar.ui.setting.SettingActivity
import com.norlavio.mojito.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowWebView

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAPICrypto::class, ShadowMMKV::class])
class BrowserBridgeTest {

    @After
    fun backToAGuest() = runBlocking { StubApi.guest(); Unit }

    private fun reportPageOf(mid: Long): BrowserActivity {
        val app = AppHost.start()
        runBlocking { StubApi.guest() }
        // Gives the shadow WebView a current package, com.android.webview version 120.0, before
        // the page creates its WebView.
        ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply { packageName = "com.android.webview"; versionName = "120.0" })
        val host = Robolectric.buildActivity(SettingActivity::class.java, Intent(app, SettingActivity::class.java)).setup().get()
        // The report page is started from the host activity, and its intent is taken from that
        // activity.
        ReportH5Helper.reportMember(mid)
        val toPage = shadowOf(host).nextStartedActivity
        return Robolectric.buildActivity(BrowserActivity::class.java, toPage).setup().get()
    }

    /**
     * The page's WebView is the first child of webContainer.
     */
    private fun BrowserActivity.webView(): WebView = findViewById<ViewGroup>(R.id.webContainer).getChildAt(0) as WebView

    private fun WebView.bridgeCall(method: String, args: String): String {
        val bridge = shadowOf(this).getJavascriptInterface("_jsbridge")
        // The bridge's call(method, args, callbackId) is invoked reflectively. isAccessible lets
        // the invoke through even if the method is not publicly reachable.
        bridge.javaClass.getMethod("call", String::class.java, String::class.java, String::class.java)
            .apply { isAccessible = true }.invoke(bridge, method, args, "cb7")
        // Runs the main-looper work the call posted, so its answer is evaluated before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        // orEmpty yields "" when no JavaScript has been evaluated.
        return shadowOf(this).lastEvaluatedJavascript.orEmpty()
    }

    @Test
    fun aPagesRouteCallOpensItsScreenAndAnswersThePage() {
        val page = reportPageOf(4321)
        val web = page.webView()
        // The loaded URL carries the report type and the member id 4321.
        assertTrue(shadowOf(web).lastLoadedUrl.orEmpty().contains("report/home?type=member&id=4321"))

        val answer = web.bridgeCall("route", "cheers://member?mid=4321")
        val opened = shadowOf(page).nextStartedActivity
        assertEquals(MemberDetailV5Activity::class.java.name, opened.component?.className)
        // The member screen receives a Member parcelable under __intent_data with the routed mid.
        assertEquals(4321L, opened.getParcelableExtra<Member>("__intent_data")?.memberId)
        // The page is answered through its callback with id cb7 and success 1.
        assertTrue(answer, answer.startsWith("window[\"_jsbridgeCallback\"](\"cb7\",") && answer.contains("\"success\":1"))
    }

    @Test
    fun aLinkTheAppCannotRouteIsRefusedToThePage() {
        val web = reportPageOf(4321).webView()
        // A market link the app does not route is answered with success -1.
        val answer = web.bridgeCall("route", "market://details?id=elsewhere")
        assertTrue(answer, answer.contains("\"success\":-1"))
    }

    @Test
    fun aPageAskingToAllowNotificationsOpensTheirSettingsAndHearsTheStateOnReturn() {
        val page = reportPageOf(4321)
        val web = page.webView()
        val notifications = shadowOf(page.getSystemService(NotificationManager::class.java))
        // Notifications start disabled, so the call must send the user to the app's notification
        // settings.
        notifications.setNotificationsEnabled(false)
        web.bridgeCall("checkNotification", "{\"approved\":1}")
        val toSettings = shadowOf(page).nextStartedActivity
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, toSettings?.action)

        notifications.setNotificationsEnabled(true)
        // The page is answered when the settings screen returns, even with RESULT_CANCELED.
        // Notifications are enabled by then, so the answer is success 1.
        shadowOf(page).receiveResult(toSettings, Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle()
        val answer = shadowOf(web).lastEvaluatedJavascript.orEmpty()
        assertTrue(answer, answer.startsWith("window[\"_jsbridgeCallback\"](\"cb7\",") && answer.contains("\"success\":1"))
    }

    @Test
    fun aGuestPagesLoginCallIsAnsweredOnlyOnceSignedIn() {
        val page = reportPageOf(4321)
        val web = page.webView()
        // before holds whatever was last evaluated, which is not yet a login answer.
        val before = web.bridgeCall("login", "{}")
        val login = shadowOf(page).nextStartedActivity
        assertEquals(OneKeyLoginActivity::class.java.name, login.component?.className)

        // The member signs in before the login screen returns OK.
        runBlocking { StubApi.phoneMember("13300133000") }
        shadowOf(page).receiveResult(login, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()
        val after = shadowOf(web).lastEvaluatedJavascript.orEmpty()
        // A new evaluation with success 1 appears only after the OK result.
        assertTrue(after, after != before && after.contains("\"success\":1"))
        runBlocking { StubApi.guest() }
    }
}
