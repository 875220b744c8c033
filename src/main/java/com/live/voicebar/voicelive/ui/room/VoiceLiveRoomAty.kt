/*
 * Runs one voice room's screen. The room id comes from the intent, but the room state is
 * VoiceLiveMgr.roomData, so every bind reads the engine's current room rather than a copy held by
 * the page. onCreate inflates the binding, registers engineListener and calls uiRoom. Engine
 * events are filtered against mRoomId and rebind the header, seats, queue panel and the vote, cp
 * and reward-task floats. Two self-rescheduling runnables on one main-thread Handler drive the
 * one-second and 100 ms ticks, and onDestroy clears them and unregisters the listener. The
 * mini-game controller swaps the seat views for the game container through setLayoutMode, and
 * small closure objects carry the callbacks that write to the per-room cache.
 */
package com.live.voicebar.voicelive.ui.room

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.live.voicebar.initializer.logger
import com.live.voicebar.ktx.showToastMessage
import com.live.voicebar.voicelive.extra_ref.uisupport.weight.WebImageView
import com.live.voicebar.voicelive.game.biz.GameRepository
import com.live.voicebar.voicelive.net.bean.VLEmotionPicItem
import com.live.voicebar.voicelive.ui.VLUIHelper
import com.live.voicebar.voicelive.ui.dialog.VoiceLiveUserInfoDialog
import com.live.voicebar.voicelive.ui.dialog.VoiceLiveUserListDialog
import com.live.voicebar.voicelive.ui.dialog.cp.VLCpExpandedDialog
import com.live.voicebar.voicelive.ui.dialog.cp.VLCpFloatView
import com.live.voicebar.voicelive.ui.dialog.vote.VLVoteExpandedDialog
import com.live.voicebar.voicelive.ui.dialog.vote.VLVoteFloatView
import com.live.voicebar.voicelive.ui.gift.VoiceLiveGiftSheet
import com.live.voicebar.voicelive.ui.room.floating.VLRewardTaskEntrView
import com.live.voicebar.voicelive.ui.user.VLUserSignInputPanel
import com.live.voicebar.voicelive.utils.LiveChatInputHelper
import com.live.voicebar.voicelive.utils.VoiceLiveHelper
import com.live.voicebar.voicelive.utils.VoiceLiveMgr
import com.live.voicebar.widget.SDProgressHUD
import com.solvevio.voice_live.base.bean.MemberJson
import com.solvevio.voice_live.base.bean.MsgJson
import com.solvevio.voice_live.base.bean.RoomDetailJson
import com.solvevio.voice_live.base.bean.RoomJson
import com.solvevio.voice_live.base.bean.biz.VLCpJson
import com.solvevio.voice_live.base.room.RoomData
import com.solvevio.voice_live.channel.MicRefreshPart
import kotlinx.coroutines.launch
import org.json.JSONObject
import tech.sud.mgp.SudMGPWrapper.model.GameViewInfoModel
import unnamed.Action
import unnamed.AppContextProvider
import unnamed.AtyVoiceliveRoomBinding
import unnamed.BaseActivity
import unnamed.FloatViewParams
import unnamed.IntentKeys
import unnamed.MnGameCallbacks
import unnamed.MnGameController
import unnamed.NewMessageEvent
import unnamed.VoiceLiveEventListener
import unnamed.getRewardTaskSecondsLeft
import unnamed.getRoomTaskSecondsLeft
import unnamed.MsgType

/**
 * The voice room screen: the room header, the mic seats, the chat list and input, the gift
 * display, the queue panel, the mini-game area and the vote / cp / reward-task floats, all bound
 * to VoiceLiveMgr's current room.
 */
class VoiceLiveRoomAty : BaseActivity() {

    /**
     * Assigned in onCreate before any binding happens. uiRoom and getPageBindingOf test
     * isInitialized, so a call made before then returns without touching views.
     */
    internal lateinit var mView: AtyVoiceliveRoomBinding

