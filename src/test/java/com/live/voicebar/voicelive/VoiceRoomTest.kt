/*
 * Drives the room flows a member meets from end to end: creating a room and joining its voice
 * channel, a seat, chat, gifts, the happy coin and pay sheets, user cards, invites, enter tips,
 * the notice page and topic tags. Pages are built by Robolectric from the intents the app starts.
 * Checks read both the page's views and StubApi.server's state under its lock. The sheet cases use
 * NATIVE graphics and draw the window frame by frame before touching anything. Two cases release
 * the app's room socket first, so that the visit opens one for its own member.
 */
package com.live.voicebar.voicelive

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.live.voicebar.analytics.cache.ShadowMMKV
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.voicelive.VoiceRooms.findText
import com.live.voicebar.voicelive.VoiceRooms.lobby
import com.live.voicebar.voicelive.VoiceRooms.onScreen
import com.live.voicebar.voicelive.VoiceRooms.ownRoom
import com.live.voicebar.voicelive.VoiceRooms.rtc
import com.live.voicebar.voicelive.VoiceRooms.signedInStart
import com.live.voicebar.voicelive.VoiceRooms.visit
import com.live.voicebar.voicelive.VoiceRooms.started
import com.live.voicebar.voicelive.VoiceRooms.state
import com.live.voicebar.voicelive.VoiceRooms.waitFor
import com.live.voicebar.voicelive.ui.create.VoiceLiveCreatePage
import com.live.voicebar.voicelive.extra_ref.uisupport.sheet.ZYSheetLayout
import com.live.voicebar.voicelive.ui.room.VoiceLiveRoomAty
import com.live.voicebar.voicelive.ui.setting.VoiceLiveNoticeEditPage
import com.live.voicebar.voicelive.ui.topictag.SelectTopicTagSheet
import com.live.voicebar.voicelive.utils.VoiceLiveHelper
import com.live.voicebar.voicelive.utils.VoiceLiveMgr
import com.live.voicebar.AppHost
import com.live.voicebar.StubApi
import com.live.voicebar.stub.server.Room
import com.live.voicebar.voicelive.ui.coin.VLHappyCoinBuySheet
import com.live.voicebar.voicelive.ui.dialog.VoiceLiveUserInfoDialog
import com.live.voicebar.voicelive.ui.membersview.fixedmic.VLFixedMicView
import org.robolectric.shadows.ShadowDialog
import com.norlavio.mojito.R
import com.solvevio.voice_live.core.agora.MyRtcThread
import com.solvevio.voice_live.core.socket.LiveConnection
import com.solvevio.voice_live.core.agora.ShadowRtcEngineImpl
import io.agora.rtc.Constants
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import unnamed.IntentKeys
import unnamed.SocketClient
import org.json.JSONObject
import java.time.Duration

