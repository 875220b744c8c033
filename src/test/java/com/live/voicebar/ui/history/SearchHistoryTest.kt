/*
 * Runs `HistoryDBRepository` search history against the app's Room database under Robolectric with
 * a plain Application. It checks de-duplication, ordering, that a null keyword leaves no entry,
 * and that clearing one search type keeps the others.
 */
package com.live.voicebar.ui.history

import com.live.voicebar.storage.AppDatabase
import com.live.voicebar.storage.dao.history.SearchType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SearchHistoryTest {

    @Test
    fun aRepeatedSearchMovesUpOnceAndClearingKeepsOtherKinds() = runBlocking {
        val history = HistoryDBRepository(AppDatabase.getDatabase().historyDao())
        val search = SearchType.Search.value
        // Any search type whose value differs from the plain search type.
        val other = SearchType.values().first { it.value != search }.value
        history.insertSearch(search, "cats")
        // The pauses keep the inserts apart in time, so the later insert of "cats" is the newest
        // one.
        Thread.sleep(5)
        history.insertSearch(search, "dogs")
        Thread.sleep(5)
        history.insertSearch(search, "cats", "picked")
        history.insertSearch(search, null)
        history.insertSearch(other, "cats")
        // "cats" appears once and first, "dogs" comes second. The null insert and the other type's
        // "cats" are absent.
        assertEquals(listOf("cats", "dogs"), history.querySearchHistory(search).map { it.keyword })
        // The repeated insert's content replaces the earlier one.
        assertEquals("picked", history.querySearchHistory(search).first().content)

        history.deleteSearchHistory(search)
        assertEquals(emptyList<Any>(), history.querySearchHistory(search))
        assertEquals(listOf("cats"), history.querySearchHistory(other).map { it.keyword })
    }
}