    /** The room id this page was opened for (intent extra [IntentKeys.roomIdKey]). */
    private val mRoomId: Long by lazy {
        // Read once, on first access, with 0L passed as the default. Every room-id comparison in
        // the engine callbacks uses this value.
        VoiceLiveRoomAtySpecialInlinedExtraNotNullClosure(this, IntentKeys.roomIdKey(), 0L)() as Long
    }

    /** Float views (vote, cp, reward task) and expanded panels are laid over the page here. */
    val floatContainer: ViewGroup get() = mView.floatContainer

    /**
     * Not cached. Each access reads VoiceLiveMgr's current room, which need not be mRoomId; that
     * is why the listener and isRoomActive compare ids.
     */
    private val roomData: RoomData get() = VoiceLiveMgr.roomData

    /**
     * Null while the room has no info. uiRoom then sets a null title, and isHost returns false.
     */
    val roomJson: RoomJson? get() = roomData.roomInfo

    /**
     * Each dialog and float below is created lazily on first use and kept for the page's lifetime.
     * Later opens reuse the same instance and the listeners wired when it was built.
     */
    private var userInfoDialog: VoiceLiveUserInfoDialog? = null
    private var userListDialog: VoiceLiveUserListDialog? = null
    private var signInputPanel: VLUserSignInputPanel? = null
    private var giftSheet: VoiceLiveGiftSheet? = null
    private var voteExpandedDialog: VLVoteExpandedDialog? = null
    private var voteFloatView: VLVoteFloatView? = null
    private var cpExpandedDialog: VLCpExpandedDialog? = null
    private var cpFloatView: VLCpFloatView? = null
    private var rewardTaskView: VLRewardTaskEntrView? = null

    /** Runs once the queue panel is ready (see [runPendingAction]). */
    private var pendingAction: (() -> Unit)? = null

    /**
     * Set by guideHostFollow only for a visitor. It stays null for the host, so the follow click's
     * invoke does nothing then.
     */
    private var hideHostFollowGuide: (() -> Unit)? = null

    /** Game mode: the mic seats give way to the game area while a mini game is played. */
    private var isGameLayout = false

    /**
     * Mini-game controller for this page. It puts the game view into gameContainer and flips
     * between the seat layout and the game layout when a load succeeds or fails.
     */
    private val gameViewModel: MnGameController = object : MnGameController() {
        override fun getUserId(): String = VoiceLiveMgr.getMid().toString()
        override fun getAppId(): String = ""
        override fun getAppKey(): String = ""
        override fun isDebugMode(): Boolean = false
        override fun getExtraParams(): String = ""
        override fun isHost(): Boolean = this@VoiceLiveRoomAty.isHost()
        override fun fillViewInfo(model: GameViewInfoModel) {}
        // Replaces any earlier game view. The -1, -1 layout params are MATCH_PARENT for both width
        // and height.
        override fun attachGameView(gameView: View) {
            mView.gameContainer.removeAllViews()
            mView.gameContainer.addView(gameView, ViewGroup.LayoutParams(-1, -1))
        }

        override fun onGameViewRemoved() {
            mView.gameContainer.removeAllViews()
        }

        override fun onLoadGameSuccess() {
            setLayoutMode(true)
        }

        // A failed load falls back to the seat layout through setLayoutMode(false).
        override fun onLoadGameFailed(gameId: Long, code: Int, error: String?) {
            logger.info(MnGameCallbacks.TAG_MN_GAME, "load game $gameId failed: $code $error")
            setLayoutMode(false)
        }

        // The HUD is created before the coroutine starts, so it shows during the fetch; the
        // closure dismisses it. Because the work is launched in lifecycleScope, it is cancelled
        // when the activity is destroyed.
        override fun getCode(gameId: Long, listener: MnGameCallbacks.GameLoadListener?) {
            val hud = SDProgressHUD.create(this@VoiceLiveRoomAty, "加载中")
            lifecycleScope.launch {
                VoiceLiveRoomAtyGameViewModelGetCodeClosure1x1(listener, this@VoiceLiveRoomAty, gameId, hud)(this)
            }
        }

        // Reports the switch to gameId to the server (with one retry inside the closure), then
        // answers the listener.
        override fun onNotifyRoomServer(gameId: Long, listener: MnGameCallbacks.NotifyListener?) {
            lifecycleScope.launch {
                VoiceLiveRoomAtyGameViewModelOnNotifyRoomServerClosure1x1(this@VoiceLiveRoomAty, gameId, listener)(this)
            }
        }
    }

