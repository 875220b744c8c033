/*
 * Drives the masked voice match end to end on Robolectric against StubApi's server. A signed-in
 * member waits on the match screen, a second account starts a match from another device, and the
 * app opens the call page, whose engine shadow must already sit in the call's channel. Every case
 * but the last starts from matched(), which returns the InCall the case then acts on. Four cases
 * end through hangUpShowsAssessment(), which taps hang-up and hands back the assessment dialog.
 * Server state is read through waitFor, which checks under the state's lock.
 */
package com.zentafen.match

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.live.voicebar.App
import com.live.voicebar.AppHost
import com.live.voicebar.StubApi
import com.live.voicebar.analytics.cache.ShadowMMKV
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.voicelive.VoiceRooms
import com.norlavio.mojito.R
import com.solvevio.voice_live.base.VoiceModel
import com.solvevio.voice_live.core.agora.ShadowRtcEngineImpl
import java.time.Duration
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog

/**
 * ShadowRtcEngineImpl can only replace the engine's behaviour because io.agora is listed as
 * instrumented; Robolectric applies shadows only to classes in instrumented packages.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAPICrypto::class, ShadowMMKV::class, ShadowRtcEngineImpl::class], instrumentedPackages = ["io.agora"])
class MaskVoiceMatchTest {

    /**
     * Both member ids, the partner's token for acting from the partner's device, the call's
     * channel name and the live call page, as matched() leaves them.
     */
    private class InCall(val me: Long, val other: Long, val otherToken: String, val channel: String, val page: MaskVoiceActivity)

    /**
     * A getter, so each use reads StubApi.server.state afresh instead of capturing it when the
     * test instance is built.
     */
    private val state get() = StubApi.server.state

    /**
     * Polls c through AppHost.waitFor and fails with what if it never holds. The check runs inside
     * synchronized(state), so even conditions that never touch the state, such as the engine's
     * channel, are read while holding the server state's lock.
     */
    private fun waitFor(what: String, step: Duration = Duration.ZERO, c: () -> Boolean) =
        assertTrue(what, AppHost.waitFor(step = step) { synchronized(state) { c() } })

    /**
     * Extracts the shadow of whatever engine VoiceModel holds at the moment of the call, so each
     * use sees the current engine, not one cached earlier.
     */
    private fun rtc(): ShadowRtcEngineImpl = Shadow.extract(VoiceModel.instance.getEngine())

    /** The match screen opened as the assessment's "again" opens it, a second member matched, the call page it starts. */
    private fun matched(): InCall {
        val (app, me) = AppHost.signedIn()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        assertTrue("on the push socket", StubApi.onPushSocket(me))
        val matching = Robolectric.buildActivity(MaskVoiceMatchActivity::class.java,
            Intent(app, MaskVoiceMatchActivity::class.java).putExtra("__intent_extra", 3)).setup().get()
        // The partner's /voice_match/start is sent only once the server lists this member as
        // waiting, so the second member has someone to pair with.
        waitFor("the server holds the member waiting") { me in state.voiceMatchWaiting }
        val (other, otherToken) = StubApi.account()
        StubApi.otherDevice(otherToken, "/voice_match/start", JSONObject())

        // peekNextStartedActivity leaves the intent queued; nextStartedActivity on the next line
        // removes it, so later checks of started activities see only newer starts.
        waitFor("the call page opens") { shadowOf(app).peekNextStartedActivity() != null }
        val toCall = shadowOf(app).nextStartedActivity
        assertEquals(MaskVoiceActivity::class.java.name, toCall.component?.className)
        assertTrue(matching.isFinishing)
        // single throws unless exactly one call pairs the partner as a and this member as b, so a
        // leftover call with the same pair also fails the setup.
        val channel = synchronized(state) { state.voiceCalls.values.single { it.a == other && it.b == me }.channel }
        // The call page is built from the intent only after the engine is already in the call's
        // channel.
        waitFor("the engine joins the call's channel") { rtc().channel == channel }
        val page = Robolectric.buildActivity(MaskVoiceActivity::class.java, toCall).setup().get()
        // Tells the engine shadow the partner has joined, under the partner's Long id narrowed
        // with toInt().
        rtc().userJoined(other.toInt())
        return InCall(me, other, otherToken, channel, page)
    }

    private fun hangUpShowsAssessment(call: InCall): MaskVoiceMatchAssessDialog {
        AppHost.tap(call.page.findViewById(R.id.vBtnHangup))
        // The engine leaving the channel is awaited before the dialog, so the assessment is
        // checked only once the call is torn down; the dialog poll uses a 100 ms step.
        waitFor("the engine leaves the channel") { rtc().channel == null }
        waitFor("the assessment is shown", Duration.ofMillis(100)) { ShadowDialog.getLatestDialog() is MaskVoiceMatchAssessDialog }
        assertTrue(call.page.isFinishing)
        return ShadowDialog.getLatestDialog() as MaskVoiceMatchAssessDialog
    }

    @Test
    fun maskedMatchJoinsTheCallWithThePartnerAndHangUpAsksForAnAssessment() {
        val call = matched()
        // The page's partner is the matched account, but the shown name is a fixed masked name,
        // not the account's own; without uncovering, the assessment keeps that same name.
        assertEquals(call.other, call.page.partner?.id)
        assertEquals("神秘萤火虫", call.page.findViewById<TextView>(R.id.tvOtherName).text)

        val assess = hangUpShowsAssessment(call)
        assertEquals("神秘萤火虫", assess.findViewById<TextView>(R.id.tvOtherName).text)
        AppHost.tap(assess.findViewById(R.id.ivClose))
        assertFalse(assess.isShowing)
    }

    @Test
    fun bothUncoveredTheNoticeReachesThePartnerAndTheAssessmentNamesThem() {
        val call = matched()
        val name = synchronized(state) { state.account(call.other)!!.name }
        // The partner's device uncovers first, then this member taps uncover; with both uncovered
        // the page swaps in the partner's real account name.
        StubApi.otherDevice(call.otherToken, "/voice_match/mask_uncover", JSONObject().put("channel_name", call.channel))
        AppHost.tap(call.page.findViewById(R.id.vBtnUncoverMask))
        waitFor("the partner is named") { call.page.findViewById<TextView>(R.id.tvOtherName).text == name }
        // The uncover notice is checked as any stored message from this member to the partner.
        waitFor("the notice reaches the partner") { state.messages.values.any { it.from == call.me && it.to == call.other } }

        val assess = hangUpShowsAssessment(call)
        assertEquals(name, assess.findViewById<TextView>(R.id.tvOtherName).text)
        val avatar = assess.findViewById<android.widget.ImageView>(R.id.otherAvatar)
        assertTrue("the avatar shows its placeholder shape, with or without a picture", avatar.background != null)
        AppHost.tap(avatar)
        // Tapping the uncovered partner's avatar starts the member detail page, read from the
        // application's started activities.
        assertEquals(com.live.voicebar.ui.member.detailv5.MemberDetailV5Activity::class.java.name, shadowOf(call.page.application).nextStartedActivity?.component?.className)
    }

    @Test
    fun theMatchedCallJoinsAsASpeaker() {
        matched()
        assertEquals("joined as Agora's broadcaster", 1, rtc().role)
    }

    @Test
    fun theMicButtonTurnsMyOwnMicOffAndOnAndThePartnerStaysHeard() {
        val call = matched()
        val mic = call.page.findViewById<View>(R.id.vBtnMic)
        AppHost.tap(mic)
        assertEquals("麦克风关", call.page.findViewById<TextView>(R.id.tvMic).text)
        // Mic off is checked on the engine's recording volume, 0 when off and 100 when back on,
        // while remote audio stays unmuted both times.
        waitFor("my mic goes off") { rtc().recordingVolume == 0 }
        assertFalse("the partner is still heard", rtc().isRemoteAudioMuted)
        AppHost.tap(mic)
        assertEquals("麦克风开", call.page.findViewById<TextView>(R.id.tvMic).text)
        waitFor("my mic is back") { rtc().recordingVolume == 100 }
        assertFalse("the partner is still heard", rtc().isRemoteAudioMuted)
    }

    @Test
    fun micAndSoundToggleAChoiceShowsItsResultAndAgainOpensTheMatchScreen() {
        val call = matched()
        // Both VoiceMatchMgr flags are captured before the taps, so the check holds whatever
        // values an earlier case left; the mic and sound taps together must flip each one.
        val (muted, ready) = VoiceMatchMgr.timeoutFlag to VoiceMatchMgr.ready
        AppHost.tap(call.page.findViewById(R.id.vBtnMic))
        AppHost.tap(call.page.findViewById(R.id.vBtnSound))
        assertEquals(listOf(!muted, !ready), listOf(VoiceMatchMgr.timeoutFlag, VoiceMatchMgr.ready))

        val assess = hangUpShowsAssessment(call)
        // Picking the general rating must reveal finalContainer before continueMatch is tapped.
        AppHost.tap(assess.findViewById(R.id.general))
        waitFor("the choice shows its result", Duration.ofMillis(100)) { assess.findViewById<View>(R.id.finalContainer).visibility == View.VISIBLE }
        AppHost.tap(assess.findViewById(R.id.continueMatch))
        // The call page is finishing, so the restarted match screen is looked for among the
        // application's started activities.
        val app = RuntimeEnvironment.getApplication()
        waitFor("again opens the match screen", Duration.ofMillis(100)) { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(MaskVoiceMatchActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun aVoiceRoomEnteredAfterTheCallKeepsItsChannel() {
        val call = matched()
        // The assessment is dismissed without a choice before an ordinary voice room is entered.
        hangUpShowsAssessment(call).dismiss()
        VoiceRooms.enter(call.page.application as App, VoiceRooms.otherRoom("after the call"))
        waitFor("the engine joins the room's channel") { rtc().channel != null }
        val channel = rtc().channel
        // Ten seconds of main-looper time let any delayed work queued by the ended call run. The
        // following two seconds of polling must find the engine still in the room's channel, so
        // waitFor is expected to return false.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertFalse("the ended call takes the engine out of the room", AppHost.waitFor(timeoutMs = 2000) { rtc().channel != channel })
        VoiceRooms.leaveAny()
    }

    @Test
    fun theMatchScreensBackLeavesTheQueue() {
        val (app, me) = AppHost.signedIn()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val matching = Robolectric.buildActivity(MaskVoiceMatchActivity::class.java,
            Intent(app, MaskVoiceMatchActivity::class.java).putExtra("__intent_extra", 3)).setup().get()
        waitFor("the server holds the member waiting") { me in state.voiceMatchWaiting }
        AppHost.tap(matching.findViewById(R.id.ivBack))
        assertTrue(matching.isFinishing)
        waitFor("the server lets the member go") { me !in state.voiceMatchWaiting }
    }
}
