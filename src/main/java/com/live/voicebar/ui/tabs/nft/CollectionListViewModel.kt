/*
 * Keeps three paged collection lists (hot, followed and Twitter), each driven by a
 * MutableStateFlow holding a CollectionFilterInfo. The set, refresh and loadMore methods build a
 * new filter and assign it to that StateFlow. Each fetch flow, built with asFlowFirst, turns the
 * latest filter into one repository call and wraps the page as Resource Success, Empty or Error; a
 * null filter yields null. Each list keeps its next-page cursor in a private var. The fetch lambda
 * writes it, set and refresh clear it to "", and loadMore reads it.
 */
package com.live.voicebar.ui.tabs.nft

import androidx.lifecycle.ViewModel
import com.live.voicebar.api.entity.Collection
import com.live.voicebar.api.entity.CollectionChain
import com.live.voicebar.api.entity.CollectionMint
import com.live.voicebar.api.entity.CollectionPrecision
import com.live.voicebar.api.entity.CollectionSortType
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.ktx.showErrorToast
import com.live.voicebar.ui.auth.AuthManager
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.collection.model.CollectionRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Locale
import javax.inject.Inject
import kotlin.math.abs
import kotlinx.coroutines.flow.MutableStateFlow
import unnamed.Resource

/**
 * Holds filter state and cursors per list; the repository is the only data source and is injected
 * by Hilt.
 */