    /**
     * Both timers post to this handler. onDestroy drops every pending tick with
     * removeCallbacksAndMessages(null).
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /** Per-second ticks (vote, cp, reward task); stops when nothing time-based is pending. */
    private val mSecondTimer: Runnable = object : Runnable {
        override fun run() {
            // Removing pending copies first leaves at most one tick queued, even though uiRoom and
            // onMessage also post this runnable directly.
            mainHandler.removeCallbacks(this)
            // The closure returns true to schedule the next tick 1000 ms later. A false return
            // ends the loop until something posts the runnable again.
            if (VoiceLiveRoomAtyMSecondTimerClosure2x1(this@VoiceLiveRoomAty)()) {
                mainHandler.postDelayed(this, 1000L)
            }
        }
    }

    /** Gift queue pump, every 100 ms while gifts are queued. */
    private val mMilli100Timer: Runnable = object : Runnable {
        override fun run() {
            mainHandler.removeCallbacks(this)
            // Same pattern at a 100 ms step: it keeps pumping while the closure returns true.
            if (VoiceLiveRoomAtyMMilli100TimerClosure2x1(this@VoiceLiveRoomAty)()) {
                mainHandler.postDelayed(this, 100L)
            }
        }
    }

    /**
     * Engine callbacks for every room. Most handlers drop events whose room id differs from
     * mRoomId.
     */
    private val engineListener = object : VoiceLiveEventListener {
        override fun onRoomUpdated(room: RoomData, json: RoomJson) {
            if (room.roomId == mRoomId) uiRoom()
        }

        override fun onMicRefresh(room: RoomData, refreshPart: MicRefreshPart) {
            if (room.roomId != mRoomId) return
            // Mic changes rebind only the two seat views, so they don't rebuild the floats or
            // restart the game the way uiRoom does.
            mView.membersView.updateRoom(room, null)
            mView.fixedMicView.onRoomUpdated(room, null)
        }

        override fun onRoomStateChanged(room: RoomData) {
            if (room.roomId == mRoomId) uiRoom()
        }

        // finish runs only when the engine's current room is no longer mRoomId and the exit type
        // is 20, 30 or 40. Any other type keeps the page open.
        override fun onRoomExit(roomId: Long, room: RoomJson?, type: Int, extra: JSONObject?) {
            // Left, kicked or forced out of this room: the page closes.
            if (roomData.roomId != mRoomId && (type == 20 || type == 30 || type == 40)) finish()
        }

        override fun onMessage(msg: MsgJson) {
            if (msg.roomId != mRoomId) return
            mView.chatView.addMessage(msg)
            // Gift messages restart the 100 ms pump. Posting it again is harmless, because each
            // run removes the pending copies.
            if (msg.type == MsgType.GIFT) mainHandler.post(mMilli100Timer)
            // Types 609, 610 and 829 restart the one-second timer.
            if (msg.type == 609 || msg.type == 610 || msg.type == 829) mainHandler.post(mSecondTimer)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupStatusBar(call = VoiceLiveRoomAtyOnCreateClosure)
        mView = AtyVoiceliveRoomBinding.inflate(layoutInflater)
        setContentView(mView.root)
        // The manager is told about the page before any view is bound to roomData.
        VoiceLiveMgr.onRoomPageCreated(mRoomId)
        initHeader()
        // The queue panel's runnable is posted and runs only after onCreate returns. By then
        // checkExtraParam, called further down, has already set pendingAction for it to run.
        initPanelQueue()
        mView.chatView.bindRoom(roomData)
        mView.inputView.onSend = { sendChat(it) }
        mView.btnGift.setOnClickListener { openGiftPanel(null) }
        mView.btnQuit.setOnClickListener { confirmExit() }
        mView.messageTipTextContainer.setOnClickListener { it.visibility = View.GONE }
        // Registered before the first uiRoom, so any update after that bind still reaches the
        // page.
        VoiceLiveMgr.addEventHandler(engineListener)
        onReceiveChatMsg()
        checkExtraParam()
        uiRoom()
    }

    override fun onResume() {
        super.onResume()
        VoiceLiveMgr.onRoomPageResumed(mRoomId)
        // Messages drained from the room cache go through engineListener.onMessage, so they reach
        // the chat list and restart timers the same way live messages do.
        VoiceLiveMgr.roomCache?.drainUiMsgs()?.forEach { engineListener.onMessage(it) }
    }

    override fun onPause() {
        super.onPause()
        VoiceLiveMgr.onRoomPagePaused(mRoomId)
    }

    override fun onDestroy() {
        // Pending ticks are dropped first, so no runnable touches views after destroy. The
        // controller is then reset to release its game.
        mainHandler.removeCallbacksAndMessages(null)
        VoiceLiveMgr.removeEventHandler(engineListener)
        VoiceLiveMgr.onRoomPageDestroyed(mRoomId)
        gameViewModel.reset()
        super.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // While the nav panel is open, Back only closes it and consumes the press.
        if (mView.navOpView.isOpen) {
            mView.navOpView.hide()
            return
        }
        // Back leaves the page; the room itself stays joined (the keep service holds it).
        super.onBackPressed()
    }

    fun getRoomId(): Long = mRoomId

    fun getRoomJsonOf(): RoomJson? = roomJson

    fun getRoomDetailOf(): RoomDetailJson? = roomData.roomDetail

    /**
     * Compares the room owner's mid with the manager's. A null roomJson gives null, which never
     * equals a mid, so the result is false.
     */
    fun isHost(): Boolean = roomJson?.mid == VoiceLiveMgr.getMid()

    /** True while this page shows the room that the engine is in. */
    fun isRoomActive(): Boolean = !isFinishing && roomData.roomId == mRoomId

    /**
     * Null until onCreate has inflated the binding.
     */
    fun getPageBindingOf(): AtyVoiceliveRoomBinding? = if (::mView.isInitialized) mView else null

    fun getGameViewModel(): MnGameController = gameViewModel

    fun getUserInfoDialogOf(): VoiceLiveUserInfoDialog? = userInfoDialog

    fun getUserListDialogOf(): VoiceLiveUserListDialog? = userListDialog

    fun getVoteExpandedDialogOf(): VLVoteExpandedDialog? = voteExpandedDialog

    fun getVoteFloatViewOf(): VLVoteFloatView? = voteFloatView

    fun getCpExpandedDialogOf(): VLCpExpandedDialog? = cpExpandedDialog

    fun getCpFloatViewOf(): VLCpFloatView? = cpFloatView

    fun getRewardTaskViewOf(): VLRewardTaskEntrView? = rewardTaskView

    fun setSignInputPanel(panel: VLUserSignInputPanel?) {
        signInputPanel = panel
    }

    /** Binds the header, seats, queue and floats to the room's current detail. */
    private fun uiRoom() {
        // Returns without binding anything until mView is set.
        if (!::mView.isInitialized) return
        val room = roomJson
        mView.tvTitle.text = room?.title
        mView.membersView.updateRoom(roomData, null)
        mView.fixedMicView.onRoomUpdated(roomData, null)
        val detail = getRoomDetailOf()
        mView.queuePanel.root.bindRoomDetail(detail)
        buildVoteFloatingView()
        buildCpFloatingView()
        buildRewardTaskEntr()
        // Restarts the one-second timer on every rebind, so new vote, cp or task countdowns start
        // ticking.
        mainHandler.post(mSecondTimer)
        // The room's game loads (the host's own pick is already loading); once it ends it is released
        val game = room?.playingGame?.takeIf { it.isValid() }
        if (game != null) gameViewModel.switchGame(this, mRoomId.toString(), game.gameId)
        else if (!gameViewModel.isGameActive) gameViewModel.reset()
        // Passes true when no valid game is playing, which gives setLayoutMode(false) and the
        // seats. For example, playingGame null gives game null, then onGameModeChanged(true), then
        // the seat layout.
        onGameModeChanged(game == null)
    }

    private fun initHeader() {
        mView.btnFollow.setOnClickListener {
            val room = roomJson ?: return@setOnClickListener
            // The button's selected state stands for "following". A click requests the opposite
            // state, and the button is flipped only inside the follow callback.
            val toFollow = !mView.btnFollow.isSelected
            VoiceLiveMgr.follow(this, room.mid, toFollow, mRoomId) {
                mView.btnFollow.isSelected = toFollow
                VoiceLiveRoomAtyInitHeaderClosure2x1(toFollow)()
            }
            // The guide is dismissed on every follow click, before the request's callback runs.
            hideHostFollowGuide?.invoke()
        }
        mView.btnMore.setOnClickListener {
            // Toggles the nav panel: hides it when open, otherwise binds it with the current room.
            if (mView.navOpView.isOpen) mView.navOpView.hide() else mView.navOpView.bindRoom(roomData)
        }
        guideHostFollow()
    }

    /** Points at the follow button once, for a visitor of someone else's room. */
    private fun guideHostFollow() {
        if (isHost()) return
        // Keeps the guide's hide callback so that a follow click can remove the guide.
        hideHostFollowGuide = VoiceLiveRoomAtyGuideHostFollowClosure(VLUIHelper.showHostFollowGuide(mView.btnFollow))
    }

    private fun initPanelQueue() {
        // The panel binds its own views when inflated (VLQueuePanel.onFinishInflate).
        mView.queuePanel.root.post(VoiceLiveRoomAtyInitPanelQueueClosure3x1(this))
    }

    /** Runs (once) what was waiting for the page to be ready. */
    fun runPendingAction() {
        // pendingAction is cleared before the action runs, so it runs at most once even if it
        // calls back into this method.
        val action = pendingAction ?: return
        pendingAction = null
        action()
    }

    /** The join extras may ask the page to close the room or to turn camp mode on. */
    private fun checkExtraParam() {
        // A missing extra or malformed JSON returns here and leaves pendingAction null, so
        // runPendingAction then does nothing.
        val extra = intent?.getStringExtra(IntentKeys.jsonKey())?.let { runCatching { JSONObject(it) }.getOrNull() }
            ?: return
        // closeRoom takes precedence over enableCamp when both are true. With neither set, an
        // action that does nothing is stored.
        pendingAction = when {
            extra.optBoolean("closeRoom") -> VoiceLiveRoomAtyCheckExtraParamClosure6
            extra.optBoolean("enableCamp") -> VoiceLiveRoomAtyCheckExtraParamClosure7
            else -> VoiceLiveRoomAtyCheckExtraParamClosure5
        }
    }

    /** A new private chat message while in the room shows the message tip. */
    private fun onReceiveChatMsg() {
        // Launched in lifecycleScope, so the event subscription is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch {
            VoiceLiveRoomAtyOnReceiveChatMsgInlinedReceiveEventDefaultClosure(arrayOf()) { event ->
                val message = event as NewMessageEvent
                // Only received messages show the tip.
                if (message.isReceived) showMessageTip()
            }(this)
        }
    }

