/*
 * Shows a one-to-one chat screen: it resolves or creates the session, loads message history in
 * pages, appends sent and received messages, and keeps an optional bottle-session header in sync.
 * Launch arguments come in through `open`, and `onCreate` checks them before `initView`,
 * `initData` and `initActionEvent` run in that order. The adapter must exist before data arrives.
 * Each new message goes through `appendMessage`, which may insert a `Long` time header before it;
 * the recall handler relies on that header layout. A `PanelSwitchHelper` built in `onStart`
 * coordinates the keyboard, the emoji panel and list scrolling. Back presses also go through it.
 */
package com.live.voicebar.ui.message

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.framework.channel.receiveEvent
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norlavio.mojito.R
import com.effective.android.panel.PanelSwitchHelper
import com.effective.android.panel.interfaces.ContentScrollMeasurer
import com.effective.android.panel.interfaces.TriggerViewClickInterceptor
import com.effective.android.panel.interfaces.listener.OnEditFocusChangeListener
import com.effective.android.panel.interfaces.listener.OnKeyboardStateListener
import com.effective.android.panel.interfaces.listener.OnPanelChangeListener
import com.effective.android.panel.interfaces.listener.OnViewClickListener
import com.effective.android.panel.view.panel.IPanelView
import com.effective.android.panel.view.panel.PanelView
import com.live.voicebar.api.entity.BottleSession
import com.live.voicebar.api.entity.Member
import com.live.voicebar.app.AuthAction
import com.live.voicebar.app.BaseBiTeaActivity
import com.live.voicebar.ktx.flowAdapter
import com.live.voicebar.ktx.toast
import com.live.voicebar.message.entity.ChatMessageData
import com.live.voicebar.message.entity.Session
import com.live.voicebar.message.entity.isBottleType
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.auth.doByLogin
import com.live.voicebar.ui.bottle.net.BottleRepository
import com.live.voicebar.ui.dialog.FrodoDialog
import com.live.voicebar.ui.message.faceimage.ChatImageOtherHolder
import com.live.voicebar.ui.message.faceimage.ChatImageSelfHolder
import com.live.voicebar.ui.message.faceimage.ChatPanelHelpV2
import com.live.voicebar.ui.message.viewholder.ChatMessageOtherHolder
import com.live.voicebar.ui.message.viewholder.ChatMessageSelfHolder
import com.live.voicebar.ui.message.viewholder.ChatMessageSystemHolder
import com.live.voicebar.ui.message.viewholder.ChatMessageTimeHolder
import com.mitalin.ktx.extra
import com.live.voicebar.ktx.extraNotNull
import com.mitalin.ktx.onClick

import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.ActivityChatV2Binding
import unnamed.BottleSessionChangedEvent
import unnamed.BottleSessionStore
import unnamed.ChatBizFrom
import unnamed.ChatMessageLinker
import unnamed.FrodoDialogListener
import unnamed.MessageRecallEvent
import unnamed.MessageTypeChecker
import unnamed.NewMessageEvent
import unnamed.SessionTypes
import unnamed.appContext
import unnamed.appScope
import unnamed.bubbleInfo
import unnamed.currentItems
import unnamed.displayName
import unnamed.findActivity
import unnamed.linear
import unnamed.watchText

class ChatV2Activity : BaseBiTeaActivity() {
    val mBinding by lazy { ActivityChatV2Binding.inflate(layoutInflater) }
    private val tag = "V2聊天页面"

    private val chatPanelHelp by lazy { ChatPanelHelpV2(mBinding, this) }
    /**
     * Extras are read lazily from the intent with the keys written by `open`; `isValidArgs` needs
     * either this member's id or `argSessionId` to be positive.
     */
    private val otherMember: Member by extraNotNull("CHAT_OTHER_MEMBER", Member(0L))
    private val argSessionId: Long by extraNotNull("CHAT_SESSION_ID", 0L)
    private val argSessionType: Int by extraNotNull("CHAT_SESSION_TYPE", 1)
    private val bizFrom: String? by extra<String>("CHAT_BIZ_FROM", null)
    private val ext: String? by extra<String>("CHAT_EXT", null)

