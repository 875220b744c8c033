package com.live.voicebar.album

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import com.live.voicebar.album.views.AlbumSelectView
import com.live.voicebar.App
import com.live.voicebar.AppHost
import com.live.voicebar.album.activities.GalleryPreviewActivity
import com.live.voicebar.album.home.AlbumHomeFragment
import com.live.voicebar.album.home.AlbumMediaViewHolder
import com.live.voicebar.analytics.cache.ShadowMMKV
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.ui.main.MainActivity
import com.live.voicebar.ui.publish.PublishActivity
import com.live.voicebar.ui.publish.PublishPage
import com.mitalin.album.AlbumFile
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
import java.time.Duration

/** The device's media store, holding the photos of [photos]. */
class MediaStoreStandIn : ContentProvider() {
    /**
     * Reports the provider as ready; it keeps no state beyond the companion list.
     */
    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?): Cursor {
        val c = MatrixCursor(arrayOf(MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT))
        // Only Uris under the external images Uri get rows; the collection Uri itself has no
        // numeric last segment and lists every file, and selection arguments, when given, keep
        // only files whose path is among them; any other Uri gets an empty cursor.
        if (uri.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString())) {
            // a photo's own Uri (…/media/N) is the Nth photo
            photos.filterIndexed { i, it -> (args == null || it.path in args) && uri.lastPathSegment?.toIntOrNull().let { n -> n == null || n == i } }.forEach { c.addRow(arrayOf(it.path, "Camera", "image/png", it.lastModified() / 1000, it.length(), 40, 30)) }
        }
        return c
    }
    override fun getType(uri: Uri): String? = null
    /**
     * Writes are ignored: insert returns null, and delete and update report zero rows.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

    companion object {
        /**
         * Files served as photos; a file's index here is the number at the end of its Uri.
         */
        val photos = mutableListOf<File>()
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAPICrypto::class, ShadowMMKV::class])
class AlbumPickerTest {
    /** The album, opened by a tap on the publish page's album button, with [photos] on the device. */
    private fun albumOpenedFromPublish(app: App, photos: List<File>): AlbumHomeFragment {
        // Adds to, rather than replaces, what the list already holds.
        MediaStoreStandIn.photos.addAll(photos)
        Robolectric.setupContentProvider(MediaStoreStandIn::class.java, MediaStore.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        PublishPage.launch(main)
        AppHost.tap(AppHost.startedScreen(app, PublishActivity::class.java).get().binding.imageAlbum)
        val album = AppHost.startedScreen(app, AlbumActivity::class.java).get()
        // The album's home list is the fragment in the albumFragment container.
        return album.supportFragmentManager.findFragmentById(com.norlavio.mojito.R.id.albumFragment) as AlbumHomeFragment
    }

    @Test
    fun thePhotoPickedInTheAlbumGoesToThePublishScreen() {
        val (app, _) = AppHost.signedIn()
        val photo = AppHost.photo(app, "hill.png")
        MediaStoreStandIn.photos.add(photo)
        Robolectric.setupContentProvider(MediaStoreStandIn::class.java, MediaStore.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        PublishPage.launch(main)
        val publish = AppHost.startedScreen(app, PublishActivity::class.java).get()

        publish.binding.imageAlbum.performClick()
        val album = AppHost.startedScreen(app, AlbumActivity::class.java).get()
        val home = album.supportFragmentManager.findFragmentById(com.norlavio.mojito.R.id.albumFragment) as AlbumHomeFragment
        AppHost.waitFor(step = Duration.ofMillis(100)) { home.flowAdapter.items.any { it is AlbumFile } }
        val list = home.binding.recyclerView
        // The list is measured and laid out at 1080×1920 by hand so that its cells exist as child
        // views to be looked up.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        // single() throws unless exactly one photo cell is laid out.
        val cell = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }.filterIsInstance<AlbumMediaViewHolder>().single().binding.image
        // A touch 5 px in from the cell's top-right corner picks the photo, as the strip test's
        // checkedList shows for two such touches.
        AppHost.touchAt(cell, cell.width - 5f, 5f)
        // The select view's third child is clicked; the album then finishes and the pick reaches
        // the draft.
        home.binding.albumSelectView.getChildAt(2).performClick()
        AppHost.waitFor(step = Duration.ofMillis(100)) { album.isFinishing }

        assertEquals(listOf(photo.path), publish.draftPost.medias.map { it.path })
    }

    @Test
    fun thePreviewShowsThePhotoAndItsStripAndClosesByItsClose() {
        val (app, _) = AppHost.signedIn()
        val home = albumOpenedFromPublish(app, listOf(AppHost.photo(app, "bay.png")))
        val list = home.binding.recyclerView
        // Looks the first photo cell up anew on each call, since cells appear only after the list
        // loads and lays out.
        val cell = { (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }.filterIsInstance<AlbumMediaViewHolder>().firstOrNull()?.binding?.image }
        // A nonzero width means the cell has been laid out and can be tapped at a real point.
        AppHost.waitFor("the photo is listed", step = Duration.ofMillis(100)) { (cell()?.width ?: 0) > 0 }
        AppHost.tap(cell()!!)
        val preview = AppHost.startedScreen(app, GalleryPreviewActivity::class.java).get()
        // Checking the box picks the photo, which puts its thumbnail in the preview's strip.
        AppHost.tap(preview.findViewById(com.norlavio.mojito.R.id.checkBox))
        val strip = preview.findViewById<AlbumSelectView>(com.norlavio.mojito.R.id.albumSelectView).thumbList
        AppHost.waitFor("the strip holds the photo", step = Duration.ofMillis(100)) { strip.childCount == 1 }
        assertTrue("the photo has room", preview.findViewById<View>(com.norlavio.mojito.R.id.viewPager).height > 0)

        AppHost.tap(preview.findViewById(com.norlavio.mojito.R.id.closeGallery))
        assertTrue("the preview closes", preview.isFinishing)
    }

    /**
     * At xhdpi, 2 px per dp, the 360×720 dp screen is 720×1440 px, the size of the canvas drawn
     * into below; native graphics mode makes that drawing real.
     */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theLastPhotoTappedInTheStripIsUnpicked() {
        val (app, _) = AppHost.signedIn()
        val photos = listOf(AppHost.photo(app, "dawn.png"), AppHost.photo(app, "noon.png"))
        val home = albumOpenedFromPublish(app, photos)
        val album = home.requireActivity() as AlbumActivity
        val list = home.binding.recyclerView
        val cells = { (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }.filterIsInstance<AlbumMediaViewHolder>()
            .filter { it.binding.image.width > 0 && it.data.path in photos.map { p -> p.path } } }
        AppHost.waitFor("both photos are listed", step = Duration.ofMillis(100)) { cells().size == 2 }
        cells().forEach { AppHost.touchAt(it.binding.image, it.binding.image.width - 5f, 5f) }
        // the album is drawn, as a screen is, so its strip lays out the picked photos
        val frame = Canvas(Bitmap.createBitmap(720, 1440, Bitmap.Config.ARGB_8888))
        val strip = home.binding.albumSelectView.thumbList
        // Strip cells with a width, that is, ones laid out.
        val thumbs = { (0 until strip.childCount).map { strip.getChildViewHolder(strip.getChildAt(it)) }.filter { it.itemView.width > 0 } }
        AppHost.waitFor("the strip holds both photos", step = Duration.ofMillis(100)) { album.window.decorView.draw(frame); thumbs().size == 2 }
        // The picked paths in pick order, taken before any thumbnail is tapped.
        val picked = home.viewModel.checkedList.map { it.path }

        // Tapping the cover of the thumbnail at position 1 unpicks that photo, so only the first
        // pick remains.
        AppHost.tap(thumbs().single { it.bindingAdapterPosition == 1 }.itemView.findViewById(com.norlavio.mojito.R.id.thumbCover))
        assertEquals(picked.take(1), home.viewModel.checkedList.map { it.path })
        // Takes this test's files back out of the companion list.
        MediaStoreStandIn.photos.removeAll(photos)
    }
}
