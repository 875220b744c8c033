/*
 * Robolectric tests of the search activity. Each test opens the screen, may switch the view pager
 * to a tab, and types a query through the `search` extension. It then reads that tab's fragment
 * list, `searchList`, until results from StubApi arrive. Results, history rows, follow state and
 * colour spans arrive after the search key, so each is read through a lambda that `waitFor` polls
 * again and again. Two tests clear the Search-type history through the activity's history
 * repository at their end.
 */
package com.live.voicebar.ui.search

import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.flow.adapter.FlowAdapter
import androidx.recyclerview.widget.RecyclerView
import com.live.voicebar.AppHost
import com.live.voicebar.StubApi
import com.live.voicebar.analytics.cache.ShadowMMKV
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.api.entity.BitToken
import com.live.voicebar.storage.dao.history.SearchType
import com.live.voicebar.ui.search.holder.CollectionSearchViewHolder
import com.live.voicebar.ui.search.tabs.SearchMemberFragment
import com.live.voicebar.ui.search.tabs.SearchNftFragment
import com.live.voicebar.ui.search.tabs.SearchTokenFragment
import com.live.voicebar.ui.tabs.nft.waitFor
import com.norlavio.mojito.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import unnamed.SearchHistory

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAPICrypto::class, ShadowMMKV::class])
class SearchScreenTest {
    /**
     * Starts the app host before the activity is built, so the screen runs on a started app.
     */
    private fun open(): SearchActivity {
        val app = AppHost.start()
        return Robolectric.buildActivity(SearchActivity::class.java, Intent(app, SearchActivity::class.java)).setup().get()
    }

    /** Types [query] into the search box and presses the keyboard's search key: the box. */
    private fun SearchActivity.search(query: String): EditText = findViewById<EditText>(R.id.searchInput).apply {
        // The text is set before the search action, so the action acts on this query.
        setText(query)
        onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    @Test
    fun aQueryShowsItsResultsAndLandsInHistory() {
        val screen = open()
        // The query is typed in lower case while the result's symbol is "TK2", so the match found
        // here does not depend on case.
        val input = screen.search("tk2")
        val tokenList = screen.supportFragmentManager.fragments.first { it is SearchTokenFragment }.requireView()
            .findViewById<RecyclerView>(R.id.searchList)
        // Reads the adapter again on every call, so `waitFor` sees items as they arrive; each item
        // is cast to BitToken.
        val shown = { (tokenList.adapter as FlowAdapter).allItems().map { (it as BitToken).symbol } }
        waitFor { shown().isNotEmpty() }
        assertEquals(listOf("TK2"), shown())
        // The box is emptied before the history is read. The keyword is kept as typed, "tk2", not
        // as the result's "TK2".
        input.setText("")
        val history = { screen.searchHistoryAdapter.allItems().map { (it as SearchHistory).keyword } }
        waitFor { history().isNotEmpty() }
        assertEquals(listOf("tk2"), history())
    }

    @Test
    fun aCollectionIsFollowedFromItsSearchRow() {
        // Signed in, so the follow is recorded against this member's id, `mid`.
        val (app, mid) = AppHost.signedIn()
        val screen = Robolectric.buildActivity(SearchActivity::class.java, Intent(app, SearchActivity::class.java)).setup().get()
        // Moves to page 1 without animation; the list used below belongs to the SearchNftFragment.
        screen.binding.viewPager.setCurrentItem(1, false)
        screen.search("Collection 2")
        val nft = screen.supportFragmentManager.fragments.first { it is SearchNftFragment }.requireView().findViewById<RecyclerView>(R.id.searchList)
        // Looks only at children that are attached now and takes the first
        // CollectionSearchViewHolder. It returns null until the list has laid out such a row.
        val row = { (0 until nft.childCount).map { nft.getChildViewHolder(nft.getChildAt(it)) }.filterIsInstance<CollectionSearchViewHolder>().firstOrNull() }
        AppHost.waitFor("the collection is listed") { row()?.binding?.follow?.isShown == true }
        AppHost.tap(row()!!.binding.follow)
        // `waitFor`'s Boolean result is used directly as the assertion.
        val followed = AppHost.waitFor { row()!!.binding.followIcon.isSelected }
        assertTrue("the row shows it followed", followed)
        // The stub server keeps follows as (member, collection) pairs. Filtering by `mid` leaves
        // only this member's follows, which must be just "0xcoll2".
        assertEquals(listOf("0xcoll2"), StubApi.server.state.collFollows.filter { it.first == mid }.map { it.second })
        // Deletes the saved Search history, so this query is not left behind.
        runBlocking { screen.historyRepository.deleteSearchHistory(SearchType.Search.value) }
    }

    @Test
    fun aFoundMembersNameShowsTheSearchedWordInColour() {
        val screen = open()
        // The account is created and named under the state's lock, before the search runs, so the
        // server can return it.
        synchronized(StubApi.server.state) { StubApi.server.state.newAccount("device-greta").name = "Greta Lund" }
        screen.binding.viewPager.setCurrentItem(4, false)
        screen.search("lund")
        val members = screen.supportFragmentManager.fragments.first { it is SearchMemberFragment }.requireView()
            .findViewById<RecyclerView>(R.id.searchList)
        val name = { members.getChildAt(0)?.findViewById<TextView>(R.id.tvName)?.text }
        AppHost.waitFor("the member is listed") { name()?.toString() == "Greta Lund" }
        // Collects the text under each ForegroundColorSpan. The query "lund" gives the coloured
        // part "Lund", so the highlight keeps the name's own case.
        val coloured = (name() as? Spanned)?.let { shown ->
            shown.getSpans(0, shown.length, ForegroundColorSpan::class.java).map { shown.substring(shown.getSpanStart(it), shown.getSpanEnd(it)) }
        }
        assertEquals(listOf("Lund"), coloured)
        runBlocking { screen.historyRepository.deleteSearchHistory(SearchType.Search.value) }
    }

    @Test
    fun pullingUpTheFoundCollectionsForMoreEndsItsSpinner() {
        val screen = open()
        screen.binding.viewPager.setCurrentItem(1, false)
        screen.search("Collection")
        val nft = screen.supportFragmentManager.fragments.first { it is SearchNftFragment }.requireView()
        val list = nft.findViewById<RecyclerView>(R.id.searchList)
        // Waits for the first page of collections before asking for more.
        waitFor { (list.adapter as FlowAdapter).allItems().isNotEmpty() }
        val layout = nft.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        layout.autoLoadMore()
        // The layout must first leave None, which shows a load started, and then return to None,
        // which shows the spinner stopped.
        AppHost.waitFor("the pull asks for more collections", Duration.ofMillis(50)) { layout.state != RefreshState.None }
        AppHost.waitFor("the spinner ends", Duration.ofMillis(100)) { layout.state == RefreshState.None }
    }

    @Test
    fun aBlankQueryIsRefusedAndNotKept() {
        val screen = open()
        screen.search("   ")
        // Real time passes and the main looper is then drained, so pending main-thread work,
        // including the toast, has run before it is read.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(screen.getString(R.string.search_toast_empty), ShadowToast.getTextOfLatestToast())
        // A blank query must leave no Search-type history entry.
        assertEquals(emptyList<Any>(), runBlocking { screen.historyRepository.querySearchHistory(SearchType.Search.value) })
    }
}