    private fun showMessageTip() {
        val tip = mView.messageTipTextContainer
        // Fades out whatever tip shows, then FadeInStarter fades the new one in.
        val fadeOut = ObjectAnimator.ofFloat(tip, "alpha", tip.alpha, 0f)
        // The fade-out starts from the tip's current alpha, which avoids a jump. For example, from
        // alpha 1 it takes 200 ms down to 0, then FadeInStarter takes 600 ms back up to 1.
        fadeOut.duration = 200
        fadeOut.addListener(FadeInStarter(this))
        fadeOut.start()
    }

    // ---- layout and game mode

    fun setLayoutMode(gameMode: Boolean) {
        // Returns early when the mode is unchanged, so the repeated calls from uiRoom and the game
        // callbacks don't reapply visibility.
        if (isGameLayout == gameMode) return
        isGameLayout = gameMode
        mView.gameContainer.visibility = if (gameMode) View.VISIBLE else View.GONE
        mView.membersView.visibility = if (gameMode) View.GONE else View.VISIBLE
        // The fixed mic row always follows the members view's visibility.
        mView.fixedMicView.visibility = mView.membersView.visibility
    }

    /** [normal] is true when the room is back to no game. */
    fun onGameModeChanged(normal: Boolean) {
        // The flag is inverted: normal == true means setLayoutMode(false), the seat layout.
        setLayoutMode(!normal)
    }

