/*
 * Shows a one-to-one chat page, either an ordinary chat or a bottle/match chat, and keeps its
 * message list in step with the local store, the server and live events. onCreate checks the
 * launch extras and sets up the header and list. initData then resolves the session, fetches
 * server messages and fills flowAdapter, while preInitTempData runs alongside it to show cached
 * rows sooner. The state they share is session, bottleSession, matchInfo, hasMoreData and
 * listSize; list rows are ChatMessageData items, Long time separators and a ChatMatchIntroduceInfo
 * card kept at the head. Incoming messages, recalls and session changes arrive through
 * receiveEvent and EventBus, and each send appends a temporary row before a task delivers it.
 */
package com.live.voicebar.ui.message

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.framework.channel.receiveEvent
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.effective.android.panel.view.panel.PanelView
import com.live.voicebar.api.entity.BottleSession
import com.live.voicebar.api.entity.ChatMatchIntroduceInfo
import com.live.voicebar.api.entity.Member
import com.live.voicebar.app.AuthAction
import com.live.voicebar.initializer.logger
import com.live.voicebar.ktx.adapter
import com.live.voicebar.ktx.showToastMessage
import com.live.voicebar.message.entity.ChatMessageData
import com.live.voicebar.message.entity.Session
import com.live.voicebar.message.entity.SessionData
import com.live.voicebar.message.entity.SessionStoreExt
import com.live.voicebar.message.entity.Status
import com.live.voicebar.message.entity.isBottleType
import com.live.voicebar.ui.auth.OneKeyLoginActivity
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.bottle.net.BottleRepository
import com.live.voicebar.ui.dialog.FrodoDialog
import com.live.voicebar.ui.member.model.AccountRepository
import com.live.voicebar.ui.member.model.MemberViewModel
import com.live.voicebar.ui.member.report.ReportH5Helper
import com.live.voicebar.ui.message.ChatHelper.Companion.groupByTime
import com.live.voicebar.ui.message.dialog.ChatSettingSheet
import com.live.voicebar.ui.message.faceimage.ChatImageOtherHolder
import com.live.voicebar.ui.message.faceimage.ChatImageSelfHolder
import com.live.voicebar.ui.message.faceimage.ChatLinkOtherHolder
import com.live.voicebar.ui.message.faceimage.ChatMultiLinkOtherHolder
import com.live.voicebar.ui.message.faceimage.ChatPanelHelpV2
import com.live.voicebar.ui.message.matchext.MatchSessionExtHelper
import com.live.voicebar.ui.message.viewholder.ChatMatchTopHolder
import com.live.voicebar.ui.message.viewholder.ChatMessageOtherHolder
import com.live.voicebar.ui.message.viewholder.ChatMessageSelfHolder
import com.live.voicebar.ui.message.viewholder.ChatMessageSystemHolder
import com.live.voicebar.ui.message.viewholder.ChatMessageTimeHolder
import com.live.voicebar.ui.webview.feedback.FeedBackPage
import com.mitalin.ktx.extra
import com.live.voicebar.ktx.extraNotNull
import com.mitalin.ktx.setOnSafeClickListener
import com.norlavio.mojito.R
import unnamed.ActivityChatBinding
import unnamed.AppContextProvider
import unnamed.AppScopes
import unnamed.AuthChecker
import unnamed.BottleService
import unnamed.BottleSessionMapper
import unnamed.BaseLiveActivity
import unnamed.ChatEvent
import unnamed.ChatEventWrapper
import unnamed.ContextUtils
import unnamed.DialogCallback
import unnamed.EventBusProvider
import com.effective.android.panel.interfaces.listener.OnEditFocusChangeListener
import unnamed.FrequentExitGuard
import unnamed.HolderFactory
import unnamed.IntentActionHelper
import unnamed.IntentFallback
import com.effective.android.panel.interfaces.listener.OnKeyboardStateListener
import unnamed.MemberUtils
import unnamed.MessageTypeChecker
import unnamed.PageAnnotation
import com.effective.android.panel.interfaces.listener.OnPanelChangeListener
import com.effective.android.panel.PanelSwitchHelper
import unnamed.RecallEvent
import com.effective.android.panel.interfaces.ContentScrollMeasurer
import unnamed.RecyclerViewHelper
import com.scwang.smart.refresh.layout.api.RefreshLayout
import unnamed.SessionTypeChecker
import unnamed.SkipField
import unnamed.SparkActionListener
import unnamed.SparkHelper
import unnamed.StatTracker
import org.greenrobot.eventbus.Subscribe
import com.effective.android.panel.interfaces.listener.OnViewClickListener
import com.effective.android.panel.view.panel.IPanelView
import unnamed.doAfterTextChangedDebounced
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.ThreadMode

/**
 * @des 显示用户信息和聊天界面
 */
@PageAnnotation(name = "首页", alternate = "page_chat")
class ChatActivity : BaseLiveActivity() {

    /**
     * Inflated on first access; setContentView in onCreate is its first use, and the panel helper
     * and closures are handed this same binding.
     */
    internal val mBinding: ActivityChatBinding by lazy {
        ActivityChatBinding.inflate(layoutInflater)
    }

    private val viewModel by viewModels<MemberViewModel>()

    /**
     * 日志Tag
     */
    private val logTag = "V2聊天页面"

    /**
     *  键盘与面板切换
     */
    private var keyboardPanel: PanelSwitchHelper? = null

    /**
     * 聊天面板
     */
    private val chatPanelHelp: ChatPanelHelpV2 by lazy {
        // Created on first use, either by setup in onStart or by a scroll request; release is
        // called once initData or preInitTempData has put rows in the list.
        ChatPanelHelpV2(
            mBinding, this
        )
    }

    /**
     * Empty space in pixels between the bottom of the last visible row and the list's content
     * bottom. It is updated on every scroll and subtracted from the panel's scroll distance, so
     * opening a panel over a short list moves it less.
     */
    private var scrollOffset: Int = 0

    /**
     * 聊天对象
     */
    internal val otherMember: Member by extraNotNull("CHAT_OTHER_MEMBER", Member(0L))