    /**
     * The resolved session, which is null until `initData` finishes its lookup;
     * `getCurrentSessionId` falls back to `argSessionId` while it is null.
     */
    private var session: Session? = null

    /**
     * Number of history messages already loaded, used as the offset for the next page; `initData`
     * sets it and `loadMoreMessages` adds to it.
     */
    private val loadedCount = AtomicInteger(0)

    /**
     * Built once in `initKeyboard`; it stays null until the first `onStart`, so every use below
     * goes through a safe call.
     */
    private var keyboardWatcher: PanelSwitchHelper? = null

    // Gap between the last visible item and the list's content bottom
    private var keyboardHeight = 0

    /**
     * Besides message holders, the list also holds bare `Long` items, which are millisecond
     * timestamps that `appendMessage` inserts as time headers.
     */
    private val adapter by flowAdapter(
        ChatMessageSelfHolder::class.java,
        ChatMessageOtherHolder::class.java,
        ChatMessageSystemHolder::class.java,
        ChatMessageTimeHolder::class.java,
        ChatImageOtherHolder::class.java,
        ChatImageSelfHolder::class.java
    )

    private val bottleRepository = BottleRepository()

    /**
     * When non-null, the bottle header is shown and the nickname comes from it; it is filled from
     * the cache, the remote store or an unlock result.
     */
    private var bottleSession: BottleSession? = null

    private fun isValidArgs(): Boolean {
        return argSessionId > 0 || otherMember.id > 0
    }

    /**
     * Prefers the resolved session's id so events and store lookups match it after
     * `getOrCreateSession` assigns one.
     */
    private fun getCurrentSessionId(): Long {
        return session?.id ?: argSessionId
    }

    /**
     * The session is also pushed into the adapter's extras so holders can read it; callers refresh
     * the list afterwards.
     */
    private fun updateSession(value: Session?) {
        session = value
        adapter.putExtra("KEY_SESSION", session)
    }

    /**
     * The bottle views and the top divider are mutually exclusive. With `force`, the bubble info
     * is pushed to the adapter and a non-empty list is redrawn so existing bubbles pick it up. The
     * nickname prefers the bottle display name and otherwise uses the member nickname only when
     * the member id is positive; if neither applies, the text is left as it is.
     */
    private fun updateBottleHeaderView(force: Boolean = false) {
        mBinding.bottleView.isVisible = bottleSession != null
        mBinding.bottleViewBg.isVisible = bottleSession != null
        mBinding.topDivider.isVisible = bottleSession == null

        bottleSession?.let { session ->
            mBinding.bottleView.bindSession(session)
            if (force) {
                adapter.putExtra(ChatMessageOtherHolder.KEY_BOTTLE_SESSION_BUBBLE, bottleSession?.bubbleInfo())
                if (!adapter.isEmpty()) adapter.notifyDataSetChanged()
            }
        }

        val name = bottleSession?.displayName()
        if (!TextUtils.isEmpty(name)) {
            mBinding.nickname.setText(name)
        } else if (otherMember.id > 0) {
            mBinding.nickname.setText(otherMember.nickname)
        }
    }

    /**
     * Runs on `appScope`, not `lifecycleScope`, so the lookup is not cancelled with this screen's
     * lifecycle. It quits unless the session is bottle-like, and a non-forced call also quits when
     * a bottle session is already known. A forced call uses `fetch`, otherwise `load`. A null
     * result keeps the previous value, but the header is still redrawn with `force = true`.
     */
    private fun updateBottleHeaderViewRemote(force: Boolean) {
        appScope().launch {
            val bottleLike = session?.isBottleType() == true || SessionTypes.isBottle(argSessionType)
            if (!bottleLike || (bottleSession != null && !force)) return@launch
            (if (force) BottleSessionStore.fetch(getCurrentSessionId()) else BottleSessionStore.load(getCurrentSessionId()))?.let {
                bottleSession = it
            }
            updateBottleHeaderView(force = true)
        }
    }

