/*
 * Checks the image editor opened from MainActivity with a photo: a crop confirmed with storage
 * granted is saved to a new file and handed back, and a storage denial after confirming removes
 * the loading view while the editor stays open. Both tests build the editor from the start
 * MainActivity recorded for a result, lay it out at 1080×1920 by hand, and wait until the crop
 * view holds the photo's drawable before pressing complete.
 */
package com.live.voicebar.album

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.PermissionGroupInfo
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.os.Looper
import android.view.View
import com.live.voicebar.AppHost
import com.live.voicebar.album.editor.ImageEditActivity
import com.live.voicebar.analytics.cache.ShadowMMKV
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.ui.main.MainActivity
import com.norlavio.mojito.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAPICrypto::class, ShadowMMKV::class])
class ImageEditScreenTest {
    @Test
    fun aPreviewCropIsSavedAndHandedBack() {
        val app = AppHost.start()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The photo is 80×40, twice as wide as tall; the saved file must come out square.
        val photo = AppHost.photo(app, "wide.png", 80, 40)
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        val saved = mutableListOf<String?>()
        // The callback keeps the __intent_data extra of each result, which is read below as the
        // saved file's path.
        ImageEditActivity.open(main, photo.path, 2) { saved += it.getStringExtra("__intent_data") }
        val request = shadowOf(main).nextStartedActivityForResult
        val edit = Robolectric.buildActivity(ImageEditActivity::class.java, request.intent).setup().get()
        edit.binding.root.measure(0, 0)
        edit.binding.root.layout(0, 0, 1080, 1920)
        AppHost.waitFor(step = Duration.ofMillis(100)) { edit.binding.cropView.cropImageView.drawable != null }
        edit.binding.complete.performClick()
        AppHost.waitFor(step = Duration.ofMillis(100)) { edit.isFinishing }
        // Robolectric does not deliver the result itself, so the editor's code and intent are
        // passed to main by hand, and idling runs the callback.
        shadowOf(main).receiveResult(request.intent, shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(Activity.RESULT_OK, shadowOf(edit).resultCode)
        val out = File(saved.single()!!)
        // The crop goes to a new file, not over the photo.
        assertNotEquals(photo.path, out.path)
        val bm = BitmapFactory.decodeFile(out.path)
        assertEquals(bm.width, bm.height)
    }

    @Test
    fun denyingStorageAfterACropClosesTheLoadingDialog() {
        val app = AppHost.start()
        // the device's platform defines the storage group that PermissionX's settings dialog shows
        shadowOf(app.packageManager).addPermissionGroupInfo(PermissionGroupInfo().apply {
            name = "android.permission-group.STORAGE"
            // The label is looked up by name among the platform's own string resources.
            labelRes = Resources.getSystem().getIdentifier("permgrouplab_storage", "string", "android")
        })
        val photo = AppHost.photo(app, "wide.png", 80, 40)
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        ImageEditActivity.open(main, photo.path, 2) { }
        val edit = Robolectric.buildActivity(ImageEditActivity::class.java, shadowOf(main).nextStartedActivityForResult.intent).setup().get()
        edit.binding.root.measure(0, 0)
        edit.binding.root.layout(0, 0, 1080, 1920)
        AppHost.waitFor(step = Duration.ofMillis(100)) { edit.binding.cropView.cropImageView.drawable != null }
        edit.binding.complete.performClick()
        // Storage is not granted in this test, so complete leads to a permission request, answered
        // below as denied with that request's own code and permissions.
        shadowOf(Looper.getMainLooper()).idle()
        val asked = shadowOf(edit).lastRequestedPermission
        edit.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()
        // The loading view is still present after the denial, while the settings dialog is up.
        assertNotNull(edit.findViewById<View>(R.id.view_progress_hub))

        // Pressing the dialog's negative button must remove the loading view and leave the editor
        // open.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.negativeBtn).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(edit.findViewById<View>(R.id.view_progress_hub))
        assertFalse(edit.isFinishing)
    }
}
