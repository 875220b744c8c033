/*
 * Robolectric tests for publishing from PublishActivity against the stub server. The helpers open
 * the publish page from MainActivity and type text, optionally handing a picked photo straight to
 * AlbumResultCallback. One helper taps Publish and finds the new post by diffing the server's post
 * ids and filtering by member; another downloads a stored photo to read its size. The tests cover
 * a draft kept on leaving and then reopened, a draft left by a publish whose photo was deleted,
 * photo upload and downscaling, adding a photo through the album, a post tied to a collection, and
 * the close dialog. Every read of the server state holds its lock.
 */
package com.live.voicebar.ui.publish

import org.robolectric.shadows.ShadowDialog
import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.os.Looper
import android.provider.MediaStore
import com.live.voicebar.App
import com.live.voicebar.AppHost
import com.live.voicebar.StubApi
import com.live.voicebar.stub.server.PostRec
import com.live.voicebar.album.AlbumActivity
import com.live.voicebar.album.MediaStoreStandIn
import com.live.voicebar.album.home.AlbumHomeFragment
import com.live.voicebar.album.home.AlbumMediaViewHolder
import com.live.voicebar.analytics.cache.ShadowMMKV
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.api.entity.Collection
import com.live.voicebar.ui.collection.CollectionDetailActivity
import com.live.voicebar.ui.main.MainActivity
import com.live.voicebar.ui.publish.draft.DraftManager
import com.mitalin.album.AlbumFile
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.net.URL
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAPICrypto::class, ShadowMMKV::class])
class PublishScreenTest {
    /** The publish page opened from the main screen, with [text] written. */
    private fun publishPage(app: App, text: String): Pair<MainActivity, PublishActivity> {
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        PublishPage.launch(main)
        // startedScreen builds the screen that the launch just started.
        val publish = AppHost.startedScreen(app, PublishActivity::class.java).get()
        publish.binding.publishEdit.setText(text)
        return main to publish
    }

    /** The publish page opened from the main screen, with [text] written and [photo] picked. */
    private fun publishPageWith(app: App, photo: File, text: String, width: Int = 40, height: Int = 30): Pair<MainActivity, PublishActivity> {
        val (main, publish) = publishPage(app, text)
        // The pick goes straight to the callback, skipping the album screen; the width and height
        // given here are recorded with the pick, so a test that uses a photo of another size
        // passes that size too.
        AlbumResultCallback(publish).onResult(arrayListOf(AlbumFile(path = photo.path, rawMimeType = "image/png", width = width, height = height)))
        return main to publish
    }

    /** Taps Publish and waits for the post that [me] makes with it on the server. */
    private fun publishedPost(publish: PublishActivity, me: Long): PostRec {
        val state = StubApi.server.state
        // The ids are snapshotted before the click, so only posts created by this click, and made
        // by me, count.
        val earlier = synchronized(state) { state.posts.keys.toSet() }
        publish.binding.publishPost.performClick()
        val mine = { synchronized(state) { state.posts.values.filter { it.id !in earlier && it.mid == me } } }
        AppHost.waitFor(step = Duration.ofMillis(100)) { mine().isNotEmpty() }
        // single() fails if the click created more than one post.
        return mine().single()
    }

    /** The width and height of the photo that the server keeps under [imgId]. */
    private fun servedSize(imgId: Long): Pair<Int, Int> {
        val state = StubApi.server.state
        // The server hands back a URL for the stored file, and its bytes are downloaded.
        val served = URL(synchronized(state) { state.fileUrl(imgId) }).readBytes()
        // inJustDecodeBounds fills in only outWidth and outHeight, without decoding the pixels.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(served, 0, served.size, bounds)
        return bounds.outWidth to bounds.outHeight
    }

