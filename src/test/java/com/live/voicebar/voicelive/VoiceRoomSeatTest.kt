package com.live.voicebar.voicelive

import android.view.View
import com.live.voicebar.analytics.cache.ShadowMMKV
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.voicelive.VoiceRooms.asOwner
import com.live.voicebar.voicelive.VoiceRooms.rtc
import com.live.voicebar.voicelive.VoiceRooms.visit
import com.live.voicebar.voicelive.VoiceRooms.waitFor
import com.live.voicebar.voicelive.utils.VoiceLiveMgr
import com.norlavio.mojito.R
import com.solvevio.voice_live.core.agora.ShadowRtcEngineImpl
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
import org.robolectric.shadows.ShadowToast

/** The rules a visitor meets: a taken seat; leaving or being kicked frees the seat and closes the page; a chat ban is told. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAPICrypto::class, ShadowMMKV::class, ShadowRtcEngineImpl::class], instrumentedPackages = ["io.agora"])
class VoiceRoomSeatTest {
    @After
    fun leave() = VoiceRooms.leaveAny()

    @Test
    fun aTakenSeatSeatsTheVisitorWhereTheServerSays() {
        val (_, me, room, page) = visit("夜聊小屋", seated = 2)
        val sitter = room.seats[2].mid
        VoiceLiveMgr.upMic(page, 2)
        assertTrue(waitFor { room.seats[3].mid == me })
        assertEquals(sitter, room.seats[2].mid)
        assertTrue(waitFor { VoiceLiveMgr.roomDetail?.findMicByUid(me)?.pos == 3 })
        assertEquals(sitter, VoiceLiveMgr.roomDetail?.findMicByPos(2)?.resolveMember(VoiceLiveMgr.roomDetail)?.id)
    }

    @Test
    fun leavingTheRoomFreesTheSeat() {
        val (_, me, room, page) = visit("夜聊小屋")
        VoiceLiveMgr.upMic(page, 1)
        assertTrue(waitFor { room.seats[1].mid == me })
        page.findViewById<View>(R.id.btnQuit).performClick()
        assertTrue(waitFor { room.seats[1].mid == 0L && me !in room.members })
        assertTrue(waitFor { page.isFinishing && rtc().channel == null })
        assertFalse(VoiceLiveMgr.isInRoom)
    }

    @Test
    fun aKickedVisitorIsSentOut() {
        val (_, me, room, page) = visit("夜聊小屋")
        VoiceLiveMgr.upMic(page, 1)
        assertTrue(waitFor { room.seats[1].mid == me && StubApi.server.roomSocket.listeners(room.id).isNotEmpty() })
        asOwner(room, "/voicelive/kick_user", JSONObject().put("sid", room.id).put("target_mid", me).put("kick_type", 1))
        assertTrue(waitFor { page.isFinishing && rtc().channel == null })
        assertEquals("你已被踢出房间", ShadowToast.getTextOfLatestToast())
        assertEquals(0L, room.seats[1].mid)
    }

    @Test
    fun aChatBannedVisitorIsTold() {
        val (_, me, room) = visit("夜聊小屋")
        assertTrue(waitFor { me in room.members && StubApi.server.roomSocket.listeners(room.id).isNotEmpty() })
        asOwner(room, "/voicelive/set_room_ban", JSONObject().put("sid", room.id).put("target_mid", me).put("status", 1))
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == "你已被禁言，暂时无法发送消息" })
    }
}