    /** The host ends the mini game. */
    fun switchNormalMode() {
        // The HUD is created first so it shows during the request. It is passed to the closure,
        // which runs in lifecycleScope.
        val hud = SDProgressHUD.create(this, "加载中")
        lifecycleScope.launch { VoiceLiveRoomAtySwitchNormalModeClosure2x1(this@VoiceLiveRoomAty, hud)(this) }
    }

    // ---- vote, cp and reward task

    private fun floatAnchor(view: View?): Rect? {
        // Returns the view's visible area in screen coordinates, which anchors the expanded
        // panels. A null view returns null.
        view ?: return null
        val rect = Rect()
        view.getGlobalVisibleRect(rect)
        return rect
    }

    private fun buildVoteFloatingView() {
        val detail = getRoomDetailOf()
        // With no vote in the detail, an existing float is hidden and no float is created.
        if (detail?.voteDetail?.vote == null) {
            voteFloatView?.visibility = View.GONE
            return
        }
        // Built once. Its click opens the expanded vote panel.
        val view = voteFloatView ?: VLVoteFloatView(this).also {
            voteFloatView = it
            it.setOnClickListener { buildVoteExpandDialog() }
        }
        // Gets the float container plus the saved voteFloatPos from roomUIState, which may be
        // null.
        view.updateRoom(detail, FloatViewParams(floatContainer, VoiceLiveMgr.roomUIState?.voteFloatPos))
        view.visibility = View.VISIBLE
        // Reopens the expanded panel on each rebind while the cached vote state says it is
        // expanded.
        if (VoiceLiveMgr.roomUIState?.voteState?.isExpanded() == true) buildVoteExpandDialog()
    }

