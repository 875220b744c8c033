package com.live.voicebar.ui.tabs.message

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.flow.adapter.FlowAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.live.voicebar.analytics.StatPage
import com.live.voicebar.app.BaseBiTeaFragment
import com.live.voicebar.ktx.fragmentAdapter
import com.live.voicebar.ktx.showToastMessage
import com.live.voicebar.message.entity.ChatBottleSession
import com.live.voicebar.message.entity.Session
import com.live.voicebar.message.entity.SessionData
import com.live.voicebar.message.entity.isBottleType
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.dialog.FrodoDialog
import com.live.voicebar.ui.message.ChatHelper
import com.live.voicebar.ui.message.cache.ChatSessionMgr
import com.live.voicebar.ui.message.cache.NoticeCountManager
import com.live.voicebar.ui.message.notice.NoticeActivity
import com.live.voicebar.ui.message.viewholder.ChatBottleSessionHolder
import com.live.voicebar.ui.message.viewholder.ChatSessionHolder
import com.mitalin.ktx.setOnSafeClickListener
import kotlinx.coroutines.launch
import unnamed.FormatUtils
import unnamed.NewMessageEvent
import unnamed.PageAnnotation
import unnamed.SessionReadEvent
import unnamed.SessionUpdatedEvent
import unnamed.StatTracker
import unnamed.StatusBarHelper
import unnamed.TabMessageBinding
import unnamed.linear

/**
 * Tab 3: the member's chat sessions from the local chat database (synced from the server), with
 * one row for all bottle sessions at the top, the notice entry and "read all".
 */
@PageAnnotation(name = "消息Tab", alternate = "page_tab_message")
class TabMessageFragment : BaseBiTeaFragment() {

    private val binding by lazy { TabMessageBinding.inflate(layoutInflater) }

    val adapter: FlowAdapter by fragmentAdapter(
        ChatBottleSessionHolder::class.java,
        ChatSessionHolder::class.java
    )

    // The bottle row that stands first in the list.
    private val bottleSession = ChatBottleSession()

    // Pages of the session list, 1000 sessions each (ChatHelper's page size).
    private var currentPage = 0

    val dispatcher = SessionPageDispatcher()

    inner class SessionPageDispatcher {
        fun loadMore(page: Int) {
            lifecycleScope.launch { refreshSessionsByPage(page) }
        }
    }