    /**
     * 会话ID
     */
    private val sessionIdExtra: Long by extraNotNull("CHAT_SESSION_ID", 0L)
    /**
     * Defaults to 1 when absent; SessionTypeChecker.isMatch on this value makes the page a bottle
     * chat even before any session is found.
     */
    internal val sessionTypeExtra: Int by extraNotNull("CHAT_SESSION_TYPE", 1)
    /**
     * Source label, "profile" by default; it seeds the fallback store ext and is what
     * FrequentExitGuard checks on back press.
     */
    private val bizFrom by extra("CHAT_BIZ_FROM", "profile")
    internal val ext: String? by extra<String>("CHAT_EXT", null)

    /**
     * 当前聊天对象
     */
    private var currentMember: Member? = null

    /**
     * 私聊消息列表适配器
     */
    internal val flowAdapter by adapter(
        ChatMessageSelfHolder::class.java,
        ChatMessageOtherHolder::class.java,
        ChatMessageSystemHolder::class.java,
        ChatMessageTimeHolder::class.java,
        ChatImageOtherHolder::class.java,
        ChatImageSelfHolder::class.java,
        ChatMatchTopHolder::class.java,
        ChatLinkOtherHolder::class.java,
        ChatMultiLinkOtherHolder::class.java,
    ) {
        setHolderSelector(ChatMessageData::class.java, HolderFactory.create())
        addHolderCallback(ChatActivityFlowAdapterClosure2x1(this@ChatActivity))
    }

    private var sparkHelper: SparkHelper? = null
    /**
     * Non-null only for bottle/match chats once loaded; refreshBottleView shows or hides the
     * bottle header from it, and the adapter gets its display form for the other side's rows.
     */
    internal var bottleSession: BottleSession? = null
    /**
     * Intro card data for non-bottle chats, filled by fetchMatchInfo from the local helper or by
     * the remote fetches, and merged into the list by insertMatchInfo.
     */
    internal var matchInfo: ChatMatchIntroduceInfo? = null
    @Volatile
    internal var session: Session? = null

    /**
     * Stays true until a page load reports no older messages; while it is true the intro card is
     * kept out of the list, because the head row is not yet the oldest message.
     */
    internal var hasMoreData: Boolean = true
    /**
     * Number of messages loaded so far, used as the offset for the next local page; initData
     * resets it to the size of its first page.
     */
    internal val listSize = AtomicInteger(0)

    internal val bottleRepository: BottleRepository = BottleRepository();

    internal val accountRepository by lazy {
        AccountRepository()
    }

    /**
     * Called by the load-more gesture; without a session there is nothing to page, so the footer
     * is closed at once instead of spinning.
     */
    private fun onRefreshLoad(layout: RefreshLayout) {
        if (session == null) {
            mBinding.refreshLayout.finishLoadMore()
            return
        }
        loadMoreMessages(session!!.sId) // 拉取更多历史数据
    }


    internal fun appendChatMessage(
        message: ChatMessageData,
    ) {
        val append: MutableList<Any> = ArrayList()
        if (flowAdapter.items.isNotEmpty()) {
            val preLastChatMessage = flowAdapter.items.last()
            // A separator is added only when the last row is a message and the gap is over 300
            // sendTime units. Example: last row at 1000 and new at 1301 gives a gap of 301, so the
            // Long 1301000 goes before the message; at 1300 the gap is exactly 300 and no
            // separator is added.
            if (preLastChatMessage is ChatMessageData && message.sendTime - preLastChatMessage.sendTime > 300) {
                append.add(message.sendTime * 1000)
            }
        }
        append.add(message)
        flowAdapter.appendData(append)
        scrollToBottom()
    }

    /**
     * When MemberUtils.isBlockable is false, a confirm dialog is shown and BlockDialogListener
     * handles the answer; when it is true, the block request goes out straight away with no
     * prompt.
     */
    private fun showBlockDialog(member: Member) {
        if (!MemberUtils.isBlockable(member)) {
            val dialog = FrodoDialog(this)
            dialog.setDialogListener(
                "将\"${member.name}\"拉黑", 0, "拉黑后，对方将无法和你互动", getString(
                    R.string.app_cancel
                ), getString(R.string.app_done), BlockDialogListener(dialog, this, member)
            )
            dialog.show()
        } else {
            doBlockApi(member)
        }
    }

    /**
     * Valid when either a positive session id or a positive member id was passed; with neither
     * there is nothing to look the chat up by.
     */
    private fun hasValidArgs(): Boolean = sessionIdExtra > 0 || otherMember.memberId > 0

    /**
     * 拉黑对方
     */
    internal fun doBlockApi(member: Member) {
        AppScopes.main().launch(block = ChatActivityDoBlockApiClosure(member, this))
    }

    /**
     * Prefers the resolved session's id; before the session is known it falls back to the launch
     * extra, which is 0 when the chat was opened by member.
     */
    private fun getCurrentSessionId(): Long {
        return if (session != null) {
            session!!.sId
        } else {
            sessionIdExtra
        }
    }

    /**
     * Uses the stored ext of the session when there is one, otherwise a new ext built from
     * bizFrom, so initData always has something to save.
     */
    internal fun getSessionStoreExt(): SessionStoreExt {
        return session?.data?.storeExt ?: SessionStoreExt(bizFrom)
    }

    /**
     * Reads cached intro data for non-bottle chats only. The member id is the extra unless that is
     * 0, in which case the session's otherMid is used. matchInfo is assigned, even to null,
     * whenever a non-zero id is found; otherwise it is left unchanged and null is returned.
     */
    internal fun fetchMatchInfo(): ChatMatchIntroduceInfo? {

        if (!isBottleChat()) {
            val memberId: Long? = otherMember.memberId.takeIf { it != 0L } ?: session?.otherMid

            if (memberId != null && memberId != 0L) {
                matchInfo = MatchSessionExtHelper.getMatchSessionExt(memberId)
                return matchInfo
            }
        }

        return null
    }