    private fun buildVoteExpandDialog() {
        val dialog = voteExpandedDialog ?: VLVoteExpandedDialog(this).also { d ->
            voteExpandedDialog = d
            // Show and dismiss write the expanded flag into the room cache. buildVoteFloatingView
            // reads that flag back on the next rebind.
            d.onShowOrDismissListener = { show, _ ->
                VoiceLiveMgr.roomCache?.let(
                    if (show) VoiceLiveRoomAtyBuildVoteExpandDialogClosure1x2x1
                    else VoiceLiveRoomAtyBuildVoteFloatingViewClosure1x2x1
                )
            }
        }
        // Anchored on the float's screen rect. The anchor is null if the float was never built.
        dialog.showWithRoom(getRoomDetailOf(), floatAnchor(voteFloatView))
    }

    private fun buildCpFloatingView() {
        val detail = getRoomDetailOf()
        // With no cp info, an existing cp float is hidden and no float is created.
        if (detail?.cpInfo == null) {
            cpFloatView?.visibility = View.GONE
            return
        }
        val view = cpFloatView ?: VLCpFloatView(this).also {
            cpFloatView = it
            it.setOnClickListener { buildCpExpandDialog() }
        }
        view.bindAndShow(detail, FloatViewParams(floatContainer, VoiceLiveMgr.roomUIState?.floatPosition))
        // A cp invite stored by doInviteCp opens the panel on each rebind. The show closure clears
        // cpJson, so once the panel has shown, rebinds stop reopening it.
        if (VoiceLiveMgr.roomCache?.cpJson != null) buildCpExpandDialog()
    }

