/*
 * Checks the seat and membership rules a visitor meets in another member's room by driving the
 * page, the room socket and StubApi.server together. Each case opens a visit and then acts either
 * from the page, by taps or VoiceLiveMgr.upMicNoAlert, or as the owner through asOwner. It then
 * waits for the server's room and the page to agree. Owner actions reach the page over the room
 * socket, so cases that use them first wait for a listener on the room id. Seat 0 is the owner's,
 * and a mid of 0 marks a free seat.
 */
package com.live.voicebar.voicelive

import android.view.View
import com.live.voicebar.analytics.cache.ShadowMMKV
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.voicelive.VoiceRooms.asOwner
import com.live.voicebar.voicelive.VoiceRooms.onScreen
import com.live.voicebar.voicelive.VoiceRooms.rtc
import com.live.voicebar.voicelive.VoiceRooms.visit
import com.live.voicebar.voicelive.VoiceRooms.waitFor
import com.live.voicebar.voicelive.ui.membersview.fixedmic.VLFixedMicView
import com.live.voicebar.voicelive.utils.VoiceLiveMgr
import com.live.voicebar.voicelive.module.notification.KeepConnectionFactory
import org.robolectric.Shadows.shadowOf
import com.norlavio.mojito.R
import com.solvevio.voice_live.core.agora.ShadowRtcEngineImpl
import com.live.voicebar.AppHost
import com.live.voicebar.StubApi
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.FixedMicSlot

