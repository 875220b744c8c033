/*
 * Holds the state of one collection's detail screen and loads its paged lists through
 * CollectionRepository: items, on-sale listings, sales, and talk, twitter and report posts. Each
 * list pairs a cursor AtomicReference with a MutableStateFlow of ListState. Refresh methods clear
 * the cursor and pass isRefresh=true, while load-more methods pass the saved cursor. The fetch
 * methods write Empty, Success or Error, and store the next cursor only when a page is non-empty.
 * Every request reads collectionId from collectionState, so a caller must put the collection there
 * before fetchCollectionDetail or any list fetch; until then an empty id is sent.
 */
package com.live.voicebar.ui.collection.model

import android.os.SystemClock
import androidx.framework.channel.postEvent
import androidx.lifecycle.ViewModel
import com.live.voicebar.api.entity.Collection
import com.live.voicebar.api.entity.CollectionSalesInfoWrapper
import com.live.voicebar.api.entity.CollectionSortType
import com.live.voicebar.api.entity.ExchangeGranularityWrapper
import com.live.voicebar.api.entity.Item
import com.live.voicebar.api.entity.ItemListingType
import com.live.voicebar.api.entity.ItemSortType
import com.live.voicebar.api.entity.Post
import com.live.voicebar.api.entity.SaleItem
import com.live.voicebar.api.entity.SaleType
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.ktx.showErrorToast
import com.live.voicebar.ui.item.ItemRepository
import com.live.voicebar.widget.chart.CollectionSalesPeriod
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import unnamed.CollectionUpdateEvent
import unnamed.ItemFilter
import unnamed.ListState
import unnamed.isFollowed