    private fun buildCpExpandDialog() {
        val dialog = cpExpandedDialog ?: VLCpExpandedDialog(this).also { d ->
            cpExpandedDialog = d
            // Cp updates from the panel flow back through uiCpInfo into the detail, the cache and
            // both cp views.
            d.cpInfoUpdListener = { cp -> uiCpInfo(cp) }
            d.onShowOrDismissListener = { show, _ ->
                VoiceLiveMgr.roomCache?.let(
                    if (show) VoiceLiveRoomAtyBuildCpExpandDialogClosure1x2x1
                    else VoiceLiveRoomAtyBuildCpFloatingViewClosure1x2x1
                )
            }
        }
        dialog.bindAndShow(getRoomDetailOf(), floatAnchor(cpFloatView))
    }

    private fun buildRewardTaskEntr() {
        val detail = getRoomDetailOf()
        // The entry hides only when both the room task and the reward task have no seconds left.
        // For example, 0 and 45 keeps it visible.
        if (getRoomTaskSecondsLeft(detail) <= 0L && getRewardTaskSecondsLeft(detail?.rewardTaskInfo) <= 0L) {
            rewardTaskView?.visibility = View.GONE
            return
        }
        val view = rewardTaskView ?: VLRewardTaskEntrView(this).also {
            rewardTaskView = it
            it.setOnClickListener { VoiceLiveRoomAtyBuildRewardTaskEntrClosure1x2x1() }
        }
        view.bindData(detail, FloatViewParams(floatContainer, VoiceLiveMgr.roomUIState?.entrPosition))
        view.visibility = View.VISIBLE
    }

    /** A cp invite to open the cp panel with, once the page shows it. */
    fun doInviteCp(cpInfo: VLCpJson) {
        // The invite is stored in the cache before the panel is built, so a rebind reopens the
        // panel until it has been shown.
        VoiceLiveMgr.roomCache?.let(VoiceLiveRoomAtyDoInviteCpClosure(cpInfo))
        buildCpExpandDialog()
    }

    private fun uiCpInfo(cp: VLCpJson) {
        // Writes the new cp into the room detail in place, so later getRoomDetailOf reads see it
        // without a room refresh.
        getRoomDetailOf()?.cpInfo = cp
        VoiceLiveMgr.roomCache?.let(VoiceLiveRoomAtyUiCpInfoClosure(cp))
        refreshCpStateOf()
    }

    fun refreshCpStateOf() {
        cpFloatView?.refreshViews()
        // Only an expanded panel that is currently shown gets refreshed.
        if (cpExpandedDialog?.isShown == true) cpExpandedDialog?.refreshViews()
    }

    /** The rank banner counts down locally between room refreshes. */
    fun refreshRankBannerOf() {
        // Passes 0L when the room has no info.
        mView.membersView.refreshUser(roomJson?.mid ?: 0L)
    }

    // ---- members, users and gifts

    fun showMemberCard(member: MemberJson) {
        showUserInfo(member, false)
    }

    fun showMemberInfo(member: MemberJson) {
        showUserInfo(member, false)
    }

    fun openUserCard(members: List<MemberJson>) {
        members.firstOrNull()?.let { showUserInfo(it, false) }
    }

    fun openUserCard(mid: Long) {
        openUserInfo(mid, null)
    }

    /** [fromList] keeps the user list open under the user card. */
    fun showUserInfo(member: MemberJson, fromList: Boolean) {
        // Opening the card from anywhere but the list first closes the user list.
        if (!fromList) userListDialog?.dismiss()
        openUserInfo(member.id, member)
    }

    private fun openUserInfo(mid: Long, member: MemberJson?) {
        // Created once. The action callbacks are wired at construction and capture this first
        // dialog instance.
        val dialog = userInfoDialog ?: VoiceLiveUserInfoDialog(this, 0).also { d ->
            userInfoDialog = d
            d.actionAt = VoiceLiveRoomAtyShowUserDialogClosure1x2(d, this)
            d.actionSendGift = VoiceLiveRoomAtyShowUserDialogClosure1x1(d, this)
        }
        // The lambda dismisses any open sign input panel before running its closure.
        dialog.ignoreAction(roomData, mid, member) {
            signInputPanel?.dismiss()
            VoiceLiveRoomAtyShowUserDialogClosure1x4x1x1(this)()
        }
    }