    @Test
    fun aKeptDraftIsReopenedAndPublished() {
        val (app, me) = AppHost.signedIn()
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        // The lambda re-reads the unfinished drafts on each call; orEmpty turns a null result into
        // no drafts.
        val drafts = { runBlocking { DraftManager.draftRepository.getUnfinishedDrafts() }.orEmpty().map { it.id } }
        // This baseline keeps drafts left by other tests from counting.
        val older = drafts().toSet()
        val kept = { drafts().filter { it !in older } }
        PublishPage.launch(main)
        val first = AppHost.startedScreen(app, PublishActivity::class.java)
        first.get().binding.publishEdit.setText("by the sea")
        // Leaving the page with text written should keep exactly one new draft.
        first.pause().stop().destroy()
        AppHost.waitFor(step = Duration.ofMillis(100)) { kept().size == 1 }

        PublishPage.launch(main)
        val again = AppHost.startedScreen(app, PublishActivity::class.java).get()
        // The second launch must restore the kept text before publishing.
        AppHost.waitFor(step = Duration.ofMillis(100)) { again.binding.publishEdit.text.toString() == "by the sea" }
        val state = StubApi.server.state
        val earlier = synchronized(state) { state.posts.keys.toSet() }
        again.binding.publishPost.performClick()
        val mine = { synchronized(state) { state.posts.values.filter { it.id !in earlier && it.mid == me }.map { it.content } } }
        AppHost.waitFor(step = Duration.ofMillis(100)) { mine().isNotEmpty() }
        // After a successful publish the page finishes, the post holds the draft's text, and the
        // draft is gone from the unfinished list.
        assertTrue(again.isFinishing)
        assertEquals(listOf("by the sea"), mine())
        AppHost.waitFor(step = Duration.ofMillis(100)) { kept().isEmpty() }
        assertEquals(emptyList<Long>(), kept())
    }

