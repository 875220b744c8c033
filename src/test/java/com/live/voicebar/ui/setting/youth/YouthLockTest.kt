/*
 * Tests YouthRecordMgr's lock directly on a plain Activity under a plain Application, without the
 * app's shadows. Each check that blocks shows a dialog, so the shown-dialog count counts the
 * blocks.
 */
package com.live.voicebar.ui.setting.youth

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class YouthLockTest {

    @Test
    fun aLockBlocksPayingAndRoomsUntilUnlocked() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // An empty PIN is refused. With no lock set, the recharge check does not block and shows
        // no dialog.
        assertFalse(YouthRecordMgr.enableLock(""))
        assertFalse(YouthRecordMgr.checkRechargeLock(activity))

        assertTrue(YouthRecordMgr.enableLock("1234"))
        assertTrue(YouthRecordMgr.checkRechargeLock(activity))
        assertTrue(YouthRecordMgr.checkEnterRoomLock(activity))
        // The two blocked checks add one dialog each.
        assertEquals(2, ShadowDialog.getShownDialogs().size)

        assertTrue(YouthRecordMgr.disableLock("1234"))
        assertFalse(YouthRecordMgr.checkCreateRoomLock(activity))
        // Once unlocked, creating a room is not blocked and adds no dialog, so the count stays 2.
        assertEquals(2, ShadowDialog.getShownDialogs().size)
    }
}