/** A room made on the create page, then a visitor's seat, chat line and gift, as the room page sends them. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAPICrypto::class, ShadowMMKV::class, ShadowRtcEngineImpl::class], instrumentedPackages = ["io.agora"])
class VoiceRoomTest {
    /**
     * Runs after every case, so a room still hosted is left before the next case starts.
     */
    @After
    fun leave() = VoiceRooms.leaveAny()

    @Test
    fun aHappyCoinGiftGoesOutAfterBuyingCards() {
        val (_, me, room, page) = visit("夜聊小屋")
        // Fifty coins give the member enough to pay for happy coin cards.
        synchronized(state) { state.account(me)!!.coins = 50 }
        page.findViewById<View>(R.id.btnGift).performClick()
        assertTrue(onScreen(page, "欢乐糖"))
        (findText(page.window.decorView, "欢乐糖")!!.parent as View).performClick()
        // With no happy coins, sending the 欢乐糖 gift opens the buy sheet instead of sending.
        page.findViewById<View>(R.id.vBtnSend).performClick()
        assertTrue(waitFor { ShadowDialog.getLatestDialog() is VLHappyCoinBuySheet })
        // Buying trades coins for happy coins: the shown balance becomes 50 while coins fall from
        // 50 to 45, so the cards cost 5 coins.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnBuy).performClick()
        assertTrue(waitFor { page.findViewById<TextView>(R.id.tvHappyCoin).text == "50" })
        assertEquals(45L, synchronized(state) { state.account(me)!!.coins })
        // The second send goes out; happy coins fall from 50 to 45, so this gift costs 5 happy
        // coins and no further coins.
        page.findViewById<View>(R.id.vBtnSend).performClick()
        assertTrue(waitFor { room.gifts.any { it.optLong("from") == me } })
        assertEquals(45L, synchronized(state) { state.account(me)!!.happyCoins })
    }

    /** Waits for [what] while the page is drawn frame by frame, as a screen is (a sheet slides only while drawn). */
    private fun drawnUntil(page: VoiceLiveRoomAty, what: () -> Boolean): Boolean {
        // The frame is one bitmap the size of the window, reused for every draw below.
        val frame = Canvas(Bitmap.createBitmap(page.window.decorView.width, page.window.decorView.height, Bitmap.Config.ARGB_8888))
        // Each 50 ms step draws one frame and then checks, so the check sees the state after that
        // frame.
        return AppHost.waitFor(step = Duration.ofMillis(50)) { page.window.decorView.draw(frame); what() }
    }

    /** Whether [v] shows whole on a sheet that has come to rest (a sliding sheet takes no touch). */
    private fun restsWhole(v: View?) = v != null && Rect().let { v.getGlobalVisibleRect(it) && it.height() == v.height } &&
        generateSequence(v.parent) { it.parent }.filterIsInstance<ZYSheetLayout>().none { it.animating }

    /** Gift → 花 → 赠送 with no coins: the buy sheet, once its products are laid out and its pay buttons show. */
    /** A room of [me]'s own, [me] on the owner's seat, with [others] in it too. */
    private fun openBuySheet(page: VoiceLiveRoomAty, me: Long) {
        // Zero coins make the send below open the buy sheet.
        synchronized(state) { state.account(me)!!.coins = 0 }
        page.findViewById<View>(R.id.btnGift).performClick()
        assertTrue(onScreen(page, "花"))
        (findText(page.window.decorView, "花")!!.parent as View).performClick()
        // The send button must rest whole before it is tapped, because a sheet still sliding takes
        // no touch.
        assertTrue(drawnUntil(page) { restsWhole(page.findViewById(R.id.vBtnSend)) })
        AppHost.tap(page.findViewById(R.id.vBtnSend))
        // The buy sheet counts as ready once its list holds one row per product in the server
        // state and the Alipay button rests whole.
        drawnUntil(page) { page.findViewById<ViewGroup>(R.id.rvProducts).childCount == state.products.size && restsWhole(page.findViewById(R.id.btnAlipay)) }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theBuySheetForAGiftShowsWholeAndEachPayMakesItsUnpaidOrder() {
        val (_, me, _, page) = visit("充值小屋")
        openBuySheet(page, me)
        // Without WeChat installed the tap only toasts, yet an order is still made.
        AppHost.tap(page.findViewById(R.id.btnWechat))
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == "未安装微信" })
        AppHost.tap(page.findViewById(R.id.btnAlipay))
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == "支付失败" })
        // Orders are compared in the order they were made: one wxpay and one alipay, neither paid.
        assertEquals(listOf("wxpay" to false, "alipay" to false), synchronized(state) { state.orders.values.filter { it.mid == me }.map { it.payType to it.paid } })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aTouchAboveTheBuySheetClosesItAndTheGiftSheetTakesTapsAgain() {
        val (_, me, _, page) = visit("充值小屋")
        openBuySheet(page, me)
        // This is the y of the top of the pay buttons' container, in window coordinates.
        val top = IntArray(2).also { (page.findViewById<View>(R.id.btnWechat).parent as View).getLocationInWindow(it) }[1]
        // Touches the middle of the strip above the sheet at half that height; for example, a top
        // of 1000 px gives a touch at y 500.
        AppHost.touchAt(page.window.decorView, page.window.decorView.width / 2f, top / 2f)
        // The touch closes the buy sheet, so its WeChat button leaves the view tree.
        assertTrue(drawnUntil(page) { page.findViewById<View>(R.id.btnWechat) == null })
        // Clears the last toast so that the next wait sees only a toast made after this tap.
        ShadowToast.reset()
        AppHost.tap(page.findViewById(R.id.vBtnSend))
        // The gift sheet beneath takes the send tap again: the low-balance toast shows and the buy
        // sheet opens once more.
        assertTrue(drawnUntil(page) { ShadowToast.getTextOfLatestToast() == "余额不足，请先充值" && page.findViewById<View>(R.id.btnWechat) != null })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    fun aTouchOnTheGiftPanelKeepsItAndATouchAboveItClosesIt() {
        val (_, _, _, page) = visit("礼物小屋")
        AppHost.tap(page.findViewById(R.id.btnGift))
        assertTrue(drawnUntil(page) { restsWhole(page.findViewById(R.id.vBtnSend)) })
        // vDivide lies on the gift panel, so a tap on it must leave the panel open.
        AppHost.tap(page.findViewById(R.id.vDivide))
        assertTrue(restsWhole(page.findViewById(R.id.vBtnSend)))
        // The seat view lies above the panel, so a tap there closes the panel.
        AppHost.tap(page.findViewById(R.id.fixedMicView))
        assertTrue(drawnUntil(page) { page.findViewById<View>(R.id.vBtnSend) == null })
    }

    @Test
    fun theOwnersManagerInviteGoesOutFromTheDialogsButton() {
        val (app, me) = signedInStart()
        val other = StubApi.account().first
        // The other account is made a room member so that the owner can open its card.
        val room = ownRoom(me, other)
        val page = VoiceRooms.enter(app, room)
        // The card's actions need the page connected to the room.
        assertTrue(waitFor { VoiceLiveMgr.roomData.isSelfConnected })
        page.openUserCard(other)
        assertTrue(waitFor { (ShadowDialog.getLatestDialog() as? VoiceLiveUserInfoDialog)?.isShowing == true })
        // Each click opens the next dialog, so every step looks up the newest one: the card, its
        // more menu, then the confirm dialog.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.vBtnMore).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.vItemInviteManager).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ZYDialog_positive_btn).performClick()
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == "邀请已发送，成员同意后即可成为管理员~" })
    }

    @Test
    fun createdRoomOpensAndJoinsItsVoiceChannel() {
        val (app, me) = signedInStart()
        VoiceLiveHelper.jumpToCreatePage(lobby())
        // The create page is built from the intent the helper started.
        val create = Robolectric.buildActivity(VoiceLiveCreatePage::class.java, started(app, VoiceLiveCreatePage::class.java)).setup().get()
        create.findViewById<EditText>(R.id.etInput).setText("周末读书会")
        create.findViewById<View>(R.id.btnCreate).performClick()
        val toRoom = started(app, VoiceLiveRoomAty::class.java)
        // single fails unless exactly one room belongs to the member, so one create click must
        // make exactly one room.
        val room = synchronized(state) { state.rooms.values.single { it.owner == me } }
        assertEquals("周末读书会", room.title)
        // The room page's intent carries the new room's id; 0 is the fallback when the extra is
        // absent.
        assertEquals(room.id, toRoom.getLongExtra(IntentKeys.roomIdKey(), 0))
        val page = Robolectric.buildActivity(VoiceLiveRoomAty::class.java, toRoom).setup().get()
        assertTrue(waitFor { page.findViewById<TextView>(R.id.tvTitle).text == "周末读书会" })
        // The owner joins a channel named by the room id as text, in the broadcaster role.
        assertTrue(waitFor { rtc().channel == room.id.toString() && rtc().role == Constants.CLIENT_ROLE_BROADCASTER })
        // The join success must be logged under the RTC thread's tag with the room id in the
        // message.
        assertTrue(ShadowLog.getLogsForTag(MyRtcThread.TAG).any { "onJoinChannelSuccess" in it.msg && room.id.toString() in it.msg })
        // Opening the room finishes the create page.
        assertTrue(create.isFinishing)
    }

    @Test
    fun visitorTakesASeatChatsAndSendsAGift() {
        val (_, me, room, page) = visit("夜聊小屋")
        assertTrue(waitFor { rtc().channel == room.id.toString() && me in room.members })
        // A visitor first joins the channel in the audience role.
        assertEquals(Constants.CLIENT_ROLE_AUDIENCE, rtc().role)

        VoiceLiveMgr.upMicNoAlert(page, 2)
        // Taking seat 2 switches the engine to the broadcaster role.
        assertTrue(waitFor { room.seats[2].mid == me && rtc().role == Constants.CLIENT_ROLE_BROADCASTER })

        val input = page.findViewById<View>(R.id.inputView)
        input.findViewById<EditText>(R.id.etInput).setText("大家好")
        input.findViewById<View>(R.id.btnSend).performClick()
        // The chat line must reach the server's room chat and also show on the page.
        assertTrue(waitFor { room.chat.any { "大家好" in it.toString() } })
        assertTrue(onScreen(page, "大家好"))

        synchronized(state) { state.account(me)!!.coins = 50 }
        page.findViewById<View>(R.id.btnGift).performClick()
        assertTrue(onScreen(page, "花"))
        (findText(page.window.decorView, "花")!!.parent as View).performClick()
        page.findViewById<View>(R.id.vBtnSend).performClick()
        assertTrue(waitFor { room.gifts.any { it.optLong("from") == me } })
        // Sending the 花 gift takes one coin: 50 before, 49 after.
        assertEquals(49L, synchronized(state) { state.account(me)!!.coins })
        assertTrue(onScreen(page, "赠送了礼物 花 x1"))
        assertEquals("送礼成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theCardsFollowLabelTurnsOnFollowing() {
        val (_, me, room, page) = visit("关注小屋")
        assertTrue(waitFor { VoiceLiveMgr.roomData.isInitialized })
        AppHost.tap(page.findViewById<VLFixedMicView>(R.id.fixedMicView).binding.vMicHost.avatarView.findViewById(R.id.vUser))
        assertTrue(waitFor { (ShadowDialog.getLatestDialog() as? VoiceLiveUserInfoDialog)?.isShowing == true })
        // The card shows one of two follow labels; first picks the one that is shown and throws if
        // neither is.
        val follow = listOf(R.id.vOpFollow, R.id.vOpFollowV2).map { ShadowDialog.getLatestDialog().findViewById<TextView>(it) }.first { it.isShown }
        assertEquals("+关注", follow.text.toString())
        AppHost.tap(follow)
        // The follow reaches the server first, then the label turns to 已关注.
        assertTrue(waitFor { state.follows(me, room.owner) })
        assertTrue(waitFor { follow.text.toString() == "已关注" })
    }

    @Test
    fun anInvitedMemberAcceptsAndIsAmongTheManagers() {
        // the app's room socket was opened with an earlier test's member: closed, this member's visit opens its own
        (LiveConnection::class.java.getDeclaredField("socketClient").apply { isAccessible = true }.get(LiveConnection.instance) as SocketClient).release()
        val (_, me, room, _) = visit("管理小屋")
        // The wait looks for this member's id among the listeners, not just any listener, because
        // the socket must belong to this member.
        assertTrue(waitFor { me in StubApi.server.roomSocket.listeners(room.id) })
        // request_cp_bind from the owner sends the manager invite, which the page shows as a
        // dialog with an accept button.
        VoiceRooms.asOwner(room, "/voicelive/request_cp_bind", JSONObject().put("sid", room.id).put("target_mid", me))
        assertTrue(waitFor { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.ZYDialog_positive_btn)?.text == "接受邀请" })
        val invite = ShadowDialog.getLatestDialog()
        AppHost.tap(invite.findViewById(R.id.ZYDialog_positive_btn))
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == "已成为管理员~" })
        // Accepting also closes the invite dialog.
        assertFalse(invite.isShowing)
        // The manager list is read from the owner's device, and its data.list ids must be exactly
        // this one member.
        val managers = VoiceRooms.asOwner(room, "/voicelive/get_manager_list", JSONObject().put("sid", room.id)).getJSONObject("data").getJSONArray("list")
        assertEquals(listOf(me), (0 until managers.length()).map { managers.getJSONObject(it).getLong("id") })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theEnterTipsLevelsWordOpensTheLevelPage() {
        val (app, me) = signedInStart()
        val room = ownRoom(me)
        val page = VoiceRooms.enter(app, room)
        assertTrue(waitFor { StubApi.server.roomSocket.listeners(room.id).isNotEmpty() })
        // A second fresh account joins from another device, which puts an enter tip on the owner's
        // page.
        StubApi.otherDevice(StubApi.account().second, "/voicelive/join_room", JSONObject().put("sid", room.id))
        // The tip is looked for across all of the window's texts, polled every 100 ms.
        assertTrue(AppHost.waitFor(step = Duration.ofMillis(100)) { "进来陪你聊天啦" in VoiceRooms.texts(page.window.decorView).joinToString() })
        AppHost.tap(page.findViewById(R.id.btnTip))
        // The tip's button opens the browser on the level page.
        assertTrue(started(app, com.live.voicebar.ui.webview.BrowserActivity::class.java).getStringExtra("url")!!.endsWith("/live/level"))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aMemberInvitedToASeatAgreesInTheChatAndSits() {
        (LiveConnection::class.java.getDeclaredField("socketClient").apply { isAccessible = true }.get(LiveConnection.instance) as SocketClient).release()
        // The socket released just above lets this visit open one as this member, and the wait
        // below checks for its id.
        val (_, me, room, page) = visit("夜聊小屋")
        assertTrue(waitFor { me in StubApi.server.roomSocket.listeners(room.id) })
        // lock_mic_position with pos 0, sent by the owner, invites the member to a seat; the
        // invite shows in the chat with an agree word.
        VoiceRooms.asOwner(room, "/voicelive/lock_mic_position", JSONObject().put("sid", room.id).put("target_mid", me).put("pos", 0))
        assertTrue(onScreen(page, "邀请你上麦"))
        AppHost.tap(findText(page.window.decorView, "同意")!!)
        // Agreeing seats the member on a seat other than the owner's (pos > 0), both on the server
        // and in the page's room detail.
        assertTrue(waitFor { room.seats.any { it.pos > 0 && it.mid == me } && VoiceLiveMgr.roomDetail!!.hasMic(me) })
    }

    /** The member's own room, and its notice page opened from the room's more-menu. */
    private fun ownRoomsNoticePage(): Pair<Room, VoiceLiveNoticeEditPage> {
        val (app, me) = signedInStart()
        val room = ownRoom(me)
        val page = VoiceRooms.enter(app, room)
        // The more menu needs the room data, so it is opened only after the data is initialized.
        assertTrue(waitFor { VoiceLiveMgr.roomData.isInitialized })
        AppHost.tap(page.findViewById(R.id.btnMore))
        AppHost.tap(page.findViewById(R.id.btnEditNotice))
        // The notice page is built from the intent the more menu's edit row starts.
        return room to Robolectric.buildActivity(VoiceLiveNoticeEditPage::class.java, started(app, VoiceLiveNoticeEditPage::class.java)).setup().get()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theOwnerSavesANoticeAfterTickingItsConfirmToggle() {
        val (room, notice) = ownRoomsNoticePage()
        notice.findViewById<EditText>(R.id.etInput).setText("每周六晚八点读书")
        // The confirm line must already show before the toggle is ticked.
        assertTrue(findText(notice.window.decorView, "I confirm this notice follows the room rules")!!.isShown)
        AppHost.tap(notice.findViewById(R.id.ivToggle))
        // With the toggle ticked, commit saves the notice and finishes the page.
        AppHost.tap(notice.findViewById(R.id.vBtnCommit))
        assertTrue(waitFor { notice.isFinishing })
        // The saved notice is read under the server's lock, like the other state reads.
        assertEquals("每周六晚八点读书", synchronized(state) { room.announcement })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aNoticeTooShortCannotBeSavedByTickingTheToggle() {
        val (_, notice) = ownRoomsNoticePage()
        // A two-character notice is too short: ticking the toggle still leaves commit disabled.
        notice.findViewById<EditText>(R.id.etInput).setText("读书")
        AppHost.tap(notice.findViewById(R.id.ivToggle))
        assertFalse(notice.findViewById<View>(R.id.vBtnCommit).isEnabled)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aTopicTagPickedOnTheSheetGoesOutWithTheCreatedRoom() {
        val (app, me) = signedInStart()
        VoiceLiveHelper.jumpToCreatePage(lobby())
        // The topic sheet needs the config, so the create page is built only once the config is
        // there.
        assertTrue(waitFor { VoiceLiveMgr.currentConfig != null })
        val create = Robolectric.buildActivity(VoiceLiveCreatePage::class.java, started(app, VoiceLiveCreatePage::class.java)).setup().get()
        // btnCustom starts the topic tag sheet, which is then built from its intent.
        AppHost.tap(create.findViewById(R.id.btnCustom))
        val toSheet = started(app, SelectTopicTagSheet::class.java)
        val sheet = Robolectric.buildActivity(SelectTopicTagSheet::class.java, toSheet).setup().get()
        assertTrue(waitFor { findText(sheet.window.decorView, "生活") != null })
        AppHost.tap(findText(sheet.window.decorView, "生活")!!)
        // Of the two taps, only 美食 ends up as the create page's topic.
        AppHost.tap(findText(sheet.window.decorView, "美食")!!)
        // Hands the sheet's result code and intent to the create page as its activity result.
        shadowOf(create).receiveResult(toSheet, shadowOf(sheet).resultCode, shadowOf(sheet).resultIntent)
        assertEquals("美食", create.findViewById<TextView>(R.id.tvTopic).text.toString())
        create.findViewById<EditText>(R.id.etInput).setText("美食小屋")
        create.findViewById<View>(R.id.btnCreate).performClick()
        // The stored room must carry theme 2 and part 21, so the picked tag has to go out with the
        // create request.
        assertTrue(waitFor { state.rooms.values.any { it.owner == me && it.theme == 2 && it.part == 21L } })
    }
}
