/*
 * Drives two paged token lists, a hot list and a followed list, each from its own filter state
 * flow. Callers set a CollectionFilterInfo through the reset, update or reload methods. mapLatest
 * then turns each emitted filter into a repository page request and maps the response to a
 * LoadResult of Success, Empty or Failure. Each list keeps a private cursor. A non-empty page
 * advances it and reset or update clears it, so a reload passes the cursor returned by the last
 * non-empty page. The initial null filter maps to null, so collectors can tell "nothing requested
 * yet" apart from a real result.
 */
package com.live.voicebar.ui.tabs.nft

import androidx.lifecycle.ViewModel
import com.live.voicebar.api.entity.BitToken
import com.live.voicebar.api.entity.CollectionChain
import com.live.voicebar.api.entity.CollectionMint
import com.live.voicebar.api.entity.CollectionPrecision
import com.live.voicebar.api.entity.CollectionSortType
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.api.model.PageResult
import com.live.voicebar.ktx.showErrorToast
import com.live.voicebar.ui.auth.AuthManager
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.token.model.TokenRepository
import javax.inject.Inject
import kotlin.math.abs
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import unnamed.LoadResult
import kotlinx.coroutines.flow.mapLatest

class TokenListViewModel @Inject constructor(private val repository: TokenRepository) : ViewModel() {

    /**
     * Cursor from the most recent non-empty hot page; empty means the first page. It is only
     * copied into a new filter when one is built, so a page that arrives later does not alter a
     * filter already emitted.
     */
    private var hotCursor = ""
    val hotFilterState: MutableStateFlow<CollectionFilterInfo?> = MutableStateFlow(null)
    /**
     * mapLatest drops a request still running for an older filter once a newer filter is emitted,
     * so a stale page cannot overwrite the newest result.
     */
    private val hotListFlow: Flow<LoadResult<List<BitToken>>?> =
        hotFilterState.mapLatest { filterInfo: CollectionFilterInfo? ->
            if (filterInfo == null) return@mapLatest null
            try {
                // The hot list checks the stored token before each request and calls
                // AuthManager.authentication() when it is empty; the follow flow has no such step.
                if (TokenStore.getToken().isEmpty()) {
                    AuthManager.authentication()
                }
                fetchHotPage(filterInfo)?.run {
                    if (list != null) {
                        if (list!!.isNotEmpty()) {
                            // The cursor advances only on a non-empty page; an empty or null list
                            // leaves it unchanged, so a later reload sends the same cursor again.
                            hotCursor = this.cursor.orEmpty()
                            // Each item is stamped with the sort type of the filter that fetched
                            // it.
                            list!!.forEach {
                                it.sortType = (
                                    filterInfo.sortType
                                )
                            }
                            LoadResult.Success(filterInfo.isRefresh, list!!)
                        } else {
                            LoadResult.Empty(filterInfo.isRefresh)
                        }
                    } else LoadResult.Empty(filterInfo.isRefresh)
                } ?: LoadResult.Empty(filterInfo.isRefresh)
            } catch (e: Exception) {
                // Because abs is used, a ret of -101 is also silent. Other API errors show a toast
                // and any other exception is only printed. In every case a Failure carrying the
                // filter's refresh flag is emitted.
                if (e is APIException) {
                    // errors with code 101 are not shown to the user
                    if (abs(e.ret) != 101) e.showErrorToast()
                } else e.printStackTrace()
                LoadResult.Failure(filterInfo.isRefresh, e)
            }
        }


    private var followCursor = ""

    val followFilterState: MutableStateFlow<CollectionFilterInfo?> = MutableStateFlow(null)
    private val followListFlow: Flow<LoadResult<List<BitToken>>?> =
        followFilterState.mapLatest { filterInfo: CollectionFilterInfo? ->
            if (filterInfo == null) return@mapLatest null
            try {
                fetchFollowPage(filterInfo)?.run {
                    if (list != null) {
                        if (list!!.isNotEmpty()) {
                            followCursor = this.cursor.orEmpty()
                            list!!.forEach {
                                it.sortType = (
                                    filterInfo.sortType
                                )
                            }
                            LoadResult.Success(filterInfo.isRefresh, list!!)
                        } else {
                            LoadResult.Empty(filterInfo.isRefresh)
                        }
                    } else LoadResult.Empty(filterInfo.isRefresh)
                } ?: LoadResult.Empty(filterInfo.isRefresh)
            } catch (e: Exception) {
                // Unlike the hot list, follow errors never show a toast, including API errors.
                e.printStackTrace()
                LoadResult.Failure(filterInfo.isRefresh, e)
            }
        }

    /**
     * Data-class equality over all fields decides whether assigning a filter to a state flow emits
     * again. The follower, whale follower and mintType fields keep their defaults in every
     * constructor call here. They are not passed to the repository by fetchHotPage or
     * fetchFollowPage.
     */
    data class CollectionFilterInfo(
        val isRefresh: Boolean,
        val cursor: String,
        val precision: CollectionPrecision,
        val sortType: CollectionSortType,
        val chain: CollectionChain,
        val timestamp: Long,

        val followerStart: Long = 0L,
        val followerEnd: Long = 0L,

        val whaleFollowerStart: Long = 0L,
        val whaleFollowerEnd: Long = 0L,

        val mintType: CollectionMint = CollectionMint.All
    )


    fun getFollowListFlow(): Flow<LoadResult<List<BitToken>>?> {
        return followListFlow
    }