@HiltViewModel
class CollectionViewModel @Inject constructor(
    private val repository: CollectionRepository,
    private val itemRepository: ItemRepository
) :
    ViewModel() {

    /**
     * Null until a caller sets it. fetchCollectionDetail replaces it only with a result whose id
     * equals the id captured when its request began, so a late response for another collection is
     * dropped.
     */
    val collectionState = MutableStateFlow<Collection?>(null)

    /**
     * Chooses the single list that onRefresh(false) reloads: 0 talk posts, 1 twitter posts, 2
     * listings, 3 sales, 4 items; any other value reloads nothing. This class only reads it.
     */
    val refreshCounter = AtomicInteger(0)

    val defaultSaleType: SaleType get() = SaleType.SaleTime

    /**
     * Cursors start as "" and refreshes reset them to "", the value sent for a first page. A fetch
     * overwrites one only on a non-empty page, so after an empty or failed page a later load-more
     * sends the same cursor again.
     */
    private val itemCursor = AtomicReference("")
    private val itemListingCursor = AtomicReference("")
    private val itemSaleCursor = AtomicReference("")
    private val postTalkCursor = AtomicReference("")
    private val postReportCursor = AtomicReference("")
    private val postTwitterCursor = AtomicReference("")

    private val sortType = CollectionSortType.FloorDown

    /**
     * Null until a type is chosen; every reader falls back to defaultSaleType.
     */
    val listingSaleType = MutableStateFlow<SaleType?>(null)
    val saleSaleType = MutableStateFlow<SaleType?>(null)
    /**
     * Null until setKeyword runs, and readers supply their own fallback filter.
     */
    val itemFilter = MutableStateFlow<ItemFilter?>(null)

    /**
     * Empty while no collection is held; the follow methods check for a blank id and return false
     * without calling the repository.
     */
    val collectionId: String get() = collectionState.value?.collectionId.orEmpty()

    suspend fun addItemFavorite(itemId: String) = itemRepository.addItemLike(itemId)

    suspend fun removeItemFavorite(itemId: String) = itemRepository.delItemLike(itemId)

    suspend fun loadMoreItems() {
        // The fallback filter sorts by CurPriceUp with an empty keyword and leaves the listing
        // type to ItemFilter's default; fetchCollectionItem maps a null listing type to All.
        fetchCollectionItem(false, itemCursor.get(), itemFilter.value ?: ItemFilter(ItemSortType.CurPriceUp, keyword = ""))
    }

    suspend fun loadMoreItemListing() =
        fetchItemOnSaleList(false, itemListingCursor.get(), listingSaleType.value ?: defaultSaleType, false, true)

    suspend fun loadMoreItemSale() =
        fetchItemSaleList(false, itemSaleCursor.get(), saleSaleType.value ?: defaultSaleType, false)

    suspend fun loadMorePostReport() =
        fetchCollectionPostReport(false, postReportCursor.get())

    suspend fun loadMorePostTalk() = fetchCollectionPostTalk(false, postTalkCursor.get())

    suspend fun loadMorePostTwitter() = fetchCollectionPostTwitter(false, postTwitterCursor.get())

    /**
     * The given filter is not written to itemFilter, so a later loadMoreItems pages with
     * itemFilter.value instead of info.
     */
    suspend fun refreshItemWithFilter(info: ItemFilter) {
        itemCursor.set("")
        fetchCollectionItem(true, "", info)
    }

    suspend fun changeListingSaleType(saleType: SaleType) {
        // The type is stored before the fetch so later load-more and refresh calls on listings
        // reuse it.
        listingSaleType.value = saleType
        itemListingCursor.set("")
        fetchItemOnSaleList(true, "", saleType, false, true)
    }

    suspend fun changeSaleSaleType(saleType: SaleType) {
        saleSaleType.value = saleType
        itemSaleCursor.set("")
        fetchItemSaleList(true, "", saleType, false)
    }

    /**
     * With refreshAll the five refreshes run one after another in this coroutine, each awaited, so
     * the two sale fetches add their alignment delays to the total. Report posts are in neither
     * branch.
     */
    suspend fun onRefresh(refreshAll: Boolean = false) {
        if (!refreshAll) {
            when (refreshCounter.get()) {
                0 -> refreshPostTalk()
                1 -> refreshPostTwitter()
                2 -> refreshItemListing()
                3 -> refreshItemSale()
                4 -> refreshItemList()
            }
        } else {
            refreshPostTalk()
            refreshPostTwitter()
            refreshItemListing()
            refreshItemSale()
            refreshItemList()
        }
    }

    /**
     * Returns true only when the first page holds at least one item.
     */
    suspend fun refreshItemList(): Boolean {
        itemCursor.set("")
        return fetchCollectionItem(
            true, "",
            itemFilter.value ?: ItemFilter(ItemSortType.CurPriceUp, ItemListingType.All, "")
        )
    }

    /**
     * With syncData false a non-empty page still updates totalCount and the cursor but leaves
     * saleItemListState as it was; empty and error results are published either way.
     */
    suspend fun refreshItemListing(syncData: Boolean = true) {
        itemListingCursor.set("")
        fetchItemOnSaleList(
            true, "", listingSaleType.value ?: defaultSaleType,
            isAutoRefresh = false,
            syncData = syncData
        )
    }

    suspend fun refreshItemSale() {
        itemSaleCursor.set("")
        fetchItemSaleList(true, "", saleSaleType.value ?: defaultSaleType, false)
    }

    suspend fun refreshPostTalk() {
        postTalkCursor.set("")
        fetchCollectionPostTalk(true, "")
    }

    suspend fun refreshPostTwitter() {
        postTwitterCursor.set("")
        fetchCollectionPostTwitter(true, "")
    }

    /**
     * Only replaces the filter; nothing reloads until a refresh reads itemFilter. The old sort and
     * listing type are kept, or ListingT and All when there is no filter, and the keyword is
     * trimmed, so "  ape " becomes "ape".
     */
    fun setKeyword(keyword: String) {
        val oldValue: ItemFilter? = itemFilter.value
        itemFilter.value = ItemFilter(
            sortType = oldValue?.sortType ?: ItemSortType.ListingT,
            listingType = oldValue?.listingType ?: ItemListingType.All,
            keyword = keyword.trim()
        )
    }

    /**
     * Starts as an empty Success rather than null, unlike the other list states.
     */
    val itemListState = MutableStateFlow<ListState<List<Item>>?>(ListState.Success(true, emptyList()))
    /**
     * Written only by fetchItemOnSaleList on a refreshed, non-empty page.
     */
    val totalCount = MutableStateFlow(0L)
    val saleItemListState = MutableStateFlow<ListState<List<SaleItem>>?>(null)
    val saleItemSaleListState = MutableStateFlow<ListState<List<SaleItem>>?>(null)
    val postTalkListState = MutableStateFlow<ListState<List<Post>>?>(null)
    val postTwitterListState = MutableStateFlow<ListState<List<Post>>?>(null)
    val postReportListState = MutableStateFlow<ListState<List<Post>>?>(null)

    /**
     * Request start times used by the two sale fetches to compute their alignment delay.
     */
    private val lastSaleFetchTime = AtomicLong(0)
    private val lastItemFetchTime = AtomicLong(0)
    /**
     * isAutoRefresh=true is forwarded to the repository and suppresses the error toast; Error
     * state is still written.
     */
    suspend fun refreshItemListingAuto() {
        itemListingCursor.set("")
        fetchItemOnSaleList(
            true,
            "",
            listingSaleType.value ?: defaultSaleType,
            isAutoRefresh = true,
            syncData = true
        )
    }

    suspend fun refreshItemSaleAuto() {
        itemSaleCursor.set("")
        fetchItemSaleList(true, "", saleSaleType.value ?: defaultSaleType, isAutoRefresh = true)
    }

    suspend fun collectionFollow(colId: String = collectionId): Boolean {
        // A blank id fails without a request.
        val success = if (colId.isBlank()) false else repository.followCollection(colId)
        if (success) {
            // followStatus is changed in place on the held object and collectionState is not
            // reassigned, so its collectors are not re-notified; the change is sent through
            // CollectionUpdateEvent. The held collection is updated even when colId names a
            // different one.
            collectionState.value?.let {
                it.followStatus = 1
                postEvent(CollectionUpdateEvent(it.collectionId, it))
            }
        }
        return success
    }

    suspend fun collectionFollowCancel(colId: String = collectionId): Boolean {
        // Same flow as collectionFollow, but a successful cancel sets followStatus to 2.
        val success = if (colId.isBlank()) false else repository.cancelCollectionFollow(colId)
        if (success) {
            collectionState.value?.let {
                it.followStatus = 2
                postEvent(CollectionUpdateEvent(it.collectionId, it))
            }
        }
        return success
    }

    /** The post list of a detail tab: 0 the talk list, 1 the twitter list, any other the report list. */
    fun postState(tabType: Int): StateFlow<ListState<List<Post>>?> = when (tabType) {
        0 -> postTalkListState
        1 -> postTwitterListState
        else -> postReportListState
    }

    /** Loads the next page of a detail tab's posts (the tabs of [postState]). */
    suspend fun loadMorePosts(tabType: Int) {
        when (tabType) {
            0 -> loadMorePostTalk()
            1 -> loadMorePostTwitter()
            else -> loadMorePostReport()
        }
    }

    /** Follows the collection when it isn't followed, else cancels the follow; true on success. */
    suspend fun toggleFollow(): Boolean =
        if (!collectionState.value.isFollowed()) collectionFollow() else collectionFollowCancel()

    suspend fun fetchCollectionDetail(updateHotList: Boolean, curPage: String) {
        // Captured once so the id check below compares against the id at request time.
        val colId = collectionId
        try {
            val collectionDetail = repository.fetchCollectionDetail(colId, curPage)
            collectionDetail?.collection?.let {
                if (it.collectionId == colId) {
                    collectionState.value = it
                }
            }
            // With updateHotList the same response also seeds the first page of talk posts and
            // items as refreshes. Each cursor is stored even when its list is null, and each list
            // state is written only when its list is non-null.
            if (updateHotList) {
                collectionDetail?.postWrapper?.let {
                    postTalkCursor.set(it.cursor)
                    val posts = it.list
                    if (posts != null) {
                        postTalkListState.value = ListState.Success(true, posts)
                    }
                }
                collectionDetail?.itemsWrapper?.let {
                    itemCursor.set(it.cursor)
                    val items = it.list
                    if (items != null) {
                        itemListState.value = ListState.Success(true, items)
                    }
                }
            }
        } catch (e: Exception) {
            // Only an APIException shows a toast or gets the fallback below; other exceptions
            // leave every state unchanged.
            e.printStackTrace()
            if (e is APIException) {
                showErrorToast(e)
                // On an API error with nothing loaded yet, the state falls back to a bare Collection
                // carrying only the id, so observers leave the null state.
                if (collectionState.value == null) {
                    collectionState.value = Collection(colId)
                }
            }
        }
    }

    /**
     * Any exception yields an Error state and false; only an APIException also shows a toast.
     */
    suspend fun fetchCollectionItem(isRefresh: Boolean, cursor: String, info: ItemFilter): Boolean {
        try {
            val data = repository.fetchCollectionDetailItems(
                collectionId,
                cursor,
                info.sortType,
                info.listingType ?: ItemListingType.All,
                info.keyword
            )
            val items = data?.list
            // A null response, a null list and an empty list all become Empty and false.
            return if (items.isNullOrEmpty()) {
                itemListState.value = ListState.Empty(isRefresh)
                false
            } else {
                itemListState.value = ListState.Success(isRefresh, items)
                itemCursor.set(data.cursor.orEmpty())
                true
            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (e is APIException) {
                showErrorToast(e)
            }
            itemListState.value = ListState.Error(isRefresh, e)
            return false
        }
    }

    /**
     * Report posts: no toast on any failure, only an Error state.
     */
    suspend fun fetchCollectionPostReport(isRefresh: Boolean, cursor: String) {
        try {
            val data = repository.fetchCollectionDetailPostsReport(collectionId, cursor)
            val posts = data?.list
            if (posts.isNullOrEmpty()) {
                postReportListState.value = ListState.Empty(isRefresh)
            } else {
                postReportListState.value = ListState.Success(isRefresh, posts)
                postReportCursor.set(data.cursor.orEmpty())
            }
        } catch (e: Exception) {
            e.printStackTrace()
            postReportListState.value = ListState.Error(isRefresh, e)
        }
    }

    /**
     * Talk posts follow the same Empty, Success or Error flow as report posts, with no toast.
     */
    suspend fun fetchCollectionPostTalk(isRefresh: Boolean, cursor: String) {
        try {
            val data = repository.fetchCollectionDetailPosts(collectionId, cursor)
            val posts = data?.list
            if (posts.isNullOrEmpty()) {
                postTalkListState.value = ListState.Empty(isRefresh)
            } else {
                postTalkListState.value = ListState.Success(isRefresh, posts)
                postTalkCursor.set(data.cursor.orEmpty())
            }
        } catch (e: Exception) {
            e.printStackTrace()
            postTalkListState.value = ListState.Error(isRefresh, e)
        }
    }

    /**
     * Twitter posts follow the same flow, with no toast.
     */
    suspend fun fetchCollectionPostTwitter(isRefresh: Boolean, cursor: String) {
        try {
            val data = repository.fetchCollectionDetailPostsTwitter(collectionId, cursor)
            val posts = data?.list
            if (posts.isNullOrEmpty()) {
                postTwitterListState.value = ListState.Empty(isRefresh)
            } else {
                postTwitterListState.value = ListState.Success(isRefresh, posts)
                postTwitterCursor.set(data.cursor.orEmpty())
            }
        } catch (e: Exception) {
            e.printStackTrace()
            postTwitterListState.value = ListState.Error(isRefresh, e)
        }
    }

    /**
     * Writes no state; returns null after any failure, with a toast only for an APIException.
     */
    suspend fun fetchCollectionSalesDataset(period: CollectionSalesPeriod): CollectionSalesInfoWrapper? {
        val colId = collectionId
        return try {
            repository.fetchCollectionSalesDataset(colId, period)
        } catch (e: Exception) {
            e.printStackTrace()
            if (e is APIException) {
                showErrorToast(e)
            }
            null
        }
    }

    suspend fun fetchItemOnSaleCurveData(granularity: String): ExchangeGranularityWrapper? {
        // An empty granularity returns null without a request.
        if (granularity.isEmpty()) {
            return null
        }
        val colId = collectionId
        return try {
            repository.fetchItemOnSaleCurveData(colId, granularity)
        } catch (e: Exception) {
            e.printStackTrace()
            if (e is APIException) {
                showErrorToast(e)
            }
            null
        }
    }

    suspend fun fetchItemOnSaleList(
        isRefresh: Boolean,
        cursor: String,
        saleType: SaleType,
        isAutoRefresh: Boolean,
        syncData: Boolean
    ) {
        try {
            lastSaleFetchTime.set(SystemClock.elapsedRealtime())
            val result = repository.fetchItemOnSaleList(collectionId, cursor, saleType, isAutoRefresh)
            // Align the result delivery to the next 500 ms boundary since the request started
            val delayTIme = 500L
            val dt = SystemClock.elapsedRealtime() - lastSaleFetchTime.get()
            // Example: if the request took 1230 ms, 1230 % 500 = 230 and the wait is 270 ms, so
            // delivery lands at 1500 ms; a request taking exactly 1000 ms waits a full 500 ms
            // more.
            val waitTime = delayTIme - (dt % delayTIme)
            delay(waitTime)
            val items = result?.list
            // Empty is published even when syncData is false.
            if (items.isNullOrEmpty()) {
                saleItemListState.value = ListState.Empty(isRefresh)
            } else {
                if (isRefresh) {
                    // The total is taken only on refreshes, so load-more pages leave the count
                    // from the first page.
                    totalCount.value = result.total.toLong()
                }
                if (syncData) {
                    saleItemListState.value = ListState.Success(isRefresh, items)
                }
                itemListingCursor.set(result.cursor.orEmpty())
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Auto-refreshes stay silent on API errors, yet still overwrite the list with Error.
            if (e is APIException && !isAutoRefresh) {
                showErrorToast(e)
            }
            saleItemListState.value = ListState.Error(isRefresh, e)
        }
    }

    /**
     * isAutoRefresh is not passed to the repository here; it only controls the error toast.
     */
    suspend fun fetchItemSaleList(isRefresh: Boolean, cursor: String, saleType: SaleType, isAutoRefresh: Boolean) {
        try {
            lastItemFetchTime.set(SystemClock.elapsedRealtime())
            val result = repository.fetchItemSaleList(collectionId, cursor, saleType)
            // Align the result delivery to the next 500 ms boundary since the request started
            val delayTIme = 500L
            val dt = SystemClock.elapsedRealtime() - lastItemFetchTime.get()
            // Same alignment as the listing fetch: 740 ms elapsed gives 740 % 500 = 240 and a 260
            // ms wait.
            val waitTime = delayTIme - (dt % delayTIme)
            delay(waitTime)

            val items = result?.list
            if (items.isNullOrEmpty()) {
                // A null response or empty list becomes Empty and keeps the previous sale cursor.
                saleItemSaleListState.value = ListState.Empty(isRefresh)
            } else {
                saleItemSaleListState.value = ListState.Success(isRefresh, items)
                itemSaleCursor.set(result.cursor.orEmpty())
            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (e is APIException && !isAutoRefresh) {
                showErrorToast(e)
            }
            saleItemSaleListState.value = ListState.Error(isRefresh, e)
        }
    }
}