/**
 * The rules a visitor meets: a taken seat; leaving or being kicked frees the seat and closes the page; a chat ban is told.
 * The page's seats: take, move, leave, apply (the owner agrees); the count follows the members.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAPICrypto::class, ShadowMMKV::class, ShadowRtcEngineImpl::class], instrumentedPackages = ["io.agora"])
class VoiceRoomSeatTest {
    /**
     * Runs after every case, so a room still hosted is left before the next case starts.
     */
    @After
    fun leave() = VoiceRooms.leaveAny()

    @Test
    fun theKeepAliveServiceIsBoundInTheRoomOnly() {
        val (app, me, room, page) = visit("夜聊小屋")
        // The lambda re-reads the app's bound connections on each call, so the same check proves
        // the keep-alive connection is there inside the room and gone after quitting.
        val bound = { shadowOf(app).boundServiceConnections.any { it is KeepConnectionFactory.KeepServiceConnection } }
        assertTrue(waitFor { me in room.members && bound() })
        AppHost.tap(page.findViewById(R.id.btnQuit))
        // Quitting must both finish the page and unbind; either one alone fails the wait.
        assertTrue(waitFor { page.isFinishing && !bound() })
    }

    @Test
    fun theOwnersLeaveClosesTheRoomForAll() {
        val (_, me, room, page) = visit("夜聊小屋")
        assertTrue(waitFor { me in room.members && StubApi.server.roomSocket.listeners(room.id).isNotEmpty() })
        // report_room_from is the leave call; sent by the owner, it closes the room for everyone,
        // and the page shows this by finishing and dropping its voice channel.
        asOwner(room, "/voicelive/report_room_from", JSONObject().put("sid", room.id))
        assertTrue(waitFor { page.isFinishing && rtc().channel == null })
        assertEquals("营地已关闭", ShadowToast.getTextOfLatestToast())
        assertTrue(room.closed)
    }

    @Test
    fun aTakenSeatSeatsTheVisitorWhereTheServerSays() {
        // seated = 2 puts other members on seats 1 and 2, so seat 2 is taken before the visitor
        // asks for it.
        val (_, me, room, page) = visit("夜聊小屋", seated = 2)
        val sitter = room.seats[2].mid
        // upMicNoAlert asks for seat 2 without the confirm dialog.
        VoiceLiveMgr.upMicNoAlert(page, 2)
        // The server seats the visitor on seat 3 instead, the one after the two taken seats, and
        // the earlier sitter keeps seat 2.
        assertTrue(waitFor { room.seats[3].mid == me })
        assertEquals(sitter, room.seats[2].mid)
        // The page's own room detail must follow the server: the visitor at pos 3, and seat 2
        // still resolving to its sitter.
        assertTrue(waitFor { VoiceLiveMgr.roomDetail?.findMicByUid(me)?.pos == 3 })
        assertEquals(sitter, VoiceLiveMgr.roomDetail?.findMicByPos(2)?.resolveMember(VoiceLiveMgr.roomDetail)?.id)
    }

    @Test
    fun leavingTheRoomFreesTheSeat() {
        val (_, me, room, page) = visit("夜聊小屋")
        VoiceLiveMgr.upMicNoAlert(page, 1)
        assertTrue(waitFor { room.seats[1].mid == me })
        AppHost.tap(page.findViewById(R.id.btnQuit))
        // Quitting from a seat must clear both the seat's mid and the server's member list, not
        // just close the page.
        assertTrue(waitFor { room.seats[1].mid == 0L && me !in room.members })
        assertTrue(waitFor { page.isFinishing && rtc().channel == null })
        assertFalse(VoiceLiveMgr.isInRoom)
    }

    @Test
    fun aKickedVisitorIsSentOut() {
        val (_, me, room, page) = visit("夜聊小屋")
        VoiceLiveMgr.upMicNoAlert(page, 1)
        assertTrue(waitFor { room.seats[1].mid == me && StubApi.server.roomSocket.listeners(room.id).isNotEmpty() })
        // kick_type 1 puts the visitor out of the room, so the page finishes, drops its channel
        // and shows the kick toast.
        asOwner(room, "/voicelive/kick_user", JSONObject().put("sid", room.id).put("target_mid", me).put("kick_type", 1))
        assertTrue(waitFor { page.isFinishing && rtc().channel == null })
        assertEquals("你已被踢出房间", ShadowToast.getTextOfLatestToast())
        // The kick also frees the seat the visitor held.
        assertEquals(0L, room.seats[1].mid)
    }

    @Test
    fun aChatBannedVisitorIsTold() {
        val (_, me, room) = visit("夜聊小屋")
        assertTrue(waitFor { me in room.members && StubApi.server.roomSocket.listeners(room.id).isNotEmpty() })
        // status 1 bans the visitor's chat; the page only tells it by toast and stays open.
        asOwner(room, "/voicelive/set_room_ban", JSONObject().put("sid", room.id).put("target_mid", me).put("status", 1))
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == "你已被禁言，暂时无法发送消息" })
    }

    /** Taps a free seat of the page and confirms the dialog it shows. */
    private fun tapSeat(seat: FixedMicSlot) {
        // vClick is the free seat's tap area; it opens a confirm dialog whose positive button
        // sends the request.
        AppHost.tap(seat.avatarView.findViewById(R.id.vClick))
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ZYDialog_positive_btn))
    }

    @Test
    fun aVisitorTakesMovesToAndLeavesASeatOfThePage() {
        val (_, me, room, page) = visit("夜聊小屋")
        // binding holds each fixed seat's slot: vMicHost for the owner, then vMicUser slots for
        // the others.
        val seats = page.findViewById<VLFixedMicView>(R.id.fixedMicView).binding
        tapSeat(seats.vMicUser2)
        assertTrue(waitFor { room.seats[2].mid == me && seats.vMicUser2.matchesUser(me) })
        // Tapping a second free seat while seated moves the visitor there without a dialog and
        // frees the first seat on the server.
        AppHost.tap(seats.vMicUser5.avatarView.findViewById(R.id.vClick))
        assertTrue(waitFor { room.seats[5].mid == me && room.seats[2].mid == 0L && seats.vMicUser5.matchesUser(me) })
        // Tapping one's own avatar opens the member card, whose down-mic button shows only once
        // the card has laid out.
        AppHost.tap(seats.vMicUser5.avatarView.findViewById(R.id.vUser))
        assertTrue(waitFor { ShadowDialog.getLatestDialog().findViewById<View>(R.id.vBtnDownMic)?.isShown == true })
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.vBtnDownMic))
        assertTrue(waitFor { room.seats[5].mid == 0L && !seats.vMicUser5.matchesUser(me) })
    }

    @Test
    fun aVisitorAppliesForASeatAndSitsOnceTheOwnerAgrees() {
        val (_, me, room, page) = visit("夜聊小屋")
        assertTrue(waitFor { StubApi.server.roomSocket.listeners(room.id).isNotEmpty() })
        // mic_mode 1 switches the room to apply mode, and the page learns of it over the socket as
        // isUpMic.
        asOwner(room, "/voicelive/set_mic_mode", JSONObject().put("sid", room.id).put("mic_mode", 1))
        assertTrue(waitFor { VoiceLiveMgr.roomJson?.isUpMic == true })
        val seats = page.findViewById<VLFixedMicView>(R.id.fixedMicView).binding
        tapSeat(seats.vMicUser3)
        // In apply mode the seat tap files an application instead of seating the visitor.
        assertTrue(waitFor { me in room.micApplies && ShadowToast.getTextOfLatestToast() == "申请成功" })
        assertFalse(VoiceLiveMgr.roomDetail!!.hasMic(me))
        // The owner agrees to seat position 3, the seat the visitor applied for, and this seats
        // the visitor there.
        asOwner(room, "/voicelive/submit_param", JSONObject().put("sid", room.id).put("target_mid", me).put("pos", 3).put("action", "agree"))
        assertTrue(waitFor { room.seats[3].mid == me && seats.vMicUser3.matchesUser(me) })
    }

    @Test
    fun theOwnersSeatShowsTheOwnersFlag() {
        val (_, _, _, page) = visit("夜聊小屋")
        val seats = page.findViewById<VLFixedMicView>(R.id.fixedMicView).binding
        // The owner's seat shows the role flag once the room data has bound.
        assertTrue(waitFor { seats.vMicHost.avatarView.findViewById<View>(R.id.vFlagRole).isShown })
    }

    @Test
    fun theMembersListLabelsTheOwnersSeat() {
        val (_, _, _, page) = visit("夜聊小屋")
        val members = page.findViewById<View>(R.id.membersView)
        // findText matches a whole TextView text, so the label must be exactly 房主.
        assertTrue(waitFor { VoiceRooms.findText(members, "房主")?.isShown == true })
    }

    @Test
    fun theCountFollowsTheMembers() {
        val (_, me, room, page) = visit("夜聊小屋")
        assertTrue(waitFor { StubApi.server.roomSocket.listeners(room.id).isNotEmpty() })
        // Two members to start: the owner and the visitor.
        assertTrue(onScreen(page, "2人"))
        val (_, token) = StubApi.account()
        // A fresh account joins from another device, so the count rises to 3 over the socket; it
        // falls back to 2 when the same token leaves with report_room_from.
        StubApi.otherDevice(token, "/voicelive/join_room", JSONObject().put("sid", room.id))
        assertTrue(onScreen(page, "3人"))
        StubApi.otherDevice(token, "/voicelive/report_room_from", JSONObject().put("sid", room.id))
        assertTrue(onScreen(page, "2人"))
    }
}