    /**
     * 获取会话对象
     */
    internal suspend fun getSessionFromDB() {

        // Returns at once when a session is known, so the second call in initData does a lookup
        // only if the first one found nothing.
        if (session != null) return

        // With no session id, the session is looked up by the current user's id, the other
        // member's id and the launch type.
        if (sessionIdExtra == 0L) {

            TokenStore.getCurrentMemberUid().let { id ->
                logger.log(
                    "私信-长链接消息",
                    "页面 getSessionFromDB, self_id is: ${id}, other mid:${otherMember.memberId}, sessionType:$sessionTypeExtra",
                )

                setSession(
                    ChatHelper.getInstance().getSessionByMids(
                        id, otherMember.memberId, sessionTypeExtra,
                    ),
                )
            }

        } else {
            logger.log(
                "私信-长链接消息",
                "页面 getSessionFromDB, session id ${sessionIdExtra}, call DB getSessionById",
            )
            // sessionId 存在; a session the server just made (a match's) is not stored yet: it is
            // the one the launch extras name
            setSession(
                ChatHelper.getInstance().getSessionById(sessionIdExtra) ?: Session(
                    sessionIdExtra, System.currentTimeMillis(), sessionTypeExtra, otherMember.memberId, TokenStore.getCurrentMemberUid(),
                    data = SessionData(sessionIdExtra, sessionType = sessionTypeExtra, otherUser = otherMember),
                ),
            )
        }

        logger.log(
            "私信-长链接消息",
            "页面 getSessionFromDB, session is null : ${session == null} session id:${session?.sId}",
        )

    }

    /**
     * 列表中是否已有双方的聊天消息
     */
    private fun hasChatMessages(): Boolean {
        // Only rows said by either side count; system rows, separators and the intro card do not,
        // so the back-press warning still fires on a chat that holds only those.
        return flowAdapter.items.any { it is ChatMessageData && (it.isSelfSay() || it.isAnotherSay()) }
    }

    /**
     * Stores the member and hands it to the adapter, together with the bottle display form if a
     * bottle session is loaded, so the other side's holders use them. It is called again when
     * remote match info carries a newer member.
     */
    private fun setOtherMember(otherMemberNew: Member) {
        currentMember = otherMemberNew

        flowAdapter.putExtra(
            ChatMessageOtherHolder.otherMemberKey,
            currentMember,
        )

        flowAdapter.putExtra(
            ChatMessageOtherHolder.otherAnonymousMemberKey,
            bottleSession?.let { BottleSessionMapper.toDisplay(it) },
        )
    }

    /**
     * Keeps the field and the adapter's KEY_SESSION extra together; passing null clears both.
     */
    fun setSession(
        newSession: Session?,
    ) {
        this.session = newSession
        flowAdapter.putExtra("KEY_SESSION", session)
    }


    /**
     * 显示设置菜单的底部弹框
     */
    private fun showBlockMenu() {
        // Bottle chats offer quit but not block, and other chats offer block but not quit; report
        // is wired in both cases and picks its target in reportChatTarget.
        val sheet = ChatSettingSheet.createSheet(otherMember)
        sheet.showQuit = isBottleChat()
        sheet.showBlock = !isBottleChat()
        sheet.blockCallback = {
            showBlockDialog(otherMember)
        }
        sheet.reportCallback = {
            reportChatTarget()
        }
        sheet.quitCallback = {
            showEndChatDialog()
        }
        sheet.show(supportFragmentManager, ChatSettingSheet::class.simpleName)
    }


    /**
     * 处理返回键
     * 埋点-离开
     */
    override fun onBackPressed() {

        // An open panel or keyboard consumes the back press first; the exit logic below runs only
        // when none is open.
        if (keyboardPanel?.hookSystemBackByPanelSwitcher() == true) {
            return
        }

        // Warns only when FrequentExitGuard flags this source and no message from either side is
        // in the list yet.
        if (FrequentExitGuard.check(bizFrom) && !hasChatMessages()) {
            val dialog = FrodoDialog(this)
                .setDialogListener(
                    "", 0, "频繁退出会影响后续的匹配成功率哦~",
                    "残忍离开", "留下来",
                    object : DialogCallback {
                        // onPositive tracks "stay" and only closes the dialog; onNegative tracks
                        // "reject" and finishes the page; cancelling closes the dialog without
                        // tracking anything.
                        override fun onPositive(dialog: DialogInterface) {
                            val page = StatTracker.getStatPage(this@ChatActivity)
                            StatTracker.track(
                                "quit", "matchchat", "quit",
                                page?.fromPage,
                                page?.curPage,
                                hashMapOf("actiontype" to "stay"),
                            )
                            dialog.dismiss()
                        }

                        override fun onNegative(dialog: DialogInterface) {
                            val page = StatTracker.getStatPage(this@ChatActivity)
                            StatTracker.track(
                                "quit", "matchchat", "quit",
                                page?.fromPage,
                                page?.curPage,
                                hashMapOf("actiontype" to "reject"),
                            )
                            finish()
                            dialog.dismiss()
                        }

                        override fun onCancel(dialog: DialogInterface) {
                            dialog.dismiss()
                        }
                    },
                )
            dialog.show()
            // Returns so the default back handling does not also finish the page while the dialog
            // is up.
            return
        }

        super.onBackPressed()
    }

