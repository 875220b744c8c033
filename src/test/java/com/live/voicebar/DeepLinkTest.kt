/*
 * Runs deep links and share intents through the app under Robolectric and checks which screen each
 * one starts, reading the starts the application records. Activities are opened through open,
 * which keeps every controller in opened so that close can tear down those still alive and clear
 * TokenStore after each test. The started helper takes the next recorded start and waits up to two
 * seconds for it, so a start that comes a little after the dispatch is still caught. Tests that
 * check a later start first clear the starts left by setting up MainActivity.
 */
package com.live.voicebar

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import com.live.voicebar.album.MediaStoreStandIn
import com.live.voicebar.analytics.cache.ShadowMMKV
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.ui.airdropwall.AirdropWallActivity
import com.live.voicebar.ui.airdropwall.detail.AirdropWallDetailActivity
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.collection.CollectionDetailActivity
import com.live.voicebar.ui.detail.PostDetailActivity
import com.live.voicebar.ui.main.MainActivity
import com.live.voicebar.ui.member.detailv5.MemberDetailV5Activity
import com.live.voicebar.ui.publish.PublishActivity
import com.live.voicebar.ui.publish.PublishConfiguration
import com.live.voicebar.ui.publish.crawler.ShareType
import com.live.voicebar.ui.token.TokenDetailActivity
import com.live.voicebar.ui.topic.TopicDetailActivity
import com.live.voicebar.ui.webview.BrowserActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAPICrypto::class, ShadowMMKV::class])
class DeepLinkTest {
    /**
     * Every controller built by open, in build order; close walks them all, and the share test
     * reads the last one to reach the handler it just opened.
     */
    private val opened = ArrayList<ActivityController<*>>()
    /**
     * setup() takes the activity through create, start and resume before get() returns it; with a
     * null intent Robolectric builds a default one for the class.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).also { opened += it }.setup().get()

    @After
    fun close() {
        // Controllers whose activity is already destroyed are skipped; the rest go through pause,
        // stop and destroy in that order.
        opened.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        // Clears the token so the signed-in state of one test does not reach the next, which may
        // expect to start signed out.
        TokenStore.clear()
    }

    /**
     * Returns the next recorded start, or null if none came within 2000 ms.
     */
    private fun started(app: App): Intent? {
        var found: Intent? = null
        // nextStartedActivity removes the intent it returns, so the lambda keeps what it read in
        // found; reading it a second time would miss it.
        AppHost.waitFor(timeoutMs = 2000) { found = shadowOf(app).nextStartedActivity; found != null }
        return found
    }

