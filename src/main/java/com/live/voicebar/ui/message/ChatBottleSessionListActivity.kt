/*
 * Lists the current member's bottle sessions from ChatHelper in pages, keeps the list in step with
 * session events, and shows an empty text when there is nothing to list. The screen stays
 * invisible until setupStatusBar's callback runs. That callback sets the top bar's margin to the
 * status bar height and only then wires the views, subscribes to events and loads the first page.
 * currentPage counts the pages loaded so far and is the page the next load-more asks for.
 */
package com.live.voicebar.ui.message

import android.os.Bundle
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.flow.adapter.FlowAdapter
import com.live.voicebar.app.BaseBiTeaActivity
import com.live.voicebar.ktx.activityAdapter
import com.live.voicebar.message.entity.Session
import com.live.voicebar.message.entity.SessionData
import com.live.voicebar.message.entity.isBottleType
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.message.cache.ChatSessionMgr
import com.live.voicebar.ui.message.viewholder.ChatSessionHolder
import com.mitalin.ktx.setOnSafeClickListener
import kotlinx.coroutines.launch
import unnamed.ActivityChatBottleSessionListBinding
import unnamed.PageAnnotation
import unnamed.linear

/**
 * The bottle sessions (type 10000) of the current member, opened from the bottle row of the
 * message tab.
 */
@PageAnnotation(name = "漂流瓶会话列表", alternate = "page_bottle_session_list")
class ChatBottleSessionListActivity : BaseBiTeaActivity() {

    private val binding by lazy { ActivityChatBottleSessionListBinding.inflate(layoutInflater) }

    val adapter: FlowAdapter by activityAdapter(ChatSessionHolder::class.java)

    // Pages of bottle sessions, 1000 each (ChatHelper's page size).
    private var currentPage = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Hidden until the status bar callback has laid out the top bar, so the bar is not seen
        // jumping.
        binding.root.isInvisible = true
        setupStatusBar(ChatBottleSessionListActivityOnCreateClosure) {
            binding.root.isVisible = true
            binding.navTop.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = statusBarHeight
            }
            initView()
            initSessionEvent()
            refreshSessions()
        }
    }

    private fun initView() {
        binding.ivBack.setOnSafeClickListener { finish() }
        binding.recyclerView.linear().adapter = adapter
        binding.refreshLayout.setOnRefreshListener { refreshSessions() }
        // Asks for currentPage, which after the first load is 1, so the offset is 1000.
        binding.refreshLayout.setOnLoadMoreListener { lifecycleScope.launch { refreshSessionsPage(currentPage) } }
    }

    private fun initSessionEvent() {
        lifecycleScope.launch(block = ChatBottleSessionListActivityInitSessionEventInlinedReceiveEventDefaultClosure(arrayOf()) {
            updateSession(it.session)
        })
        lifecycleScope.launch(block = ChatBottleSessionListActivityInitSessionEventInlinedReceiveEventDefaultClosure2(arrayOf()) {
            updateSession(it.session)
        })
    }

    private fun refreshSessions() {
        // A guest gets no query: the spinner stops and the empty check runs on the list as it
        // stands.
        if (!TokenStore.isLoggedIn()) {
            binding.refreshLayout.finishRefresh()
            switchEmptyPage(ChatBottleSessionListActivityRefreshSessionsClosure1x1(this))
            return
        }
        lifecycleScope.launch {
            refreshSessionsPage(0)
            // Runs only after the first page has been loaded.
            ChatSessionMgr.refresh()
            binding.refreshLayout.finishRefresh()
            switchEmptyPage(ChatBottleSessionListActivityRefreshSessionsClosure1x2(this@ChatBottleSessionListActivity))
        }
    }

    private suspend fun refreshSessionsPage(page: Int) {
        val sessions = ChatHelper.getInstance()
            .getSessionListByType(TokenStore.getCurrentMemberUid(), page * PAGE_SIZE, BOTTLE_SESSION_TYPE)
        // Sessions without data are dropped from the list, but the load-more check below still
        // counts them.
        val list = sessions.mapNotNull { it.data }
        if (page == 0) adapter.setData(list) else adapter.appendData(list)
        currentPage = page + 1
        binding.refreshLayout.finishLoadMore()
        // A full page of 1000 keeps load-more on; 999 or fewer means the last page and turns it
        // off.
        binding.refreshLayout.setEnableLoadMore(sessions.size >= PAGE_SIZE)
        switchEmptyPage(ChatBottleSessionListActivityRefreshSessionsPageClosure1x1(this))
    }

    // Only bottle sessions belong here: the row of this session is replaced and put first.
    private fun updateSession(session: Session) {
        // Any session that is not a bottle session is ignored, as is one with no data.
        if (!session.isBottleType()) return
        val data = session.data ?: return
        // Matched by sessionId; the old row is removed before the new data goes to the top, so
        // there is no duplicate.
        val index = adapter.items.indexOfFirst { it is SessionData && it.sessionId == data.sessionId }
        if (index >= 0) adapter.removeItemAt(index)
        adapter.addItem(0, data)
        switchEmptyPage(ChatBottleSessionListActivityRefreshSessionsPageClosure1x1(this))
    }

    private fun switchEmptyPage(isEmpty: () -> Boolean) {
        // The predicate is evaluated right away, against the adapter as it is at that moment.
        binding.tvEmpty.isVisible = isEmpty()
    }

    companion object {
        private const val PAGE_SIZE = 1000
        private const val BOTTLE_SESSION_TYPE = 10000
    }
}