    fun getCurrentPage(): Int = currentPage

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.root.isInvisible = true
        setupStatusBar(TabMessageFragmentOnViewCreatedClosure) {
            binding.root.isVisible = true
            binding.navTop.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = StatusBarHelper.getStatusBarHeight(this@TabMessageFragment)
            }
            initView()
            initSessionEvent()
            refreshSessions()
        }
    }

    override fun onUserVisibleChanged(isVisibleToUser: Boolean) {
        super.onUserVisibleChanged(isVisibleToUser)
        if (isVisibleToUser) {
            updateNoticeCount()
            val page: StatPage? = context?.let { StatTracker.getStatPage(it) }
            StatTracker.track("expose", "tab", "message", page?.fromPage, page?.curPage, hashMapOf())
        }
    }

    private fun initView() {
        binding.recyclerView.linear().adapter = adapter
        binding.recyclerView.addOnScrollListener(ScrollIdleListener(this))
        binding.refreshLayout.setOnRefreshListener { refreshSessions() }
        binding.refreshLayout.setOnLoadMoreListener { loadMoreSessions() }
        binding.noticeEntry.setOnSafeClickListener { NoticeActivity.open() }
        binding.readAll.setOnSafeClickListener {
            val dialog = FrodoDialog(it.context)
            dialog.setDialogListener(
                message = "确定将所有消息标记为已读吗？",
                negative = "取消",
                positive = "确定",
                dialogListener = ConfirmDialogListener(dialog, this)
            ).show()
        }
    }

    private fun initSessionEvent() {
        // A session was read: its row loses the unread badge.
        lifecycleScope.launch(block = TabMessageFragmentInitSessionEventInlinedReceiveEventDefaultClosure(arrayOf()) { _, event ->
            (event as? SessionReadEvent)?.let { updateSession(it.session) }
        })
        // A message was saved: its session goes to the top.
        lifecycleScope.launch(block = TabMessageFragmentInitSessionEventInlinedReceiveEventDefaultClosure2(arrayOf()) { _, event ->
            (event as? NewMessageEvent)?.let { updateSession(it.session) }
            switchEmptyPage(TabMessageFragmentInitSessionEventClosure2x2(this@TabMessageFragment))
        })
        lifecycleScope.launch(block = TabMessageFragmentInitSessionEventInlinedReceiveEventDefaultClosure3(arrayOf()) { _, event ->
            (event as? SessionUpdatedEvent)?.let { updateSession(it.session) }
        })
        // A session was deleted or quit: the list reloads from the database.
        lifecycleScope.launch(block = TabMessageFragmentInitSessionEventInlinedReceiveEventDefaultClosure4(arrayOf()) { _, _ ->
            refreshSessions()
        })
    }

    /** Re-tapping the selected tab: back to the top and reload. */
    fun reserved() {
        binding.recyclerView.scrollToPosition(0)
        refreshSessions()
    }

    private fun refreshSessions() {
        if (!TokenStore.isLoggedIn()) {
            binding.refreshLayout.finishRefresh()
            switchEmptyPage(TabMessageFragmentRefreshSessionsClosure1x1(this))
            return
        }
        lifecycleScope.launch {
            ChatHelper.getInstance().syncSessions()
            ChatSessionMgr.refresh()
            refreshSessionsByPage(0)
            binding.refreshLayout.finishRefresh()
            switchEmptyPage(TabMessageFragmentRefreshSessionsClosure1x3(this@TabMessageFragment))
        }
    }

    private suspend fun refreshSessionsByPage(page: Int) {
        val pageSessions = ChatHelper.getInstance()
            .getSessionList(TokenStore.getCurrentMemberUid(), page * PAGE_SIZE)
        val sessions = pageSessions.filter { !it.isBottleType() }
        // the row's badge follows the session's unread count, which read-all clears
        val list = sessions.mapNotNull { s -> s.data?.also { it.unreadCount = s.unreadCount } }
        if (page == 0) {
            adapter.setData(listOf(bottleSession) + list)
        } else {
            adapter.appendData(list)
        }
        currentPage = page + 1
        binding.refreshLayout.finishLoadMore()
        binding.refreshLayout.setEnableLoadMore(pageSessions.size >= PAGE_SIZE)
        switchEmptyPage(TabMessageFragmentRefreshSessionsByPageClosure1x2(this))
        updateNoticeCount()
    }

    private fun loadMoreSessions() {
        TabMessageFragmentLoadMoreSessionsClosure1x1(this).invoke()
    }

    // Replaces the row of this session (or puts it first when new); bottle sessions only change
    // the bottle row.
    private fun updateSession(session: Session) {
        if (session.isBottleType()) {
            adapter.refreshItem(bottleSession)
        } else {
            val data = session.data?.also { it.unreadCount = session.unreadCount } ?: return
            val index = adapter.items.indexOfFirst { it is SessionData && it.sessionId == data.sessionId }
            if (index >= 0) adapter.removeItemAt(index)
            adapter.addItem(if (adapter.items.firstOrNull() === bottleSession) 1 else 0, data)
        }
        updateNoticeCount()
    }

    fun updateReadAllData() {
        lifecycleScope.launch {
            if (ChatHelper.getInstance().readAllMsg()) {
                refreshSessions()
            } else {
                showToastMessage("操作失败，请稍后重试")
            }
        }
    }

    // Reports the sessions on screen once scrolling stops.
    fun reportVisibleSessions() {
        val manager = binding.recyclerView.layoutManager as? LinearLayoutManager ?: return
        val first = manager.findFirstVisibleItemPosition()
        val last = manager.findLastVisibleItemPosition()
        if (first < 0 || last < first) return
        val page: StatPage? = context?.let { StatTracker.getStatPage(it) }
        for (position in first..last) {
            val data = adapter.getItem(position) as? SessionData ?: continue
            StatTracker.track(
                "expose", "message", "session", page?.fromPage, page?.curPage,
                hashMapOf<String, Any>("other_mid" to data.otherUser.id, "session_id" to data.sessionId)
            )
        }
    }

    private fun updateNoticeCount() {
        val count = NoticeCountManager.noticeUnread
        binding.noticeUnread.text = FormatUtils.formatCount(count)
        binding.noticeUnread.isVisible = count > 0
    }

    private fun switchEmptyPage(isEmpty: () -> Boolean) {
        binding.tvEmpty.isVisible = isEmpty()
    }

    companion object {
        private const val PAGE_SIZE = 1000
    }
}