    /**
     * Keeps sort, precision and chain from the current filter, or uses VolumeDown, Time24H and All
     * when there is none. It then clears the cursor and emits a refresh for the first page.
     */
    fun resetFollowFilter() {
        val oldSortType =
            (followFilterState.value?.sortType ?: CollectionSortType.VolumeDown)
        val oldPrecision =
            (followFilterState.value?.precision ?: CollectionPrecision.Time24H)
        val oldChain =
            (followFilterState.value?.chain ?: CollectionChain.All)
        followCursor = ""
        followFilterState.value =
            CollectionFilterInfo(
                true, followCursor, oldPrecision, oldSortType, oldChain,
                System.currentTimeMillis()
            )
    }

    /**
     * Replaces all three criteria and restarts from the first page with isRefresh true.
     */
    fun updateFollowFilter(
        precision: CollectionPrecision,
        sortType: CollectionSortType,
        chain: CollectionChain
    ) {
        followCursor = ""
        followFilterState.value =
            CollectionFilterInfo(true, followCursor, precision, sortType, chain,System.currentTimeMillis())
    }

    /**
     * Unlike reloadHotFilter, this fires even when the cursor is empty, which asks for the first
     * page again with isRefresh false.
     */
    fun reloadFollowFilter() {
        val oldSortType =
            (followFilterState.value?.sortType ?: CollectionSortType.VolumeDown)
        val oldPrecision =
            (followFilterState.value?.precision ?: CollectionPrecision.Time24H)
        val oldChain =
            (followFilterState.value?.chain ?: CollectionChain.All)
        followFilterState.value =
            CollectionFilterInfo(
                false, followCursor,
                oldPrecision, oldSortType, oldChain,
                System.currentTimeMillis(),
            )
    }

    fun getHotListFlow(): Flow<LoadResult<List<BitToken>>?> {
        return hotListFlow
    }

    fun resetHotFilter() {
        val oldSortType =
            (hotFilterState.value?.sortType ?: CollectionSortType.VolumeDown)
        val oldPrecision =
            (hotFilterState.value?.precision ?: CollectionPrecision.Time24H)
        val oldChain =
            (hotFilterState.value?.chain ?: CollectionChain.All)
        hotCursor = ""
        hotFilterState.value =
            CollectionFilterInfo(
                true, hotCursor, oldPrecision, oldSortType, oldChain,
                System.currentTimeMillis()
            )
    }

    fun updateHotFilter(
        precision: CollectionPrecision,
        sortType: CollectionSortType,
        chain: CollectionChain
    ) {
        hotCursor = ""
        hotFilterState.value =
            CollectionFilterInfo(true, hotCursor, precision, sortType, chain, System.currentTimeMillis())
    }

    /**
     * A fresh timestamp is used here, so even if hotCursor has not changed since the last emission,
     * the new filter differs from the current value and the state flow emits again.
     */
    fun reloadHotFilter() {
        val oldSortType =
            (hotFilterState.value?.sortType ?: CollectionSortType.VolumeDown)
        val oldPrecision =
            (hotFilterState.value?.precision ?: CollectionPrecision.Time24H)
        val oldChain =
            (hotFilterState.value?.chain ?: CollectionChain.All)
        // With an empty cursor no load-more is emitted. This happens after a reset or update
        // before any non-empty page has arrived.
        if (hotCursor.isNotEmpty()) {
            hotFilterState.value =
                CollectionFilterInfo(false, hotCursor, oldPrecision, oldSortType, oldChain, System.currentTimeMillis())
        }
    }

    /**
     * Returns null when the repository result is null or on any exception, showing a toast only
     * for APIException.
     */
    internal suspend fun fetchTokenListByIds(
        ids: List<String>,
        precision: CollectionPrecision
    ): List<BitToken>? {
        return try {
            repository
                .fetchTokenListByIds(ids, precision)?.list
        } catch (e: Exception) {
            e.printStackTrace()
            if (e is APIException) {
                e.showErrorToast()
            }
            null
        }
    }


    /**
     * Passes only precision, sort type, chain and cursor. Exceptions propagate to the caller; the
     * hot flow catches them.
     */
    suspend fun fetchHotPage(
        filterInfo: CollectionFilterInfo,
    ): PageResult<BitToken>? {
        return repository.hotTokenList(
            filterInfo.precision,
            filterInfo.sortType,
            filterInfo.chain,
            filterInfo.cursor,
        )
    }

    /**
     * Same request shape as fetchHotPage but against the followed list; the follow flow catches
     * its exceptions.
     */
    suspend fun fetchFollowPage(
        filterInfo: CollectionFilterInfo,
    ): PageResult<BitToken>? {
        return repository.followTokenList(
            filterInfo.precision,
            filterInfo.sortType,
            filterInfo.chain,
            filterInfo.cursor,
        )
    }

    /**
     * Falls back to Time24H when no filter has been set, matching the reset defaults, and
     * upper-cases that precision's string.
     */
    fun getHotPrecisionLabel(): String {
        val precision = hotFilterState.value?.precision ?: CollectionPrecision.Time24H
        return precision.precision.uppercase()
    }

    fun getFollowPrecisionLabel(): String {
        val precision = followFilterState.value?.precision ?: CollectionPrecision.Time24H
        return precision.precision.uppercase()
    }

    /**
     * VolumeDown is the same default the reset methods use, so the shown sort matches what a first
     * reset would request.
     */
    fun getHotSortType(): CollectionSortType {
        return hotFilterState.value?.sortType ?: CollectionSortType.VolumeDown
    }

    fun getFollowSortType(): CollectionSortType {
        return followFilterState.value?.sortType ?: CollectionSortType.VolumeDown
    }
}