    fun showUserList() {
        // Built once and shown again with the current room each time.
        val dialog = userListDialog ?: VoiceLiveUserListDialog(this).also { userListDialog = it }
        dialog.show(roomData)
    }

    /** Opens the gift panel with [members] as the receivers. */
    fun showMembersPanel(members: List<MemberJson>) {
        openGiftPanel(members)
    }

    fun openGiftPanel(members: List<MemberJson>?) {
        // The sheet is built once and rebound with the current room and the given receivers, which
        // may be null, on each open.
        val sheet = giftSheet ?: VoiceLiveGiftSheet(this).also { giftSheet = it }
        sheet.bindRoom(roomData, members, null, null)
    }

    /** Puts "@name " of [member] into the chat input and opens the keyboard. */
    fun insertAtMention(member: MemberJson) {
        mView.inputView.appendInput(LiveChatInputHelper.buildAtText(member))
        mView.inputView.showKeyboard()
    }

    private fun sendChat(text: CharSequence) {
        // Text that is empty after trimming is dropped and nothing is sent. The input is reset
        // only after a send.
        val content = text.toString().trim()
        if (content.isEmpty()) return
        // Sent as sub-message 1, with the trimmed text under the key "msg".
        VoiceLiveMgr.requireEngine().sendSubMessage(1, JSONObject().put("msg", content))
        mView.inputView.resetInput()
    }

    fun sendEmotionPic(view: WebImageView, toMid: Long, picItem: VLEmotionPicItem) {
        // The button is disabled before the send. A closure is posted on the view to run 3000 ms
        // later.
        VLUIHelper.updateButtonState(view, false)
        VoiceLiveHelper.sendEmotionPic(toMid, picItem)
        view.postDelayed(VoiceLiveRoomAtySendEmotionPicClosure1x1(view), 3000L)
    }

    /** Quitting asks first when the room would close for everyone; the page ends on the exit event. */
    fun confirmExit() {
        VoiceLiveMgr.leaveRoom(this)
    }

    /** Keeps the room's per-page cache (see RoomCache) up to date before the page goes. */
    fun cacheData() {
        VoiceLiveMgr.roomCache?.let(VoiceLiveRoomAtyCacheDataClosure)
    }

    companion object {
        /** The keys of the room's join extras. */
        val extraKeys = ExtraKeys
    }

    /** Keys in the join extras JSON (IntentKeys.jsonKey) of a room page. */
    object ExtraKeys {
        /** The room's type; 1 is a room opened from the voice live lobby. */
        fun roomTypeKey(): String = "room_type"
    }

    /**
     * Opens the voice live home from the application context, so no activity is needed to run it.
     */
    class RoomStartAction : Action {
        override fun execute() {
            VLUIHelper.startVoiceLiveHome(AppContextProvider.appContext())
        }
    }

    /**
     * A single shared listener whose click only shows a toast.
     */
    object ShareClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            showToastMessage("call 站内分享 ---->")
        }
    }

    // Fades the message tip in once the preceding animation has finished
    class FadeInStarter(val aty: VoiceLiveRoomAty) :
        AnimatorListenerAdapter() {
        /**
         * Runs when the fade-out ends and fades the tip from 0 to 1 over 600 ms.
         */
        override fun onAnimationEnd(animation: Animator) {
            val objAnimtor = ObjectAnimator.ofFloat(aty.mView.messageTipTextContainer, "alpha", 0f, 1f)
            objAnimtor.duration = 600
            objAnimtor.addListener(MessageTipShowListener(aty))
            objAnimtor.start()
        }
    }
    class MessageTipShowListener(val aty: VoiceLiveRoomAty) :
        AnimatorListenerAdapter() {
        /**
         * Makes the tip visible when the fade-in starts, which also undoes a click that had set it
         * GONE.
         */
        override fun onAnimationStart(animation: Animator) {
            aty.mView.messageTipTextContainer.visibility = View.VISIBLE
        }
    }
}