    /**
     * 根据不同的参数初始化页面
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(mBinding.root)
        // The header's top margin is set to the status bar height so the header is not drawn under
        // the bar.
        setupStatusBar {
            val userInfo = mBinding.userInfo
            val params = userInfo.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = statusBarHeight
            userInfo.layoutParams = params
        }
        // Invalid extras end the page before any setup, so no views, data loads, event receivers
        // or EventBus subscription are created.
        if (!hasValidArgs()) {
            showToastMessage("参数不合法")
            finish()
            return
        }
        // 设置聊天对象
        setOtherMember(otherMember)
        // 初始化页面
        initView()
        // 初始化数据
        initData()
        // 注册事件
        initActionEvent()

        // 注册订阅
        EventBusProvider.get().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusProvider.get().unregister(this)
    }

    /**
     * Scans from the end for the row with the same msgId and skips non-message rows. On a match,
     * the Long separator directly above it is removed, then the row is marked recalled and rebound
     * in place. Example: rows [Long, msgA, Long, msgB]; recalling msgB removes the second Long and
     * leaves [Long, msgA, msgB(recalled)].
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageRecallEvent(event: RecallEvent) {
        val item = event.message
        if (item != null && flowAdapter.allItems().isNotEmpty()) {
            // allItems() is read again at each step; the loop breaks right after the removal, so a
            // shifted index is never used.
            for (i in flowAdapter.allItems().size - 1 downTo 0) {
                val message = flowAdapter.allItems()[i]
                if (message is ChatMessageData) {
                    if (message.msgId == item.msgId) {
                        // 删除对应时间
                        if (i > 0 && flowAdapter.allItems()[i - 1] is Long) {
                            flowAdapter.removeItem(flowAdapter.allItems()[i - 1])
                        }
                        // 修改消息状态为撤回消息
                        // Status 4 marks the message as recalled for the holders.
                        message.status = Status.REVOKE
                        flowAdapter.refreshItem(message)
                        break
                    } else {
                        continue
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Marks all of the session's messages read each time the page leaves the foreground.
        session?.let {
            ChatHelper.getInstance().readAllMessageBySessionId(it.sId)
        }
    }

    override fun onResume() {
        super.onResume()
        val page = StatTracker.getStatPage(this)
        // playtype is 2 for bottle/match chats and 1 otherwise.
        val map = mutableMapOf<String, Any>("playtype" to if (isBottleChat()) 2 else 1)
        StatTracker.track(
            "expose", "chat", "detail",
            page?.fromPage,
            page?.curPage,
            map,
        )
    }

    override fun onStart() {
        super.onStart()
        // initPanel returns early once built, so repeated onStart calls keep one
        // PanelSwitchHelper, while the panel helper's setup runs on every start.
        initPanel()
        chatPanelHelp.setup()
    }

    /**
     * 来消息，只响应对应本页面的私聊消息
     */
    private fun initActionEvent() {

        // Live messages are dropped when their data is null or they belong to another session. The
        // check compares against session?.sId, so anything that arrives before the session is
        // resolved is dropped too.
        receiveEvent<ChatEventWrapper> {
            it.get().data.let { message ->
                if (message == null || session?.sId != it.get().sessionId) {
                    logger.log("私信-长链接消息", "ChatActivity 私信页面，长链消息不是这个页面的，返回 当前页面sid:${session?.sId}  来的消息sid:${it.get().sessionId}")
                    return@let
                } else {
                    // Own messages are ignored unless they are of a hidden type, since sending
                    // already appended the local copy; own hidden-type messages are still shown.
                    if (message.sendUser.memberId == TokenStore.getCurrentMemberUid() && !MessageTypeChecker.isHidden(message.mType)) {
                        logger.log("私信-长链接消息", "ChatActivity 私信页面，我的揭自己发的一条揭面消息，不关心")
                        return@let
                    }
                    // Dedupes by msgId so a message already loaded, for example by the server
                    // fetch, is not shown twice; the spark view is refreshed only for visible
                    // message types.
                    val exist = flowAdapter.items.any { item -> (item is ChatMessageData && message.msgId == item.msgId) }
                    if (!exist) {
                        logger.log("私信-长链接消息", "ChatActivity 私信页面， ${message.msgId}  来了一条新消息，进行插入展示")
                        appendChatMessage(message)
                        if (!MessageTypeChecker.isHidden(message.mType)) {
                            sparkHelper?.refresh()
                        }
                    }
                }
            }
        }

        // 会话变化时，同步漂流瓶会话信息
        receiveEvent<ChatEvent> {
            // Session-change events for other sessions are ignored; for this one the bottle
            // session is reread and the header and adapter extras are refreshed.
            if (it.sessionId != getCurrentSessionId()) {
                return@receiveEvent
            } else {
                bottleSession = BottleService.getSessionSync(getCurrentSessionId())
                refreshBottleView(true)
            }
        }
    }

    /**
     * 初始化数据
     * 本地缓存数据
     * 远程信息进行拉取
     */
    private fun initData() {
        // The spark view's action refetches match info from the server.
        sparkHelper = SparkHelper(
            mBinding.sparkView,
            object : SparkActionListener {
                override fun run() {
                    updateMatchTopViewRemote()
                }
            },
        )
        // Session resolution comes first because the match lookup, the preload and the store-ext
        // save below all depend on the session or its id.
        lifecycleScope.launch {
            getSessionFromDB()
            matchInfo = fetchMatchInfo()
            matchInfo?.let {
                showSparkView(it)
            }
            // preInitTempData launches its own coroutine and returns at once, so its local preload
            // runs alongside the server fetch below. The preload gives up if rows already exist,
            // and setData below sets the list again in any case.
            preInitTempData()
            withContext(Dispatchers.Main) {
                resetSparkView()
            }
            withContext(Dispatchers.IO) {
                // Saved under getCurrentSessionId, which is still the launch extra when no session
                // has been resolved.
                ChatHelper.getInstance().saveStoreExt(getCurrentSessionId(), getSessionStoreExt())
            }
            // the session's messages from the server, which stores the session when it has none
            withContext(Dispatchers.IO, ChatActivityInitDataClosure2x3(this@ChatActivity))
            // This second lookup picks up a session that the server fetch has just stored, for
            // chats opened by member id.
            getSessionFromDB()
            if (session != null)
                ChatHelper.getInstance()
                    .readAllMessageBySessionId(session!!.sId)
            val data = session?.data
            if (data != null) {
                // First page from the local store at offset listSize, paired with a flag saying
                // whether older messages remain.
                ChatHelper.getInstance().getMessageListBySessionIdAndOffset(data.sessionId, listSize.get()).let {
                    logger.log(
                        "私信-长链接消息",
                        "initData 获取更新后的数据${it?.first?.size}条, hasMoreData:${it.second}",
                    )
                    val result = it.first ?: arrayListOf()
                    hasMoreData = it.second
                    listSize.set(result.size)

                    // groupByTime inserts the time separators between messages.
                    val items = result.groupByTime().toMutableList()
                    // The intro card goes at the head only when no older page is left, so it sits
                    // above the oldest message; official accounts never get it.
                    if (!hasMoreData && !isOfficialMember()) {
                        if (matchInfo != null) {
                            items?.add(0, matchInfo!!)
                        }
                    }
                    if (items != null && items.isNotEmpty()) {
                        logger.log(
                            "私信-长链接消息",
                            "initData 获取更新后的数据${it.first?.size}条, 正式加载数据",
                        )
                        // Only a non-empty result replaces the list, so an empty reply keeps
                        // whatever the preload or live events already put there.
                        flowAdapter.setData(items)
                        chatPanelHelp.release()
                    }
                }
            }
            updateBottleHeaderViewRemote(true)
            // When no intro data exists yet, it is fetched from the server and inserted on
            // arrival; otherwise the known data is merged into the list now.
            if (matchInfo == null) {
                logger.log("私信-长链接消息", "initData 获取更新后的数据，match info 为空，重新拉取")
                updateMatchTopViewRemote()
            } else {
                logger.log("私信-长链接消息", "initData 获取更新后的数据，match info 不为空，刷一下页面UI")
                insertMatchInfo(matchInfo)
            }
        }
    }