    /**
     * `sendTime` is in seconds, so a gap of more than 300 adds a header stored in milliseconds.
     * For example, with the last item at 1000 and a new message at 1301, the gap is 301, so
     * `1301000L` is appended ahead of the message. A header is added only when the current last
     * item is a message, not another header.
     */
    private fun appendMessage(newMessage: ChatMessageData) {
        val updateList = mutableListOf<Any>()
        if (adapter.allItems().isNotEmpty()) {
            val lastItem = adapter.allItems().last()
            if (lastItem is ChatMessageData && newMessage.sendTime - lastItem.sendTime > 300) {
                val showTime = newMessage.sendTime * 1000
                updateList.add(showTime)
            }
        }
        updateList.add(newMessage)
        adapter.appendData(updateList)
        scrollToBottomOfList()
    }

    /**
     * Only messages said by self or the other side count; time headers and system items do not. An
     * empty list gives false.
     */
    private fun hasChatMessages(): Boolean {
        return adapter.allItems().any { item ->
            item is ChatMessageData && (item.isSelfSay() || item.isAnotherSay())
        } == true
    }

    private fun initActionEvent() {
        // Events for other sessions are dropped, and so is every event while `session` is still
        // null. The user's own non-system messages are skipped because `sendAndSaveMessage` and
        // `sendImage` already appended them locally.
        receiveEvent<NewMessageEvent> { event ->
            val messageData = event.message.data ?: return@receiveEvent
            if (session?.id == event.message.sessionId) {
                if (messageData.sendUser.id == TokenStore.currentUid() && !MessageTypeChecker.isSystemType(messageData.mType)) return@receiveEvent
                appendMessage(messageData)
            }
        }
        // Reads the cached value rather than fetching, then forces a redraw so message bubbles get
        // the new bubble info.
        receiveEvent<BottleSessionChangedEvent> { event ->
            if (event.sessionId != getCurrentSessionId()) return@receiveEvent
            bottleSession = BottleSessionStore.cached(getCurrentSessionId())
            updateBottleHeaderView(force = true)
        }
    }

    /**
     * Order matters here. The session is resolved first (created when no id was passed), then the
     * adapter is refreshed because its session extra changed. Next come a non-forced header load,
     * marking read on IO and clearing unread. Without a session or its data, only a forced header
     * refresh runs. Otherwise the first page loads from offset 0.
     */
    private fun initData() {
        lifecycleScope.launch {
            updateSession(
                if (argSessionId == 0L) {
                    ChatHelper.getInstance().getOrCreateSession(TokenStore.currentUid(), otherMember.id, argSessionType)
                } else {
                    ChatHelper.getInstance().getSession(argSessionId)
                }
            )

            withContext(Dispatchers.Main) {
                adapter.notifyDataSetChanged()
            }
            updateBottleHeaderViewRemote(force = false)

            withContext(Dispatchers.IO) {
                ChatHelper.getInstance().markRead(getCurrentSessionId())
            }

            session?.let {
                ChatHelper.getInstance().clearUnread(it.id)
            }
            if (session == null) {
                updateBottleHeaderViewRemote(force = true)
                return@launch
            }

            val sessionData = session?.data ?: run {
                updateBottleHeaderViewRemote(force = true)
                return@launch
            }
            // A null result returns right away, so the final forced header refresh is skipped on
            // that path.
            val list = ChatHelper.getInstance().loadMessages(sessionData.sessionId, loadedCount.get()) ?: return@launch
            // `set` rather than add, because this is the first page; later pages add to it in
            // `loadMoreMessages`.
            loadedCount.set(list.size)
            val messages = ChatHelper.toAdapterItems(list)
            if (!messages.isNullOrEmpty()) {
                adapter.setData(messages)
                chatPanelHelp.moveToBottom()
            }
            updateBottleHeaderViewRemote(force = true)
        }
    }

