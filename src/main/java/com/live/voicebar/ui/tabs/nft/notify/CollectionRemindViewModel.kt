/*
 * Backs a collection price-reminder screen with three features: keyword search over collections, a
 * paged list of followed collections, and suspend calls that list, add and delete floor-price
 * reminders. The search and follow lists each keep a MutableStateFlow of request parameters.
 * Callers publish a refresh or load-more request, and a mapLatest flow turns it into a LoadResult,
 * cancelling any fetch still running for an older request. Next-page cursors are stored apart from
 * the requests and change only on a non-empty page or a refresh. The reminder calls print
 * exceptions, toast API errors, and return null or false.
 */
package com.live.voicebar.ui.tabs.nft.notify

import com.live.voicebar.api.entity.Collection
import com.live.voicebar.api.entity.CollectionChain
import com.live.voicebar.api.entity.CollectionPrecision
import com.live.voicebar.api.entity.CollectionSortType
import com.live.voicebar.api.entity.PriceRemind
import com.live.voicebar.api.entity.PriceRemindDirection
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.api.model.PageResult
import com.live.voicebar.api.repository.SearchRepository
import com.live.voicebar.ktx.showErrorToast
import com.live.voicebar.ui.collection.model.CollectionRepository
import com.live.voicebar.ui.tabs.nft.CollectionListViewModel
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Inject
import unnamed.CollectionParser
import unnamed.LoadResult
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.mapLatest