    /**
     * 初始化底部pannel
     * 键盘支持
     */
    private fun initPanel() {
        // Built once; later onStart calls reuse the same helper and scroll listener.
        if (keyboardPanel != null) {
            return
        }

        keyboardPanel = PanelSwitchHelper.Builder(this)
            .addKeyboardStateListener(object : OnKeyboardStateListener {
                override fun onKeyboardChange(visible: Boolean, height: Int) {
                    Log.d(logTag, "系统键盘是否可见 : $visible 高度为：$height")
                }
            }).addEditTextFocusChangeListener(object : OnEditFocusChangeListener {
                override fun onFocusChange(editText: View?, hasFocus: Boolean) {
                    Log.d(logTag, "输入框是否获得焦点 : $hasFocus")
                    if (hasFocus) scrollToBottom()
                }
            }).setTriggerViewClickInterceptor(TriggerFilter()).addViewClickListener(object : OnViewClickListener {
                override fun onClickBefore(v: View?) {
                    when (v?.id) {
                        // Tapping the input or the emoji button brings the latest message into
                        // view before the panel moves.
                        R.id.etInput, R.id.emotion_btn -> scrollToBottom()
                    }
                    Log.d(logTag, "点击了View : $v")
                }
            }).addPanelChangeListener(object : OnPanelChangeListener {
                override fun onPanel(panel: IPanelView?) {
                    Log.d(logTag, "唤起面板 : $panel")
                    if (panel is PanelView) {
                        // The emoji button is selected only while the face panel is open;
                        // switching to the keyboard or closing all panels clears it.
                        mBinding.emotionBtn.isSelected = panel.id == R.id.facePanel
                        scrollToBottom()
                    }
                }

                override fun onKeyboard() {
                    Log.d(logTag, "唤起系统输入法")
                    mBinding.emotionBtn.isSelected = false
                    scrollToBottom()
                }

                override fun onPanelSizeChange(
                    panelItem: IPanelView?,
                    isStart: Boolean,
                    panelMoveHeight: Int,
                    recyclerScrollHeight: Int,
                    anchorViewMovedHeight: Int,
                    anchorViewScrolledHeight: Int,
                ) {
                    if (panelItem is PanelView) {
                        panelItem.id
                    }
                }

                override fun onNone() {
                    Log.d(logTag, "隐藏所有面板")
                    mBinding.emotionBtn.isSelected = false
                }
            })
            .addContentScrollMeasurer(object : ContentScrollMeasurer {
                override fun getScrollViewId(): Int {
                    return R.id.recycler_view
                }

                // Example: with a 1200px list, no bottom padding and its last row ending at 900,
                // scrollOffset is 300, so a default distance of 800 becomes 500.
                override fun getScrollDistance(defaultDistance: Int): Int {
                    return defaultDistance - scrollOffset
                }
            },)
            .logTrack(true).build()

        mBinding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    // Only a LinearLayoutManager is measured; if the last visible row has no view,
                    // the previous offset is kept.
                    val view = layoutManager.findViewByPosition(layoutManager.findLastVisibleItemPosition())
                    view?.let {
                        scrollOffset =
                            mBinding.recyclerView.height - mBinding.recyclerView.paddingBottom - view.bottom
                    }
                }
            }
        })
    }

    /**
     * 初始化列表
     */
    private fun initRecyclerView() {
        // Seeds the holders with the launch member; setOtherMember replaces it later when remote
        // match info brings one.
        flowAdapter.putExtra(
            ChatMessageOtherHolder.otherMemberKey,
            otherMember,
        )

        flowAdapter.putExtra(
            ChatMessageOtherHolder.otherAnonymousMemberKey,
            bottleSession?.let { BottleSessionMapper.toDisplay(it) },
        )

        // Pull-down refresh is off; older history loads through load-more, which onRefreshLoad
        // handles.
        mBinding.refreshLayout.setEnableRefresh(false);

        mBinding.refreshLayout.setOnLoadMoreListener { layout -> onRefreshLoad(layout) }

        RecyclerViewHelper.configure(
            mBinding.recyclerView,
        ).adapter = flowAdapter

        val scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        // Starting a drag, like lifting a finger on the list below, makes the same
                        // panel-switcher call that back press uses, so open panels collapse.
                        keyboardPanel?.hookSystemBackByPanelSwitcher()
                    }
                }
            }
        }

        // 点击列表时收起面板
        val touchListener = View.OnTouchListener { v, event ->
            if (event != null && event.action == MotionEvent.ACTION_UP) {
                keyboardPanel?.hookSystemBackByPanelSwitcher()
            }
            // Returns false so the list still receives the touch for scrolling and clicks.
            return@OnTouchListener false
        }

        mBinding.let {
            it.recyclerView.setOnTouchListener(touchListener)
            it.recyclerView.removeOnScrollListener(scrollListener)
            it.recyclerView.addOnScrollListener(scrollListener)
        }
    }


    private fun initView() {

        mBinding.let { bi ->
            bi.close.setOnSafeClickListener {
                onBackPressed()
            }
            // 输入框
            bi.sendBtn.visibility = View.GONE
            bi.btnAlbum.visibility = View.VISIBLE
            // 输入框文本监听
            bi.etInput.doAfterTextChangedDebounced(1000, ChatActivityInitViewClosure1x2(bi))
            bi.sendBtn.isEnabled = false // 不可用
            bi.sendBtn.setOnSafeClickListener {
                sendAndSaveMessage()
            }

            bi.bottleView.openSelfBtn.setOnSafeClickListener {
                // 右侧按钮
                AppScopes.main().launch {
                    ChatActivityInitViewClosure1x4x1(this@ChatActivity).run()
                }
            }

            // For match sessions opened with an id, the bottle session is read synchronously
            // before refreshBottleView and initRecyclerView, so the header and the adapter's
            // anonymous extra are set on first draw.
            if (SessionTypeChecker.isMatch(sessionTypeExtra) && sessionIdExtra > 0) {
                bottleSession = BottleService.getSessionSync(sessionIdExtra)
            }

            // The more menu is hidden for official accounts; feedback is shown only for official
            // accounts outside bottle chats.
            bi.more.visibility = if (isOfficialMember()) View.GONE else View.VISIBLE
            bi.more.setOnSafeClickListener {
                showBlockMenu()
            }
            bi.feedBack.visibility =
                if (isBottleChat() || !isOfficialMember()) View.GONE else View.VISIBLE
            bi.feedBack.setOnSafeClickListener {
                FeedBackPage.openPage(this)
            }
            refreshBottleView(false)
            initRecyclerView()
        }
    }

    private fun isBottleChat(): Boolean {
        // True when the resolved session is a bottle type or the launch type is a match, so it
        // holds before the session has loaded.
        return (session?.isBottleType() == true) || SessionTypeChecker.isMatch(sessionTypeExtra)
    }

    private fun isOfficialMember(): Boolean {
        return MemberUtils.isOfficial(otherMember)
    }

    /**
     * Runs in lifecycleScope, so paging is cancelled when the page is destroyed.
     */
    private fun loadMoreMessages(sessionId: Long) {
        lifecycleScope.launch {
            ChatActivityLoadMoreMessagesClosure(sessionId, this@ChatActivity).run()
        }
    }

    /**
     * Shows cached rows early: it first makes sure match info exists, fetching it from the server
     * when the cache has none, then reads a page at the current offset.
     */
    private fun preInitTempData() {
        lifecycleScope.launch {
            fetchMatchInfo()
            if (matchInfo == null) {
                logger.log(
                    "私信-长链接消息",
                    "preInitTempData matchInfo 为空 updateMatchRemoteAsync 拉取matchInfo",
                )
                updateMatchRemoteAsync()
                logger.log(
                    "私信-长链接消息",
                    "preInitTempData 更新match_info: $matchInfo",
                )
            }
            ChatHelper.getInstance().getMessageListBySessionIdAndOffset(
                session?.sId ?: sessionIdExtra,
                listSize.get(),
            ).let {
                // Stops when the adapter already has rows, which means the load in initData filled
                // the list first.
                if (!flowAdapter.isEmpty()) { // 有数据，说明已经完成
                    logger.log(
                        "私信-长链接消息",
                        "preInitTempData flowAdapter有值了，说明已经完成，不需要预加载了",
                    )
                    return@launch
                }
                val items = it.first?.toList()?.let { messages -> messages.groupByTime().toMutableList() }
                val result = if (items.isNullOrEmpty()) mutableListOf() else items
                logger.log(
                    "私信-长链接消息",
                    "preInitTempData 预加载temp数据条数：${result.size}",
                )

                // Same rule as in initData: the intro card is prepended only when no older page
                // remains and the other side is not official.
                if (!it.second && matchInfo != null && !isOfficialMember()) {
                    logger.log(
                        "私信-长链接消息",
                        "preInitTempData 没有更多，且不是官方，match info 加到头部",
                    )
                    result.add(0, matchInfo!!)
                }

                if (result.isNotEmpty()) {
                    flowAdapter.setData(result)
                    chatPanelHelp.release()
                    logger.log(
                        "私信-长链接消息",
                        "preInitTempData 本地数据刷新一下",
                    )
                }
            }
        }
    }

    private fun showEndChatDialog() {
        val dialog = FrodoDialog(this)
        dialog.setDialogListener(
            "结束该对话", 0, "结束后，将无法互相发消息和捡到漂流瓶", getString(
                R.string.app_cancel
            ), getString(R.string.app_done), DialogListener(dialog, this)
        )
        dialog.show()
    }


    /**
     * Does nothing when no bottle session is loaded; quitting uses the bottle session id, not the
     * chat session id.
     */
    internal fun quitChatCall() {
        AppScopes.main().launch {
            bottleSession?.let {
                ChatHelper.getInstance().quitBottleChat(it.bSessionId)
            }
        }
    }

    private fun reportChatTarget() {
        // Bottle chats report the bottle session and do nothing if it is not loaded; other chats
        // report the member.
        if (isBottleChat()) {
            bottleSession?.let {
                ReportH5Helper.reportBottle(it.bSessionId)
            }
        } else {
            ReportH5Helper.reportMember(otherMember.memberId)
        }
    }


    private fun scrollToBottom() {
        chatPanelHelp.scrollToEndDelayed()
    }

    /**
     * 发送文本消息
     */
    fun sendAndSaveMessage(message: ChatMessageData? = null) {
        // A non-null message is a retry: it is set back to SENDING and rebound in place. Otherwise
        // a temporary message is built from the input text and appended. The send task gets that
        // same object, and the input is cleared afterwards in both cases.
        val canHaveVoiceChat = AuthChecker.shouldCheckProfile(AuthAction.Chat, false)
        if (TokenStore.isLoggedIn()) {
            if (canHaveVoiceChat) {
                val inputText = mBinding.etInput.text.toString()
                val me = TokenStore.getMember() ?: Member()
                val tempData = message?.let {
                    it.status = Status.SENDING
                    it
                } ?: ChatMessageData.obtainSendTempMessage(me, inputText)
                if (message != null) {
                    flowAdapter.updateItem(mBinding.recyclerView, tempData)
                } else {
                    appendChatMessage(tempData)
                }
                lifecycleScope.launch {
                    SendAndSaveMessageTask(tempData, this@ChatActivity).run()
                }
            } else {
                val inputText = mBinding.etInput.text.toString()
                val me = TokenStore.getMember() ?: Member()
                val tempData = message?.let {
                    it.status = Status.SENDING
                    it
                } ?: ChatMessageData.obtainSendTempMessage(me, inputText)
                if (message != null) {
                    flowAdapter.updateItem(mBinding.recyclerView, tempData)
                } else {
                    appendChatMessage(tempData)
                }
                lifecycleScope.launch {
                    SendAndSaveMessageTask(tempData, this@ChatActivity).run()
                }
            }
            mBinding.etInput.setText("")
        } else {
            // When logged out, the login page opens with tracking extras; IntentActionHelper gets
            // a success callback that repeats this call with the same message and an empty second
            // callback.
            val intent = Intent(this, OneKeyLoginActivity::class.java).apply {
                val className = this.component?.className
                if (!className.isNullOrEmpty()) {
                    StatTracker.putTrackerExtras(
                        this,
                        this@ChatActivity,
                        Class.forName(className),
                    )
                }
            }

            IntentActionHelper.start(
                this@ChatActivity, intent,
                { sendAndSaveMessage(message) },
                {},
            )
        }
    }

    /**
     * 发送图片消息
     */
    fun sendImage(content: String, type: Int, message: ChatMessageData? = null) {
        // Same flow as text sends, with the temporary message built from content and type; the
        // input box is left as it is.
        val canHaveVoiceChat = AuthChecker.shouldCheckProfile(AuthAction.Chat, false)
        if (TokenStore.isLoggedIn()) {
            val me = TokenStore.getMember() ?: Member()
            val tempData = message?.let {
                it.status = Status.SENDING
                it
            } ?: ChatMessageData.obtainSendTempMessage(me, content, type)
            if (message != null) {
                flowAdapter.updateItem(mBinding.recyclerView, tempData)
            } else {
                appendChatMessage(tempData)
            }
            lifecycleScope.launch {
                ChatActivitySendImageClosure1x1(AtomicReference(content), tempData, type, this@ChatActivity).invoke(this)
            }
        } else {
            val intent = Intent(this, OneKeyLoginActivity::class.java)
                .apply {
                    val className = this.component?.className
                    if (!className.isNullOrEmpty()) {
                        StatTracker.putTrackerExtras(
                            this,
                            this@ChatActivity,
                            Class.forName(className),
                        )
                    }
                }
            IntentActionHelper.start(
                this@ChatActivity, intent,
                { sendImage(content, type, message) },
                {},
            )
        }
    }

    companion object {

        /**
         * 打开聊天界面
         * @param otherMember 对方的相关信息
         */
        fun open(
            otherMember: Member,
            sessionId: Long? = 0L,
            sessionType: Int? = 1,
            bizFrom: String = "profile",
            ext: String? = null,
        ) {
            // Each extra key is the one a delegate at the top of the class reads, so renaming one
            // side breaks the other.
            val context = AppContextProvider.context()
            val intent = Intent(context, ChatActivity::class.java)
                .apply {
                    putExtra("CHAT_OTHER_MEMBER", otherMember)
                    putExtra("CHAT_SESSION_ID", sessionId)
                    putExtra("CHAT_SESSION_TYPE", sessionType)
                    putExtra("CHAT_BIZ_FROM", bizFrom)
                    putExtra("CHAT_EXT", ext)
                }

            val appCompatActivity = ContextUtils.findAppCompatActivity(context)

            // Without an activity the intent gets fallback flags so it can start from an application
            // context.
            if (appCompatActivity == null) {
                IntentFallback.apply(intent)
            }

            StatTracker.putTrackerExtras(
                intent,
                context,
                ChatActivity::class.java,
            )

            if (appCompatActivity != null) {
                context.startActivity(intent, null)
            } else {
                context.startActivity(intent, null)
            }
        }

        /**
         * Parcels the member, then each nullable number as a 0/1 presence flag followed by the
         * value when present. Example: sessionId 5 writes 1 then 5L, while null writes only 0.
         */
        data class ChatMemberSkipWrap(
            val member: Member? = null,
            val sessionId: Long? = 0,
            val sessionType: Int? = 1,
        ) : Parcelable {

            /**
             * Returns 0 because nothing in the parcel needs special handling, such as a file
             * descriptor.
             */
            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeParcelable(member, flags)

                if (sessionId == null) {
                    out.writeInt(0)
                } else {
                    out.writeInt(1)
                    out.writeLong(sessionId)
                }
                if (sessionType == null) {
                    out.writeInt(0)
                } else {
                    out.writeInt(1)
                    out.writeInt(sessionType)
                }
            }

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<ChatMemberSkipWrap> {
                    override fun createFromParcel(parcel: Parcel): ChatMemberSkipWrap {
                        // Reads in write order: member, then flag and Long, then flag and Int;
                        // each readInt consumes a flag before its value is read.
                        return ChatMemberSkipWrap(
                            parcel.readParcelable(
                                ChatMemberSkipWrap::class.java.classLoader,
                            ),
                            if (parcel.readInt() == 0) null else parcel.readLong(),
                            if (parcel.readInt() == 0) null else parcel.readInt(),
                        )
                    }

                    override fun newArray(size: Int): Array<ChatMemberSkipWrap?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }
    }


    /**
     * When bottleSession is set, the bottle header and its background are shown and the top
     * divider is hidden; otherwise the reverse. With v true, the adapter gets the new anonymous
     * display and rebinds all rows if there are any.
     */
    fun refreshBottleView(v: Boolean) = with(mBinding) {
        bottleView.visibility = bottleSession?.let { View.VISIBLE } ?: View.GONE
        bottleViewBg.visibility = bottleSession?.let { View.VISIBLE } ?: View.GONE
        topDivider.visibility = bottleSession?.let { View.GONE } ?: View.VISIBLE

        bottleSession?.let {
            bottleView.setSession(it)
            if (v) {
                flowAdapter.run {
                    putExtra(
                        ChatMessageOtherHolder.otherAnonymousMemberKey,
                        bottleSession?.let { BottleSessionMapper.toDisplay(it) },
                    )
                    if (!isEmpty()) {
                        notifyDataSetChanged()
                    }
                }
            }
        }

        // name
        val bottleName = bottleSession?.let { BottleSessionMapper.toDisplayName(it) }
        // The header shows the bottle display name when it is non-empty; otherwise it shows the
        // member's name if the member id is positive, and otherwise the name is left as it is.
        if (!TextUtils.isEmpty(bottleName)) {
            userName.setMemberNameOnly(bottleName)
        } else {
            if (otherMember.memberId > 0) {
                mBinding.userName.setMember(otherMember)
            }
        }

    }

    /**
     * 设置捡瓶子匿名会话的相关信息
     */
    private fun updateBottleHeaderViewRemote(
        force: Boolean,
    ) {
        // Works only for bottle or match chats; a bottle session that is already loaded is kept
        // unless force is set.
        AppScopes.main().launch {
            if (session?.isBottleType() == true || SessionTypeChecker.isMatch(
                    sessionTypeExtra,
                )
            ) {
                if (bottleSession != null && !force) {
                    return@launch
                }
                // force calls refreshSession, otherwise loadSession is used; a null result keeps
                // the previous bottleSession, and the view is refreshed either way.
                val loadedSession: BottleSession? = if (force) {
                    BottleService.refreshSession(getCurrentSessionId())
                } else {
                    BottleService.loadSession(getCurrentSessionId())
                }
                if (loadedSession != null) {
                    bottleSession = loadedSession
                }
                refreshBottleView(true)
            }
        }
    }

    /**
     *  拉取匹配信息并插入列表
     */
    private suspend fun updateMatchRemoteAsync() {

        // Bottle chats have no intro card, so the function stops here for them.
        if (session == null && otherMember == null || isBottleChat()) {
            return
        }
        // Trace: an extra id of 0 takes the session's otherMid; with no session the expression
        // falls back to the extra id, which is 0 and stops below; a non-zero extra id is used
        // directly.
        val memberId: Long? =
            otherMember.memberId.takeIf { it == 0L }?.run { session?.otherMid } ?: otherMember.memberId

        if (memberId != null && memberId == 0L || memberId == null) return

        matchInfo = MatchSessionExtHelper.forceGetMatchSessionExt(memberId)

        insertMatchInfo(matchInfo)

        matchInfo?.let {
            showSparkView(it)
            it.member?.let { m -> setOtherMember(m) }
        }
    }

    /**
     * Puts the intro card at the head of the list, or merges it into the card already there. It
     * does nothing for null info, bottle chats or official accounts.
     */
    internal fun insertMatchInfo(info: ChatMatchIntroduceInfo?) {
        if (info == null || isBottleChat() || isOfficialMember()) {
            return
        }

        // While older pages remain for a known session, the head row is not the oldest message, so
        // the card waits until paging reaches the start.
        if (hasMoreData && session != null) {
            return
        }

        val matchInfos =
            flowAdapter.items.filterIsInstance(ChatMatchIntroduceInfo::class.java)

        if (matchInfos.isEmpty()) { // 列表中不存在时插入到头部
            // The card is added to items directly, so the whole list is notified afterwards.
            flowAdapter.items.add(0, info)

            flowAdapter.notifyDataSetChanged()
        } else {
            // Copies each non-null, non-static field without @SkipField from the new info onto the
            // existing card, so the list keeps the same object and any null fields in the new info
            // leave the old values in place; each field's accessibility is restored afterwards.
            val existingInfo: ChatMatchIntroduceInfo = matchInfos[0]
            // 字段覆盖
            ChatMatchIntroduceInfo::class.java.declaredFields.forEach { field ->
                if (field.getAnnotation(SkipField::class.java) == null && !java.lang.reflect.Modifier.isStatic(field.modifiers)) {
                    val accessible: Boolean = field.isAccessible
                    field.isAccessible = true
                    if (field[info] != null) {
                        field[existingInfo] = field[info]
                    }
                    field.isAccessible = accessible
                }
            }

            flowAdapter.notifyDataSetChanged()
        }

        // The other member's block status follows the latest intro info, whether the card was
        // inserted or merged.
        otherMember.blockStatus = info.blockStatus
    }

    /**
     *  远程拉取匹配信息并刷新页面
     */
    private fun updateMatchTopViewRemote() {
        // Same fetch as updateMatchRemoteAsync but launched on its own; an extra id of 0 uses the
        // session's otherMid, and a missing or zero id stops it.
        AppScopes.main().launch {
            if (session == null && otherMember == null || isBottleChat()) {
                return@launch
            }

            val memberId: Long? =
                if (otherMember.memberId == 0L) session?.otherMid else otherMember.memberId

            if (memberId == null || memberId == 0L) {
                return@launch
            }

            matchInfo = MatchSessionExtHelper.forceGetMatchSessionExt(memberId)

            insertMatchInfo(matchInfo)

            matchInfo?.let {
                showSparkView(it)
                it.member?.let { m -> setOtherMember(m) }
            }
        }
    }

    //<editor-fold desc="聊天页面 spark Start">
    private fun showSparkView(info: ChatMatchIntroduceInfo?) {
        // Shown only when the info carries sparkJson and the other side is not official.
        info?.sparkJson?.let { spark ->
            if (!isOfficialMember()) {
                sparkHelper?.show(spark)
            }
        }
    }

    /**
     * Bottle chats skip the spark view; otherwise it is reset, and match info is fetched from the
     * server if none is known yet.
     */
    internal fun resetSparkView() {
        if (isBottleChat()) {
            return
        }
        sparkHelper?.reset()
        if (matchInfo == null) {
            updateMatchTopViewRemote()
        }
    }
    //</editor-fold>
}