    @Test
    fun appLinkGoesThroughMainToItsScreen() {
        val app = AppHost.start()
        val link = Uri.parse("bitea://coll?cid=7")
        open(HandleDeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, link))
        // Read without waiting, because the handler's start to MainActivity is already recorded
        // once setup returns.
        val toMain = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, toMain.component?.className)
        assertEquals(link, toMain.data)
    }

    @Test
    fun eachRouteOpensItsScreen() {
        val app = AppHost.signedIn().first
        open(MainActivity::class.java)
        // Drops the starts made while MainActivity was set up, so each started(app) below returns
        // the start caused by its own link.
        shadowOf(app).clearNextStartedActivities()
        val web = "cheers://web?url=https%3A%2F%2Fh5.example%2Fa%3Fb%3D1"
        val openlink = "cheers://openlink?url=https%3A%2F%2Fout.example%2Fc"
        // Each link maps to the class it must start; openlink maps to null because it starts a
        // system chooser, whose intent names no component.
        val routes = mapOf(
            "cheers://post?pid=5" to PostDetailActivity::class.java,
            "cheers://topic?tid=3" to TopicDetailActivity::class.java,
            "cheers://member?mid=9" to MemberDetailV5Activity::class.java,
            web to BrowserActivity::class.java,
            "https://h5.example/b" to BrowserActivity::class.java,
            "cheers://hometab?tab=1" to MainActivity::class.java,
            "bitea://nftstab" to MainActivity::class.java,
            "bitea://coll?cid=7" to CollectionDetailActivity::class.java,
            "bitea://token?tid=0xabc" to TokenDetailActivity::class.java,
            "bitea://airdrop_wall?tab=my" to AirdropWallActivity::class.java,
            "bitea://airdrop_wall_detail?goodsId=4" to AirdropWallDetailActivity::class.java,
            openlink to null,
        )
        // Links are dispatched one at a time in map order and each is paired with the start it
        // caused; the !! throws for a link that starts nothing.
        val screens = routes.keys.associateWith { link ->
            BiTeaDeepLink.openDeepLink(link)
            started(app)!!
        }
        // Comparing class names for the whole map at once reports every wrong route in a single
        // assertion.
        assertEquals(routes.mapValues { it.value?.name }, screens.mapValues { it.value.component?.className })
        // The url parameter of web arrives decoded: %3A%2F%2F becomes :// and %3F and %3D become ?
        // and =.
        assertEquals("https://h5.example/a?b=1", screens.getValue(web).getStringExtra("url"))
        val chooser = screens.getValue(openlink)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The one-argument getParcelableExtra is deprecated from API 33, hence the suppression; it
        // returns the chooser's wrapped intent, whose data must be the decoded outer address.
        @Suppress("DEPRECATION")
        assertEquals(Uri.parse("https://out.example/c"), chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.data)
    }

    @Test
    fun aWebAddressWithAnEncodedPercentSignOpensUnchanged() {
        val app = AppHost.start()
        val main = open(MainActivity::class.java)
        shadowOf(app).clearNextStartedActivities()
        // The page contains %25; Uri.encode turns that into %2525 in the wrapped link, so one
        // decoding gives back %25 and a second would leave a bare %.
        val page = "https://h5.example/s?q=100%25"
        for (link in listOf(page, "cheers://web?url=" + Uri.encode(page))) {
            BiTeaDeepLink.dispatchDeepLink(main, Uri.parse(link))
            // The link is the assertion message, so a failure names which of the two forms went
            // wrong.
            assertEquals(link, page, started(app)!!.getStringExtra("url"))
        }
    }

    @Test
    fun linksWithoutTheirIdOpenNothing() {
        val app = AppHost.start()
        val main = open(MainActivity::class.java)
        shadowOf(app).clearNextStartedActivities()
        // Each link lacks a usable id: no pid, a pid that is not a number, an empty tid, a mid of
        // 0, and a collection with no cid.
        for (link in listOf("cheers://post", "cheers://post?pid=x", "cheers://topic?tid=", "cheers://member?mid=0", "bitea://coll")) {
            assertEquals(link, false, BiTeaDeepLink.dispatchDeepLink(main, Uri.parse(link)))
            // Read without waiting, so this shows only that no start was recorded by the time
            // dispatch returned.
            assertNull(link, shadowOf(app).nextStartedActivity)
        }
    }

    @Test
    fun aTabLinkBackToMainIsNotDispatchedAgain() {
        val app = AppHost.start()
        val main = open(MainActivity::class.java)
        BiTeaDeepLink.dispatchDeepLink(main, Uri.parse("cheers://hometab?tab=1"))
        // The MainActivity that the hometab link started is opened with that same intent.
        open(MainActivity::class.java, shadowOf(app).nextStartedActivity)
        // Idling runs whatever the second MainActivity posted on creation; no start afterwards
        // means it did not dispatch the link again from its intent.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun sharedLinksTextAndImagesGoToThePublisherByType() {
        val app = AppHost.signedIn().first
        // Opens the handler with send and returns the share setting from the PublishActivity start
        // it caused, or null when no start came within the wait or it went to another screen.
        fun share(send: Intent) = open(HandleDeepLinkActivity::class.java, send)
            .let { started(app)?.takeIf { it.component?.className == PublishActivity::class.java.name } }
            ?.getParcelableExtra<PublishConfiguration>("publish_configuration")?.shareCrawler

        // The address is picked out of the surrounding words and typed SHARE_URL.
        val link = share(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "look at this https://news.example/a/1 now"))!!
        assertEquals("https://news.example/a/1" to ShareType.SHARE_URL, link.shareURL to link.shareType)
        // The handler finishes once it has handed the share on.
        assertTrue(opened.last().get().isFinishing)
        val text = share(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "just words"))!!
        assertEquals("just words" to ShareType.SHARE_TEXT, text.shareContent to text.shareType)
        val image = Uri.parse("content://media/external/images/media/42")
        val shot = share(Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, image))!!
        // An image share keeps its stream Uri, as a string, in shareURL.
        assertEquals(image.toString() to ShareType.SHARE_IMAGE, shot.shareURL to shot.shareType)
        // Empty text starts no publisher, so share returns null after its two-second wait.
        assertNull(share(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "")))
    }

    @Test
    fun sharedPhotosAllGoToThePublisher() {
        val app = AppHost.signedIn().first
        MediaStoreStandIn.photos += listOf(AppHost.photo(app, "red.png"), AppHost.photo(app, "blue.png"))
        Robolectric.setupContentProvider(MediaStoreStandIn::class.java, MediaStore.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val shared = arrayListOf(Uri.parse("content://media/external/images/media/0"), Uri.parse("content://media/external/images/media/1"))
        val handler = open(HandleDeepLinkActivity::class.java, Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM, shared))
        assertTrue(handler.isFinishing)
        val publish = AppHost.startedScreen(app, PublishActivity::class.java).get()
        // The photos reach the draft some time after the screen opens, so the test waits for both,
        // then checks they keep the order in which they were shared.
        AppHost.waitFor("both photos show") { publish.draftPost.medias.size == 2 }
        assertEquals(MediaStoreStandIn.photos.map { it.path }, publish.draftPost.medias.map { it.path })
    }
}