    private fun initKeyboard() {
        // `onStart` runs every time the screen returns to the foreground, so the helper is built
        // only once.
        if (keyboardWatcher != null) return
        keyboardWatcher =
            PanelSwitchHelper.Builder(this).addKeyboardStateListener(object : OnKeyboardStateListener {
                override fun onKeyboardChange(visible: Boolean, height: Int) {
                    Log.d(tag, "系统键盘是否可见 : $visible 高度为：$height")
                }
            }).addEditTextFocusChangeListener(object : OnEditFocusChangeListener {
                override fun onFocusChange(view: View?, hasFocus: Boolean) {
                    Log.d(tag, "输入框是否获得焦点 : $hasFocus")
                    if (hasFocus) {
                        scrollToBottomOfList()
                    }
                }
            }).setTriggerViewClickInterceptor(object : TriggerViewClickInterceptor {
                // Returning false lets every trigger view click go through to the helper's default
                // panel switching.
                override fun intercept(triggerId: Int): Boolean {
                    return false
                }
            }).addViewClickListener(object : OnViewClickListener {
                override fun onClickBefore(view: View?) {
                    if (view?.id == R.id.etInput || view?.id == R.id.emotion_btn) {
                        scrollToBottomOfList()
                    }
                    Log.d(tag, "点击了View : $view")
                }
            }).addPanelChangeListener(object : OnPanelChangeListener {
                // Only real panels select the emoji button, and only when the face panel is the
                // one shown.
                override fun onPanel(panel: IPanelView?) {
                    Log.d(tag, "唤起面板 : $panel")
                    if (panel is PanelView) {
                        mBinding.emotionBtn.isSelected = panel.id == R.id.facePanel
                        scrollToBottomOfList()
                    }
                }

                override fun onNone() {
                    Log.d(tag, "隐藏所有面板")
                    mBinding.emotionBtn.isSelected = false
                }

                override fun onPanelSizeChange(
                    panel: IPanelView?,
                    portrait: Boolean,
                    oldWidth: Int,
                    oldHeight: Int,
                    width: Int,
                    height: Int
                ) {
                    if (panel is PanelView) {
                        panel.id
                    }
                }

                override fun onKeyboard() {
                    Log.d(tag, "唤起系统输入法")
                    mBinding.emotionBtn.isSelected = false
                    scrollToBottomOfList()
                }
            }).addContentScrollMeasurer(object : ContentScrollMeasurer {
                override fun getScrollViewId(): Int {
                    return R.id.recycler_view
                }

                // The list moves up by less when its items do not reach the bottom. For example, a
                // default of 600 with a 200 px gap scrolls 400.
                override fun getScrollDistance(defaultDistance: Int): Int {
                    return defaultDistance - keyboardHeight
                }
            }).logTrack(true).build().also {
                // Recomputes the gap after every scroll from the last visible item's bottom edge;
                // if that view is not laid out, the old value is kept.
                mBinding.recyclerView.addOnScrollListener(object :
                    RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        if (recyclerView.layoutManager is LinearLayoutManager) {
                            val layoutManager =
                                recyclerView.layoutManager as LinearLayoutManager
                            val view =
                                layoutManager.findViewByPosition(layoutManager.findLastVisibleItemPosition()) ?: return
                            val visibleBottom = view.bottom
                            val contentBottom =
                                mBinding.recyclerView.height - mBinding.recyclerView.paddingBottom
                            keyboardHeight = contentBottom - visibleBottom
                        }
                    }
                })
            }
    }

    private fun initAdapter() {
        // The other member is stored under `KEY_MY_ID`, and the current bottle bubble info (null
        // if none yet) is stored for the other side's holders.
        adapter.putExtra(ChatMessageOtherHolder.KEY_MY_ID, otherMember)
        adapter.putExtra(ChatMessageOtherHolder.KEY_BOTTLE_SESSION_BUBBLE, bottleSession?.bubbleInfo())
        // `ChatMessageData` items can map to several holder types, so the linker picks the holder
        // per item.
        adapter.setHolderSelector(ChatMessageData::class.java, ChatMessageLinker.create())
        mBinding.refreshLayout.setEnableLoadMore(false)
        // Pull-to-refresh loads older history. Without a session there is nothing to page, so the
        // refresh indicator is closed at once.
        mBinding.refreshLayout.setOnRefreshListener {
            session?.let {
                loadMoreMessages(it.id)
            } ?: mBinding.refreshLayout.finishRefresh()
        }
        mBinding.recyclerView.linear().setAdapter(adapter)
        val onScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    keyboardWatcher?.hookSystemBackByPanelSwitcher()
                }
            }
        }

        // Returning false leaves the touch to the list for normal scrolling; the release only
        // gives the panel helper its chance to collapse an open panel, the same call
        // `onBackPressed` uses.
        val onTouchListener = object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event != null && event.action == MotionEvent.ACTION_UP) {
                    keyboardWatcher?.hookSystemBackByPanelSwitcher()
                }
                return false
            }
        }
        mBinding.recyclerView.setOnTouchListener(onTouchListener)
        mBinding.recyclerView.removeOnScrollListener(onScrollListener)
        mBinding.recyclerView.addOnScrollListener(onScrollListener)
    }

    private fun initView() {
        mBinding.close.onClick {
            onBackPressed()
        }
        // The send button is enabled only while the input is non-empty, and it starts disabled so
        // an empty field cannot send.
        mBinding.etInput.watchText(1000) {
            mBinding.sendBtn.isEnabled = !it.isNullOrEmpty()
        }
        mBinding.sendBtn.isEnabled = false
        mBinding.sendBtn.onClick {
            sendAndSaveMessage()
        }
        // Unlocking runs on `appScope`; on success the returned session replaces the current one
        // and the header and bubbles are force-redrawn. Failure leaves everything unchanged.
        mBinding.bottleView.openSelfBtn.onClick {
            appScope().launch {
                bottleRepository.unlockSelfWithMatch(otherMember.id)
                    .onSuccess {
                        bottleSession = it
                        updateBottleHeaderView(force = true)
                    }
            }
        }

        // For a bottle session with a known id, the cached value lets the header show before
        // `initData` loads the remote one.
        if (SessionTypes.isBottle(argSessionType) && argSessionId > 0) {
            bottleSession = BottleSessionStore.cached(argSessionId)
        }
        // This runs before `initAdapter` so the adapter receives bubble info from any cached
        // bottle session.
        updateBottleHeaderView()
        initAdapter()
    }

    /**
     * Uses the loaded count as the offset. For example, with 20 loaded and a page of 20 returned,
     * the offset is 20 and the count becomes 40. Older items are prepended at index 0, and every
     * path finishes the refresh indicator.
     */
    private fun loadMoreMessages(sessionId: Long) {
        lifecycleScope.launch {
            val list = ChatHelper.getInstance().loadMessages(sessionId, loadedCount.get())
            if (list == null || list.isEmpty()) {
                mBinding.refreshLayout.finishRefresh()
                return@launch
            }
            loadedCount.set(loadedCount.get() + list.size)

            val messages = ChatHelper.toAdapterItems(list)
            if (!messages.isNullOrEmpty()) {
                adapter.insertData(0, messages)
                mBinding.refreshLayout.finishRefresh()
            } else {
                mBinding.refreshLayout.finishRefresh()
            }
        }
    }

    private fun scrollToBottomOfList() {
        chatPanelHelp.scrollToBottom()
    }

    /**
     * Only runs once login succeeds. A preview with status 0 is shown at once and the same object
     * is passed to `sendText`, so that call can update it. The time is in seconds to match
     * `appendMessage`. The input is cleared after the send is launched, and `inputText` was
     * captured before that.
     */
    private fun sendAndSaveMessage() {
        doByLogin(AuthAction.Chat) {
            val inputText = mBinding.etInput.text.toString()
            val member = TokenStore.currentMember() ?: Member()
            val preview = ChatMessageData(
                content = inputText,
                sendUser = member,
                sendTime = System.currentTimeMillis() / 1000,
                status = 0
            )

            appendMessage(preview)
            lifecycleScope.launch {
                ChatHelper.getInstance().sendText(otherMember, member, inputText, preview, ext)
            }

            mBinding.etInput.setText("")
        }
    }

    /**
     * With `data`, an existing item is re-sent: its status becomes 1 and it is updated in place
     * instead of being appended again. Otherwise a new image item with status 1 is appended.
     * Either way the same object goes to `sendImage`.
     */
    fun sendImage(content: String, type: Int, data: ChatMessageData? = null) {
        var url = content
        doByLogin(AuthAction.Chat) {
            val member = TokenStore.currentMember() ?: Member()
            val messageData =
                data?.apply { status = 1 }
                    ?: ChatMessageData(
                        content = url,
                        sendUser = member,
                        sendTime = System.currentTimeMillis() / 1000,
                        status = 1,
                        mType = type
                    )

            if (data != null) {
                adapter.updateItem(mBinding.recyclerView, messageData)
            } else {
                appendMessage(messageData)
            }
            lifecycleScope.launch {
                ChatHelper.getInstance().sendImage(otherMember, member, url, type, messageData, ext)
            }
        }
    }

    override fun onBackPressed() {
        // An open panel or keyboard is closed first, and that consumes the back press.
        if (keyboardWatcher?.hookSystemBackByPanelSwitcher() == true) {
            return
        }
        // Leaving a match-origin chat before any real message was exchanged asks for confirmation.
        // Only the left button finishes the screen; the right button and cancel just dismiss the
        // dialog.
        if (ChatBizFrom.isMatch(bizFrom) && !hasChatMessages()) {
            FrodoDialog(this).setDialogListener(
                "",
                0,
                "频繁退出会影响后续的匹配成功率哦~",
                "残忍离开",
                "留下来",
                object : FrodoDialogListener {
                    override fun onLeftClick(dialog: DialogInterface) {
                        finish()
                        dialog.dismiss()
                    }

                    override fun onRightClick(dialog: DialogInterface) {
                        dialog.dismiss()
                    }

                    override fun onCancel(dialog: DialogInterface) {
                        dialog.dismiss()
                    }

                }
            ).show()
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(mBinding.root)
        setupStatusBar {
            mBinding.userInfo.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = statusBarHeight
            }
        }
        // Invalid arguments end the screen before any init step runs, so no later code sees a zero
        // session id together with a zero member id.
        if (!isValidArgs()) {
            toast("参数不合法")
            finish()
            return
        }
        initView()
        initData()
        initActionEvent()
        // The registration is needed for `onMessageRecallEvent`, and it is undone in `onDestroy`.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        // Unread is cleared again on leave so messages received while the chat was open are not
        // counted.
        session?.let { ChatHelper.getInstance().clearUnread(it.id) }
    }

    /**
     * The list is scanned newest-first and stops at the first matching `msgId`. A `Long` time
     * header directly above the message is removed, and the message is set to status 4 and redrawn
     * in place. A null message or an empty list does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageRecallEvent(event: MessageRecallEvent) {
        adapter.run {
            if (event.message != null && currentItems().isNotEmpty()) {
                for (index in currentItems().size - 1 downTo 0) {
                    if (currentItems()[index] is ChatMessageData && (currentItems()[index] as ChatMessageData).msgId == event.message?.msgId) {
                        val recalled = currentItems()[index] as ChatMessageData
                        if (index > 0 && currentItems()[index - 1] is Long) {
                            removeItem(currentItems()[index - 1])
                        }
                        recalled.status = 4
                        refreshItem(recalled)
                        return@run
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The keyboard helper is built before the panel helper attaches.
        initKeyboard()
        chatPanelHelp.attach()
    }

    companion object {
        /**
         * Starts from the application context. When that context has no activity,
         * `FLAG_ACTIVITY_NEW_TASK` is added because Android requires it to start an activity from
         * a non-activity context. The bundle keys must match the extras read at the top of the
         * class.
         */
        fun open(
            otherMember: Member,
            sessionId: Long? = 0L,
            sessionType: Int? = 1,
            bizFrom: String? = null,
            ext: String? = null
        ) {
            val context: Context = appContext()
            val intent = Intent(context, ChatV2Activity::class.java)
            intent.putExtras(
                bundleOf(
                    "CHAT_OTHER_MEMBER" to otherMember,
                    "CHAT_SESSION_ID" to sessionId,
                    "CHAT_SESSION_TYPE" to sessionType,
                    "CHAT_BIZ_FROM" to bizFrom,
                    "CHAT_EXT" to ext
                )
            )
            if (context.findActivity() == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent, null)
        }
    }
}