class CollectionRemindViewModel @Inject constructor(
    private val collectionRepository: CollectionRepository
) : ViewModel() {

    private val searchRepository = SearchRepository()

    data class SearchCollectionInfo(
        val isRefresh: Boolean,
        val cursor: String,
        val keyword: String,
    )

    /**
     * Cursor for the next search page, written inside fetchCollection and read by loadMoreSearch,
     * so it can run ahead of the cursor held in searchState.
     */
    private val searchCursor = AtomicReference("")

    /**
     * Stays null until the first search, and the mapped flow turns null into a null result.
     */
    private val searchState = MutableStateFlow<SearchCollectionInfo?>(null)

    /**
     * Because searchState is a StateFlow of a data class, publishing a request equal to the
     * current one emits nothing; for example, two loadMoreSearch calls before the cursor moves
     * trigger one fetch.
     */
    val searchCollectionFlow = searchState.mapLatest<SearchCollectionInfo?, LoadResult<List<Collection>>?> { info ->
        if (info == null) {
            return@mapLatest null
        } else {
            // An empty keyword yields Empty without a network call.
            if (info.keyword.isEmpty()) {
                return@mapLatest LoadResult.Empty(info.isRefresh)
            } else {
                try {
                    val collections = fetchCollection(info.keyword, info.cursor)
                    // A null here means the repository returned no result or no list.
                    if (collections.isNullOrEmpty()) {
                        return@mapLatest LoadResult.Empty(info.isRefresh)
                    }

                    return@mapLatest LoadResult.Success(info.isRefresh, collections)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Only APIException shows a toast; other failures are just printed and
                    // reported as Error.
                    if (e is APIException) showErrorToast(e)
                    return@mapLatest LoadResult.Error(info.isRefresh, e)
                }
            }
        }
    }

    fun loadMoreSearch() {
        // Before any search the keyword falls back to "", which the flow maps to Empty.
        val keyword = searchState.value?.keyword ?: ""
        val cursor = searchCursor.get()
        searchState.value = SearchCollectionInfo(
            isRefresh = false, cursor = cursor, keyword = keyword
        )
    }

    fun searchCollections(keyword: String) {
        // The cursor is reset before the request is built, so a refresh always asks for the first
        // page.
        searchCursor.set("")
        searchState.value = SearchCollectionInfo(
            isRefresh = true, cursor = searchCursor.get(), keyword = keyword
        )
    }

    private suspend fun fetchCollection(keyword: String, cursor: String): List<Collection>? {
        val result = searchRepository.getCollectionList(keyword, cursor)
        if (result == null) return null

        val list = result.list
        if (list == null) return null

        // An empty page leaves the old cursor, so the next load-more repeats the same cursor.
        if (list.isNotEmpty()) {
            searchCursor.set(result.cursor ?: "")
        }

        return list
    }

    /**
     * Initial request is a refresh with an empty cursor, 1-hour precision, volume-descending sort
     * and all chains, so collecting followListFlow fetches the first page right away.
     */
    private val followFilterState = MutableStateFlow(
        CollectionListViewModel.CollectionFilterInfo(
            true, "", CollectionPrecision.Time1H, CollectionSortType.VolumeDown,
            CollectionChain.All, 0
        )
    )

    /**
     * Written by the followListFlow mapping and read by loadMoreFollowList and refreshFollowList.
     */
    private var followCursor: String = ""
    val followListFlow =
        followFilterState.mapLatest<CollectionListViewModel.CollectionFilterInfo, LoadResult<List<Collection>>> { info ->
            try {
                var totalCount = 0L
                val result = fetchFollowPage(info)
                if (result != null) totalCount = result.total.toLong()
                val collections = result?.list

                if (result == null || collections == null) {
                    return@mapLatest LoadResult.Empty(info.isRefresh)
                } else if (collections.isEmpty()) {
                    // An empty page keeps the request's own refresh flag, like the null case
                    // above.
                    return@mapLatest LoadResult.Empty(info.isRefresh)
                } else {
                    // A missing cursor is stored as "", the same value a refresh uses.
                    followCursor = result.cursor.orEmpty()
                    collections.forEach {
                        // Tags each item with the sort type of the request that loaded it.
                        it.sortType = info.sortType
                    }
                    return@mapLatest LoadResult.Success(info.isRefresh, collections)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return@mapLatest LoadResult.Error(info.isRefresh, e)
            }
        }

    fun loadMoreFollowList() {
        // Load-more keeps the current precision, sort and chain, and only the refresh flag, cursor
        // and timestamp change.
        val sortType = followFilterState.value.sortType
        val precission = followFilterState.value.precision
        val chain = followFilterState.value.chain
        followFilterState.value = CollectionListViewModel.CollectionFilterInfo(
            false, followCursor, precission, sortType, chain, System.currentTimeMillis()
        )
    }

    fun refreshFollowList() {
        val sortType = followFilterState.value.sortType
        val precission = followFilterState.value.precision
        val chain = followFilterState.value.chain
        followCursor = ""
        followFilterState.value = CollectionListViewModel.CollectionFilterInfo(
            true, "", precission, sortType, chain, System.currentTimeMillis()
        )
    }

    /**
     * Passes the filter's precision, sort, chain and cursor to the favourites endpoint; the
     * isRefresh flag is not sent.
     */
    suspend fun fetchFollowPage(
        params: CollectionListViewModel.CollectionFilterInfo
    ): PageResult<Collection>? =
        collectionRepository.fetchCollectionFavorList(
            params.precision, params.sortType,
            params.chain, params.cursor
        )


    // Remind
    suspend fun fetchFloorPriceRemindList(): List<Any>? {
        // Flattens the response into one mixed list where each collection is followed by its
        // reminders; for example, collection A with reminders r1 and r2 gives [A, r1, r2].
        try {
            val result = collectionRepository.fetchCollectionFloorPriceRemindList()
            val collections = result?.list
            return collections?.let {
                val list: MutableList<Any> = ArrayList()
                for (collectionPriceRemind in it) {
                    val collection = collectionPriceRemind.collection
                    val priceRemindList = collectionPriceRemind.remindList
                    // Entries with no collection or no reminders are skipped, and a collection
                    // already in the list, found by equality, is skipped along with all its
                    // reminders.
                    if (collection != null && priceRemindList != null && !priceRemindList.isEmpty() && !list.contains(collection)) {
                        list.add(collection)

                        for (priceRemind in priceRemindList) {
                            // Every reminder gets an avatar parsed from its parent collection.
                            priceRemind.priceAvatar = CollectionParser.parseAvatar(collection)
                            list.add(priceRemind)
                        }
                    }
                }
                list
            }
        } catch (e: Exception) {
            e.printStackTrace();
            if (e is APIException) showErrorToast(e)
        }
        // Null on failure or a missing list, while an empty list means every entry was skipped.
        return null;
    }

    internal suspend fun fetchCollectionsByIds(
        ids: List<String>,
        precision: CollectionPrecision,
    ): List<Collection>? {
        try {
            // Returns the repository page's list, or null when the call throws or gives no result.
            val result = collectionRepository.fetchCollListByIds(ids, precision)
            return result?.list
        } catch (e: Exception) {
            e.printStackTrace();
            if (e is APIException) showErrorToast(e)
        }
        return null;
    }

    suspend fun deleteCollectionPriceRemind(remindId: Long): Boolean {
        try {
            // Success means only that the call did not throw.
            collectionRepository.deleteCollectionFloorPriceRemind(remindId = remindId)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            if (e is APIException) showErrorToast(e)
        }
        return false
    }

    suspend fun addCollectionPriceRemind(
        collectionId: String,
        floorPrice: String,
        direction: PriceRemindDirection,
    ): PriceRemind? {
        try {
            // Returns the reminder created by the repository, or null after an exception.
            return collectionRepository.addCollectionFloorPriceRemind(
                collectionId,
                floorPrice, direction
            )
        } catch (e: Exception) {
            e.printStackTrace()
            if (e is APIException) showErrorToast(e)
        }
        return null
    }
}
