/*
 * Tests recording, uploading and deleting a voice card against the stub server. recordScreen signs
 * in, grants the microphone and storage permissions, opens RecordVoiceCardActivity, starts
 * recording and waits for the recording flag. The tests write their own bytes into
 * screen.audioFile and sleep 6.1 s to pass the six-second minimum that
 * aTakeUnderSixSecondsIsRefused checks. After stopping, they compare the server's stored upload
 * with those bytes. Other tests cover deleting the card, a delete the server refuses, and a take
 * that is too short.
 */
package com.live.voicebar.voicecard.ui

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.live.voicebar.AppHost
import com.live.voicebar.StubApi
import com.live.voicebar.analytics.cache.ShadowMMKV
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.stub.server.ServerState
import com.live.voicebar.ui.auth.TokenStore
import com.norlavio.mojito.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAPICrypto::class, ShadowMMKV::class])
class VoiceCardTest {

    private fun recordScreen(): Pair<RecordVoiceCardActivity, Long> {
        val (app, mid) = AppHost.signedIn()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val screen = Robolectric.buildActivity(RecordVoiceCardActivity::class.java, Intent(app, RecordVoiceCardActivity::class.java)).setup().get()
        screen.findViewById<View>(R.id.icStartRecord).performClick()
        // After this wait, the tests write into screen.audioFile and assert it non-null.
        AppHost.waitFor { screen.recording }
        return screen to mid
    }

    @Test
    fun aRecordedCardIsUploadedShownAndDeleted() {
        val (screen, mid) = recordScreen()
        // what the microphone gives: the platform recorder writes no file here
        val take = ByteArray(4096) { it.toByte() }
        screen.audioFile!!.writeBytes(take)
        // 6.1 s is just over the six-second minimum.
        Thread.sleep(6100)
        screen.findViewById<View>(R.id.icStopRecord).performClick()
        screen.findViewById<View>(R.id.finish).performClick()
        // The record screen finishes once the finish click's work completes.
        assertTrue(AppHost.waitFor(timeoutMs = 5000) { screen.isFinishing })

        val account = StubApi.server.state.accounts[mid]!!
        // The account's voiceCard holds the duration and the uploaded file's URL.
        val (dur, url) = account.voiceCard!!
        assertEquals(screen.durationMs, dur)
        // The part of the URL after ServerState.FILES is the upload's key, and the stored bytes
        // must equal the take.
        assertArrayEquals(take, StubApi.server.state.uploads[url.substringAfter(ServerState.FILES)])
        val toCard = shadowOf(screen.application).nextStartedActivity
        assertEquals(VoiceCardActivity::class.java.name, toCard.component?.className)

        val card = Robolectric.buildActivity(VoiceCardActivity::class.java, toCard).setup().get()
        // The duration is shown in whole seconds by integer division; for example, 6100 ms is
        // shown as "6s".
        assertEquals("${dur / 1000}s", card.findViewById<TextView>(R.id.tvDuration).text.toString())
        // A freshly uploaded card shows the audit status 审核中.
        assertEquals("审核中", card.findViewById<TextView>(R.id.tvAuditStatus).text.toString())
        card.findViewById<View>(R.id.ivMore).performClick()
        card.findViewById<View>(R.id.menuDeleteCard).performClick()
        // Confirms the deletion in the dialog.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialogPositive).performClick()
        assertTrue(AppHost.waitFor(timeoutMs = 5000) { card.isFinishing })
        // Deletion clears the card both on the server account and on the member kept by
        // TokenStore.
        assertNull(account.voiceCard)
        assertNull(TokenStore.getMember()?.voiceCard)
    }

    @Test
    fun aTakeRecordedAgainAfterPlayingIsTheOneUploaded() {
        val (screen, mid) = recordScreen()
        // The first take is all 1s and the second all 2s, so the upload shows which take was sent.
        screen.audioFile!!.writeBytes(ByteArray(4096) { 1 })
        Thread.sleep(6100)
        screen.findViewById<View>(R.id.icStopRecord).performClick()
        screen.findViewById<View>(R.id.playVoiceContainer).performClick()
        // audioItem is set once playback of the first take is under way.
        assertTrue(AppHost.waitFor(timeoutMs = 5000) { screen.audioItem != null })

        // Record again resets the screen, and recording starts afresh.
        screen.findViewById<View>(R.id.recordAgain).performClick()
        screen.findViewById<View>(R.id.icStartRecord).performClick()
        assertTrue(AppHost.waitFor { screen.recording })
        val second = ByteArray(4096) { 2 }
        screen.audioFile!!.writeBytes(second)
        Thread.sleep(6100)
        screen.findViewById<View>(R.id.icStopRecord).performClick()
        screen.findViewById<View>(R.id.finish).performClick()
        assertTrue(AppHost.waitFor(timeoutMs = 5000) { screen.isFinishing })

        val (_, url) = StubApi.server.state.accounts[mid]!!.voiceCard!!
        // The stored upload matches the second take, not the first.
        assertArrayEquals(second, StubApi.server.state.uploads[url.substringAfter(ServerState.FILES)])
    }

    @Test
    fun aDeleteTheServerRefusesShowsItsErrorAndKeepsTheCardPage() {
        val (app, mid) = AppHost.signedIn()
        // The card page is opened directly, without recording first.
        val card = Robolectric.buildActivity(VoiceCardActivity::class.java, Intent(app, VoiceCardActivity::class.java)).setup().get()
        // the server no longer takes this member's token
        synchronized(StubApi.server.state) { StubApi.server.state.accounts[mid]!!.destroyed = true }
        card.findViewById<View>(R.id.ivMore).performClick()
        card.findViewById<View>(R.id.menuDeleteCard).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialogPositive).performClick()

        // The server's error message reaches the user as a toast.
        assertTrue(AppHost.waitFor(timeoutMs = 5000) { ShadowToast.getTextOfLatestToast() == "token invalid" })
        // A refused delete leaves the card page open.
        assertFalse(card.isFinishing)
    }

    @Test
    fun aTakeUnderSixSecondsIsRefused() {
        val (screen, mid) = recordScreen()
        // Stops at once, well under six seconds.
        screen.findViewById<View>(R.id.icStopRecord).performClick()

        // The too-short take is refused with a toast.
        assertTrue(AppHost.waitFor(timeoutMs = 2000) { ShadowToast.getTextOfLatestToast() == "录制时间最短6s哦" })
        // The screen returns to its start state: finish hidden, start shown, no audio file and no
        // card on the server.
        assertFalse(screen.findViewById<View>(R.id.finish).isShown)
        assertTrue(screen.findViewById<View>(R.id.icStartRecord).isShown)
        assertNull(screen.audioFile)
        assertNull(StubApi.server.state.accounts[mid]!!.voiceCard)
    }
}