    @Test
    fun aDraftThatFailedOpensFromItsFeedRowToEdit() {
        val (app, _) = AppHost.signedIn()
        val photo = AppHost.photo(app, "lost.png")
        val (main, publish) = publishPageWith(app, photo, "lost photo")
        // The photo is deleted after being picked, so the publish below cannot read it.
        photo.delete()
        publish.binding.publishPost.performClick()
        // The test waits until some unfinished draft has status 4, the one the test name calls
        // failed.
        AppHost.waitFor(step = Duration.ofMillis(100)) { runBlocking { DraftManager.draftRepository.getUnfinishedDrafts() }.orEmpty().any { it.status == 4 } }
        MainActivity.bindingOf(main).tabEmotion.performClick()
        val feed = { main.supportFragmentManager.findFragmentByTag("TabEmotion")?.view }
        // This is a breadth-first walk: each step replaces a level of views with all their
        // children, ifEmpty(null) ends the sequence at the leaves, and the first shown view with
        // the draftEditPost id is returned.
        val edit = { feed()?.let { v -> generateSequence(listOf(v)) { l -> l.flatMap { (it as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null } }.flatten().firstOrNull { it.id == com.norlavio.mojito.R.id.draftEditPost && it.isShown } } }
        AppHost.waitFor(step = Duration.ofMillis(100)) { edit() != null }
        edit()!!.performClick()
        val again = AppHost.startedScreen(app, PublishActivity::class.java).get()
        // Opening from the feed row must bring back the draft's text.
        AppHost.waitFor(step = Duration.ofMillis(100)) { again.binding.publishEdit.text.toString() == "lost photo" }
        assertEquals("lost photo", again.binding.publishEdit.text.toString())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aPickedPhotoIsUploadedAndPublishedWithThePost() {
        val (app, me) = AppHost.signedIn()
        val photo = AppHost.photo(app, "dune.png")
        val (_, publish) = publishPageWith(app, photo, "dunes")
        val post = publishedPost(publish, me)
        assertEquals("dunes", post.content)
        // The default pick is 40x30, so a small photo is stored at its own size.
        assertEquals(40 to 30, servedSize(post.imgIds.single()))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aLargePhotoIsUploadedAt2160PxOnItsLongerSide() {
        val (app, me) = AppHost.signedIn()
        val (_, publish) = publishPageWith(app, AppHost.photo(app, "ridge.png", 3000, 1500), "ridge", 3000, 1500)
        // 3000x1500 is scaled so the longer side is 2160: the factor is 0.72, and 1500 × 0.72 =
        // 1080.
        assertEquals(2160 to 1080, servedSize(publishedPost(publish, me).imgIds.single()))
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theGridsAddTileOpensTheAlbumWithThePickedPhotoTickedAndAddsAnother() {
        val (app, _) = AppHost.signedIn()
        val photos = listOf(AppHost.photo(app, "reef.png"), AppHost.photo(app, "cove.png"))
        MediaStoreStandIn.photos.addAll(photos)
        Robolectric.setupContentProvider(MediaStoreStandIn::class.java, MediaStore.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val (_, publish) = publishPageWith(app, photos[0], "reef")
        // the page is drawn for a second, as a screen is, so its scroll to the new photo comes to rest before the finger comes
        val frame = Canvas(Bitmap.createBitmap(720, 1440, Bitmap.Config.ARGB_8888))
        // Ten frames 100 ms apart give one second of main-looper time.
        repeat(10) { publish.window.decorView.draw(frame); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        val grid = publish.binding.gallery
        // The test taps the single grid child whose view type is 0, the add tile in the test name.
        AppHost.tap((0 until grid.childCount).map { grid.getChildViewHolder(grid.getChildAt(it)) }.single { it.itemViewType == 0 }.itemView)

        val album = AppHost.startedScreen(app, AlbumActivity::class.java).get()
        val home = album.supportFragmentManager.findFragmentById(com.norlavio.mojito.R.id.albumFragment) as AlbumHomeFragment
        val list = home.binding.recyclerView
        // Only cells whose image has been laid out (width above 0) count.
        val cells = { (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }.filterIsInstance<AlbumMediaViewHolder>().filter { it.binding.image.width > 0 } }
        AppHost.waitFor("both photos are listed", step = Duration.ofMillis(100)) { cells().size == 2 }
        // The photo already picked must show as selected when the album opens.
        assertEquals(listOf(photos[0].path), cells().filter { it.binding.image.isSelected }.map { it.data.path })
        val other = cells().single { it.data.path == photos[1].path }.binding.image
        // The touch lands 5 px in from the right edge and 5 px down from the top of the second
        // photo.
        AppHost.touchAt(other, other.width - 5f, 5f)
        // The test then taps the third child of the selection bar and waits for the album to
        // finish.
        AppHost.tap(home.binding.albumSelectView.getChildAt(2))
        AppHost.waitFor("the album closes", step = Duration.ofMillis(100)) { album.isFinishing }
        // Both photos must be in the draft, in the order they were picked.
        assertEquals(photos.map { it.path }, publish.draftPost.medias.map { it.path })
        // The photos are removed from the shared list so that later tests do not see them.
        MediaStoreStandIn.photos.removeAll(photos)
    }

    @Test
    fun aPostStartedOnACollectionIsPublishedWithThatCollection() {
        val (app, me) = AppHost.signedIn()
        CollectionDetailActivity.openByCollection(app, Collection(id = "0xcoll2"))
        val coll = Robolectric.buildActivity(CollectionDetailActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // The stub server names collection "0xcoll2" "Collection 2".
        AppHost.waitFor { coll.binding.collectionName.text == "Collection 2" }
        coll.binding.publishImageView.performClick()
        val publish = AppHost.startedScreen(app, PublishActivity::class.java).get()
        AppHost.waitFor(step = Duration.ofMillis(100)) { publish.binding.nftName.text == "Collection 2" }
        publish.binding.publishEdit.setText("floor watch")
        val state = StubApi.server.state
        publish.binding.publishPost.performClick()
        // This filters by content instead of an id snapshot, since the text is unique to this
        // test.
        val mine = { synchronized(state) { state.posts.values.filter { it.mid == me && it.content == "floor watch" } } }
        AppHost.waitFor(step = Duration.ofMillis(100)) { mine().isNotEmpty() }
        // The post must carry the collection id it was started from.
        assertEquals(listOf("0xcoll2"), mine().single().collIds)
    }

    @Test
    fun closingThePublisherAsksToKeepTheDraftAndCloses() {
        val (_, publish) = publishPage(AppHost.signedIn().first, "at dusk")
        AppHost.tap(publish.binding.closePublish)
        // The !! fails if tapping close opened no dialog; the positive button is tapped.
        ShadowDialog.getLatestDialog()!!.findViewById<android.view.View>(com.norlavio.mojito.R.id.dialogPositive).performClick()
        assertTrue("the publisher closes", publish.isFinishing)
    }
}