@HiltViewModel
class CollectionListViewModel @Inject constructor(
    private val repository: CollectionRepository,
) : ViewModel() {
    /**
     * Stays null until setHotFilter or refreshHot runs, so fetchHotListFlow yields null before the
     * first request.
     */
    val hotFilter = MutableStateFlow<CollectionFilterInfo?>(null)
    val followFilter = MutableStateFlow<CollectionFilterInfo?>(null)

    val twitterFilter = MutableStateFlow<CollectionFilterInfo?>(null)
    /**
     * Maps a hot filter to a Resource; isRefresh is passed through so consumers can tell a reload
     * from an appended page.
     */
    val fetchHotListFlow = hotFilter.asFlowFirst {
        if (it == null) return@asFlowFirst null
        try {
            // Hot list requires a token; obtain one first if missing
            if (TokenStore.getToken().isEmpty()) {
                AuthManager.authentication()
            }
            // A null page, a null list and an empty list all become Empty, and none of them
            // touches hotCursor.
            fetchHotPage(it)?.let { page ->
                val collection = page.list
                when {
                    collection == null -> Resource.Empty(it.isRefresh)
                    collection.isNotEmpty() -> {
                        // The cursor advances only on a non-empty page, so after an empty page the
                        // next loadMoreHot repeats the previous cursor.
                        hotCursor = page.cursor.orEmpty()
                        // Stamps every item with the sortType of the filter that fetched it.
                        collection.forEach { item -> item.sortType = it.sortType }
                        Resource.Success(it.isRefresh, collection)
                    }

                    else -> Resource.Empty(it.isRefresh)
                }
            } ?: Resource.Empty(it.isRefresh)
        } catch (e: Exception) {
            if (e is APIException) {
                // A ret of 101 or -101 gets no toast but still returns Error.
                if (abs(e.ret) != 101) {
                    e.showErrorToast()
                }
            } else {
                e.printStackTrace()
            }
            Resource.Error(it.isRefresh, e)
        }
    }
    /**
     * An empty string means no next page is known; loadMoreHot emits nothing while it is empty.
     */
    private var hotCursor: String = ""
    /**
     * Same mapping as the hot flow, but with no token check, and all exceptions are only logged.
     */
    val fetchFollowListFlow = followFilter.asFlowFirst {
        if (it == null) return@asFlowFirst null
        try {
            fetchFollowPage(it)?.let { page ->
                val collection = page.list
                page.total
                when {
                    collection == null -> Resource.Empty(it.isRefresh)
                    collection.isNotEmpty() -> {
                        followCursor = page.cursor.orEmpty()
                        collection.forEach { item -> item.sortType = it.sortType }
                        Resource.Success(it.isRefresh, collection)
                    }

                    else -> Resource.Empty(it.isRefresh)
                }
            } ?: Resource.Empty(it.isRefresh)
        } catch (e: Exception) {
            e.printStackTrace()
            Resource.Error(it.isRefresh, e)
        }
    }
    private var followCursor: String = ""

    /**
     * Same mapping as the follow flow, reading the Twitter cursor and filter.
     */
    val fetchTwitterListFlow = twitterFilter.asFlowFirst {
        if (it == null) return@asFlowFirst null
        try {
            fetchTwitterPage(it)?.let{ page ->
                val collection = page.list
                when {
                    collection == null -> Resource.Empty(it.isRefresh)
                    collection.isNotEmpty() -> {
                        twitterCursor = page.cursor.orEmpty()
                        collection.forEach { item -> item.sortType = it.sortType }
                        Resource.Success(it.isRefresh, collection)
                    }

                    else -> Resource.Empty(it.isRefresh)
                }
            } ?: Resource.Empty(it.isRefresh)
        } catch (e: Exception) {
            e.printStackTrace()
            Resource.Error(it.isRefresh, e)
        }
    }
    private var twitterCursor: String = ""

    /**
     * Data-class equality decides whether assigning it to a StateFlow emits; two filters with
     * equal fields do not. Follower ranges and mintType are read only by the Twitter fetch; hot
     * and follow filters keep the defaults 0 and All.
     */
    data class CollectionFilterInfo(
        val isRefresh: Boolean,
        val cursor: String,
        val precision: CollectionPrecision,
        val sortType: CollectionSortType,
        val chain: CollectionChain,
        val timestamp: Long,
        val followerStart: Long = 0,
        val followerEnd: Long = 0,
        val whaleFollowerStart: Long = 0,
        val whaleFollowerEnd: Long = 0,
        val mintType: CollectionMint = CollectionMint.All,
    )

    /**
     * Public, unlike the follow and Twitter fetchers, and called by fetchHotListFlow with the
     * cursor carried in the filter.
     */
    suspend fun fetchHotPage(it: CollectionFilterInfo) =
        repository.fetchCollectionHotList(it.precision, it.sortType, it.chain, it.cursor)

    private suspend fun fetchFollowPage(it: CollectionFilterInfo) =
        repository.fetchCollectionFavorList(it.precision, it.sortType, it.chain, it.cursor)

    /**
     * Passes sortType before precision and never sends chain, so the chain field has no effect on
     * this request.
     */
    private suspend fun fetchTwitterPage(it: CollectionFilterInfo) = repository.fetchCollectionTwitterList(it.sortType, it.precision, it.cursor, it.followerStart, it.followerEnd, it.whaleFollowerStart, it.whaleFollowerEnd, it.mintType)
    /**
     * Returns null on any exception, so callers cannot tell a failure from a null repository
     * result.
     */
    suspend fun getRtData()= try {
        repository.fetchRtData()
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    fun loadMoreHot() {
        // Falls back to VolumeDown, Time24H and All when no hot filter has been set yet.
        val sortType = hotFilter.value?.sortType ?: CollectionSortType.VolumeDown
        val precision = hotFilter.value?.precision ?: CollectionPrecision.Time24H
        val chain = hotFilter.value?.chain ?: CollectionChain.All
        // A fresh timestamp keeps two load-mores with the same cursor distinct, so the StateFlow
        // emits each of them.
        val timestamp = System.currentTimeMillis()
        if (hotCursor.isNotEmpty()) {
            hotFilter.value = CollectionFilterInfo(
                isRefresh = false,
                cursor = hotCursor,
                sortType = sortType,
                precision = precision,
                chain = chain,
                timestamp = timestamp,
            )
        }
    }

    /**
     * Falls back to the same defaults as loadMoreHot.
     */
    fun loadMoreFollow() {
        val sortType = followFilter.value?.sortType ?: CollectionSortType.VolumeDown
        val precision = followFilter.value?.precision ?: CollectionPrecision.Time24H
        val chain = followFilter.value?.chain ?: CollectionChain.All
        // Unlike loadMoreHot, this always emits, so an empty followCursor re-requests the first
        // page with isRefresh = false.
        followFilter.value = CollectionFilterInfo(
            isRefresh = false,
            cursor = followCursor,
            sortType = sortType,
            precision = precision,
            chain = chain,
            timestamp = System.currentTimeMillis(),
        )
    }

    /**
     * Does nothing while twitterFilter is null, so setTwitterFilter must run first; chain is
     * always reset to All.
     */
    fun loadMoreTwitter() {
        twitterFilter.value?.let {
            twitterFilter.value = CollectionFilterInfo(
                isRefresh = false,
                cursor = twitterCursor,
                sortType = it.sortType,
                precision = it.precision,
                chain = CollectionChain.All,
                timestamp = System.currentTimeMillis(),
                followerStart = it.followerStart,
                followerEnd = it.followerEnd,
                whaleFollowerStart = it.whaleFollowerStart,
                whaleFollowerEnd = it.whaleFollowerEnd,
                mintType = it.mintType
            )
        }

    }

    /**
     * Clears hotCursor before building the filter, so the request starts from the first page.
     */
    fun setHotFilter(
        precision: CollectionPrecision,
        sortType: CollectionSortType,
        chain: CollectionChain,
    ) {
        hotCursor = ""
        hotFilter.value = CollectionFilterInfo(
            isRefresh = true,
            cursor = hotCursor,
            sortType = sortType,
            precision = precision,
            chain = chain,
            timestamp = System.currentTimeMillis(),
        )
    }

    /**
     * Reloads the first page with the current settings, or with the defaults VolumeDown, Time24H
     * and All if none exist.
     */
    fun refreshHot() {
        val sortType = hotFilter.value?.sortType ?: CollectionSortType.VolumeDown
        val precision = hotFilter.value?.precision ?: CollectionPrecision.Time24H
        val chain = hotFilter.value?.chain ?: CollectionChain.All
        hotCursor = ""
        hotFilter.value = CollectionFilterInfo(
            isRefresh = true,
            cursor = hotCursor,
            sortType = sortType,
            precision = precision,
            chain = chain,
            timestamp = System.currentTimeMillis(),
        )
    }

    /**
     * Follow-list counterpart of refreshHot, with the same defaults.
     */
    fun refreshFollow() {
        val sortType = followFilter.value?.sortType ?: CollectionSortType.VolumeDown
        val precision = followFilter.value?.precision ?: CollectionPrecision.Time24H
        val chain = followFilter.value?.chain ?: CollectionChain.All
        followCursor = ""
        followFilter.value = CollectionFilterInfo(
            isRefresh = true,
            cursor = followCursor,
            sortType = sortType,
            precision = precision,
            chain = chain,
            timestamp = System.currentTimeMillis(),
        )
    }

    /**
     * Starts the follow list over from the first page with the given settings.
     */
    fun setFollowFilter(
        precision: CollectionPrecision,
        sortType: CollectionSortType,
        chain: CollectionChain,
    ) {
        followCursor = ""
        followFilter.value = CollectionFilterInfo(
            isRefresh = true,
            cursor = followCursor,
            sortType = sortType,
            precision = precision,
            chain = chain,
            timestamp = System.currentTimeMillis(),
        )
    }

    /**
     * Does nothing before setTwitterFilter, since the Twitter filter has no defaults to fall back
     * on.
     */
    fun refreshTwitter() {
        twitterFilter.value?.let {
            twitterCursor = ""
            twitterFilter.value = CollectionFilterInfo(
                isRefresh = true,
                cursor = twitterCursor,
                sortType = it.sortType,
                precision = it.precision,
                chain = CollectionChain.All,
                timestamp = System.currentTimeMillis(),
                followerStart = it.followerStart,
                followerEnd = it.followerEnd,
                whaleFollowerStart = it.whaleFollowerStart,
                whaleFollowerEnd = it.whaleFollowerEnd,
                mintType = it.mintType
            )
        }

    }

    /**
     * Sets a new Twitter filter and restarts the list from the first page.
     */
    fun setTwitterFilter(
        precision: CollectionPrecision,
        sortType: CollectionSortType,
        followerStart: Long,
        followerEnd: Long,
        whaleFollowerStart: Long,
        whaleFollowerEnd: Long,
        mintType: CollectionMint
    ) {
        twitterCursor = ""
        // Reuses the previous timestamp. If the current filter came from setTwitterFilter with the
        // same arguments (cursor "", isRefresh true), the new value equals it and the StateFlow
        // does not emit. If the current value came from loadMoreTwitter, its cursor and isRefresh
        // differ, so it does emit.
        twitterFilter.value = CollectionFilterInfo(
            isRefresh = true,
            cursor = twitterCursor,
            sortType = sortType,
            precision = precision,
            chain = CollectionChain.All,
            timestamp = twitterFilter.value?.timestamp ?: System.currentTimeMillis(),
            followerStart = followerStart,
            followerEnd = followerEnd,
            whaleFollowerStart = whaleFollowerStart,
            whaleFollowerEnd = whaleFollowerEnd,
            mintType = mintType
        )

    }

    /**
     * Uppercases the precision's string with Locale.ROOT, so the label does not change with the
     * device language.
     */
    fun getHotPrecisionLabel(): String {
        return hotFilter.value?.precision?.precision?.uppercase(Locale.ROOT)
            ?: CollectionPrecision.Time24H.precision.uppercase(Locale.ROOT)
    }

    /**
     * Same fallback as loadMoreHot, so the shown sort matches the one requested before any filter
     * exists.
     */
    fun getHotSortType(): CollectionSortType {
        return hotFilter.value?.sortType ?: CollectionSortType.VolumeDown
    }

    fun getFollowPrecisionLabel(): String {
        return followFilter.value?.precision?.precision?.uppercase(Locale.ROOT)
            ?: CollectionPrecision.Time24H.precision.uppercase(Locale.ROOT)
    }

    fun getFollowSortType(): CollectionSortType {
        return followFilter.value?.sortType ?: CollectionSortType.VolumeDown
    }

    /**
     * Its fallback is Time4H, unlike the Time24H fallback of the hot and follow labels.
     */
    fun getTwitterPrecisionLabel(): String {
        return twitterFilter.value?.precision?.precision?.uppercase(Locale.ROOT)
    // todo 默认4H筛选
            ?: CollectionPrecision.Time4H.precision.uppercase(Locale.ROOT)
    }

    /**
     * Returns the list from the repository page, or null on any failure. Every APIException is
     * toasted here, including ret 101, unlike in the hot flow.
     */
    internal suspend fun fetchCollListByIds(
        ids: List<String>,
        precision: CollectionPrecision
    ): List<Collection>? {
        return try {
            repository.fetchCollListByIds(ids, precision)?.list
        } catch (e: Exception) {
            e.printStackTrace()
            if (e is APIException) {
                e.showErrorToast()
            }
            null
        }
    }
}
