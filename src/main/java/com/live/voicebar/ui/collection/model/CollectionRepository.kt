/*
 * Wraps the collection endpoints of CollectionService as suspend functions. Each method puts its
 * arguments into a JSONObject with snake_case keys, hands a request block to the inherited
 * apiCall, and returns what that yields. Some blocks are inline lambdas. Others are separate
 * closure classes that take this repository and reach the service through serviceOf when invoked.
 * Many blocks unwrap the reply with get() and !!, so a null payload is thrown as a
 * NullPointerException. Paged methods forward their cursor string unchanged, and no method needs
 * an earlier call first.
 */
package com.live.voicebar.ui.collection.model

import com.live.voicebar.api.BiTeaResponse
import com.live.voicebar.api.entity.AbscissaPointWrapper
import com.live.voicebar.api.entity.ActiveType
import com.live.voicebar.api.entity.BiTeaEmpty
import com.live.voicebar.api.entity.Collection
import com.live.voicebar.api.entity.CollectionChain
import com.live.voicebar.api.entity.CollectionDetail
import com.live.voicebar.api.entity.CollectionFilter
import com.live.voicebar.api.entity.CollectionMint
import com.live.voicebar.api.entity.CollectionPrecision
import com.live.voicebar.api.entity.CollectionPriceRemindWrapper
import com.live.voicebar.api.entity.CollectionSalesInfoWrapper
import com.live.voicebar.api.entity.CollectionSortType
import com.live.voicebar.api.entity.ExchangeGranularityWrapper
import com.live.voicebar.api.entity.Item
import com.live.voicebar.api.entity.ItemListingType
import com.live.voicebar.api.entity.ItemSortType
import com.live.voicebar.api.entity.MemberActive
import com.live.voicebar.api.entity.NftRt
import com.live.voicebar.api.entity.Post
import com.live.voicebar.api.entity.PriceRemind
import com.live.voicebar.api.entity.PriceRemindDirection
import com.live.voicebar.api.entity.SaleItem
import com.live.voicebar.api.entity.SaleType
import com.live.voicebar.api.entity.ScatterPlotPeriod
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.api.model.PageResult
import com.live.voicebar.api.repository.BaseRepository
import com.live.voicebar.ktx.showErrorToast
import com.live.voicebar.widget.chart.CollectionSalesPeriod
import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONObject
import unnamed.CollectionService

/**
 * Each public call builds a one-shot closure holding its arguments and this repository, then
 * invokes it at once, so every request starts from a fresh JSON body.
 *
 * Singleton, so every caller shares the one lazily built service below; the repository keeps no
 * per-call state, as each method builds its request body fresh.
 */
@Singleton
class CollectionRepository @Inject constructor() : BaseRepository() {
    /**
     * by lazy uses the synchronized mode by default, so createService runs once, on the first
     * request that reads service, even if several coroutines reach it together.
     */
    internal val service by lazy { createService(CollectionService::class.java) }

    /**
     * The closure classes hold a repository reference rather than the service, so they call this
     * at invoke time; it returns the same lazy instance every time.
     */
    internal fun serviceOf(): CollectionService = service

    /**
     * 热门藏品榜单
     */
    suspend fun collectionHotList(
        precision: CollectionPrecision,
        sort: CollectionSortType,
        chain: CollectionChain,
        cursor: String
    ): PageResult<Collection> {
        // The four arguments are sent under the keys precision, sort, chain and cursor, with each
        // enum contributing its wrapped value, for example sort.sortType.
        return apiCall(CollectionRepositoryCollectionHotListClosure2(precision, sort, chain, cursor, this))
    }

    /**
     * 搜索用户藏品列表
     */
    suspend fun fetchCollectionListByMid(
        mid: Long,
        sortType: CollectionSortType,
        filter: CollectionFilter,
        keyword: String,
        cursor: String
    ): PageResult<Collection> {
        // Each argument becomes one body field; sortType and filter contribute their sortType and
        // filter values.
        return apiCall(CollectionRepositoryFetchCollectionListByMidClosure2(mid, sortType, filter, keyword, cursor, this))
    }

    /**
     * 按 ID 查询藏品列表
     */
    suspend fun fetchCollListByIds(
        ids: List<String>,
        precision: CollectionPrecision
    ): PageResult<Collection> {
        // All ids travel as one array in a single request, so n ids cost one call rather than n.
        return apiCall(CollectionRepositoryFetchCollListByIdsClosure2(ids, precision, this))
    }

    /**
     * 在售数据走势
     */
    suspend fun fetchItemOnSaleCurveData(
        collectionId: String,
        granularity: String
    ): ExchangeGranularityWrapper {
        return apiCall(CollectionRepositoryFetchItemOnSaleCurveDataClosure2(collectionId, granularity, this))
    }

    /**
     * 成交明细(销售信息)
     */
    suspend fun fetchCollectionSalesDataset(
        collectionId: String,
        period: CollectionSalesPeriod
    ): CollectionSalesInfoWrapper {
        return apiCall(CollectionRepositoryFetchCollectionSalesDatasetClosure2(collectionId, period, this))
    }

    /**
     * 散点图-成交数据走势
     */
    suspend fun fetchItemSaleScatterPlot(
        collectionId: String,
        period: ScatterPlotPeriod
    ): AbscissaPointWrapper {
        return apiCall(CollectionRepositoryFetchItemSaleScatterPlotClosure2(collectionId, period, this))
    }

    /**
     * 取消藏品关注
     */
    suspend fun collectionFollowCancel(collectionId: String): BiTeaResponse<BiTeaEmpty> {
        // Unlike most calls here, the closure returns the service's BiTeaResponse itself without
        // get(), so the caller receives the whole response envelope.
        return apiCall(CollectionRepositoryCollectionFollowCancelClosure2(collectionId, this))
    }

    /**
     * 删除藏品地板价提醒
     */
    suspend fun deleteCollectionFloorPriceRemind(remindId: Long) {
        // The reply is read with get() and then discarded, so this returns Unit and reports
        // failure only by throwing.
        apiCall(CollectionRepositoryDeleteCollectionFloorPriceRemindClosure2(remindId, this))
    }


    /**
     * No body is sent, and no cursor is taken, since the result is a remind wrapper rather than a
     * PageResult.
     */
    suspend fun fetchCollectionFloorPriceRemindList(): CollectionPriceRemindWrapper {
        return apiCall {
            service.getFloorPriceRemindList().get()!!
        }
    }

    /**
     * precision is sent under "time_range" and mintType under "mint_type". The follower bounds go
     * out as given, so followerStart 100 and followerEnd 5000 become "followers_start":100 and
     * "followers_end":5000.
     */
    suspend fun fetchCollectionTwitterList(
        sortType: CollectionSortType,
        precision: CollectionPrecision,
        cursor: String,
        followerStart: Long,
        followerEnd: Long,
        whaleFollowerStart: Long,
        whaleFollowerEnd: Long,
        mintType: CollectionMint,
    ): PageResult<Collection> {
        return apiCall {
            val body = JSONObject()
            body.put("sort", sortType.sortType)
            body.put("time_range", precision.precision)
            body.put("mint_type", mintType.mint)
            body.put("cursor", cursor)
            body.put("followers_start", followerStart)
            body.put("followers_end", followerEnd)
            body.put("whale_followers_start", whaleFollowerStart)
            body.put("whale_followers_end", whaleFollowerEnd)
            service.getTwitterCollections(body).get()!!
        }
    }

    /**
     * Fetches items for a member and collection pair. The member id goes under "uid", and no
     * cursor or sort is sent.
     */
    suspend fun fetchItemListByCollectionAndMid(mid: Long, collectionId: String): PageResult<Item> {
        return apiCall {
            val body = JSONObject()
            body.put("uid", mid)
            body.put("coll_id", collectionId)
            service.getCollectionItems(
                body
            ).get()!!
        }
    }

    /**
     * filter contributes filter.type and the keyword goes under "kw", the same key the member
     * collection search uses.
     */
    suspend fun fetchMemberActive(
        mid: Long,
        filter: ActiveType,
        keyword: String,
        cursor: String
    ): PageResult<MemberActive> {
        return apiCall {
            val body = JSONObject()
            body.put("uid", mid)
            body.put("filter", filter.type)
            body.put("kw", keyword)
            body.put("cursor", cursor)
            service.getMemberActive(body).get()!!
        }
    }

    /**
     * Takes no arguments and sends no body.
     */
    suspend fun fetchRtData(): NftRt {
        return apiCall {
            service.getRtData().get()!!
        }
    }

    /**
     * sort carries saleType.saleType. fetchItemOnSaleList sends the same three fields plus
     * auto_refresh.
     */
    suspend fun fetchItemSaleList(
        collectionId: String,
        cursor: String,
        saleType: SaleType
    ): PageResult<SaleItem> {
        return apiCall {
            val body = JSONObject()
            body.put("coll_id", collectionId)
            body.put("cursor", cursor)
            body.put("sort", saleType.saleType)
            service.getItemSaleList(body).get()!!
        }
    }

    suspend fun fetchItemOnSaleList(
        collectionId: String,
        cursor: String,
        saleType: SaleType,
        isAutoRefresh: Boolean
    ): PageResult<SaleItem> {
        return apiCall {
            val body = JSONObject()
            body.put("coll_id", collectionId)
            body.put("cursor", cursor)
            body.put("sort", saleType.saleType)
            // The flag is sent as an integer, so true becomes "auto_refresh":1 and false becomes
            // 0, not a JSON boolean.
            body.put("auto_refresh", if (isAutoRefresh) 1 else 0)
            service.getItemOnSaleList(body).get()!!
        }
    }

    /**
     * The trailing !! makes a null from apiCall throw a NullPointerException, so callers get a
     * PriceRemind or an exception.
     */
    suspend fun addCollectionFloorPriceRemind(
        collectionId: String,
        floorPrice: String,
        direction: PriceRemindDirection
    ): PriceRemind {
        return apiCall(
            CollectionRepositoryAddCollectionFloorPriceRemindClosure2(collectionId, floorPrice, direction, this)
        )!!
    }

    /**
     * curPage is handed to the closure as a string alongside the collection id.
     */
    suspend fun fetchCollectionDetail(
        collectionId: String,
        curPage: String
    ): CollectionDetail {
        return apiCall(
            CollectionRepositoryCollectionDetailClosure2(
                collectionId,
                curPage,
                this
            )
        )!!
    }

    /**
     * The four detail list calls share this shape: the collection id and cursor go to a closure,
     * plus sort, listing and keyword here, and !! rejects a null result.
     */
    suspend fun fetchCollectionDetailItems(
        collectionId: String,
        cursor: String,
        sort: ItemSortType,
        listing: ItemListingType,
        keyword: String
    ): PageResult<Item> {
        return apiCall(
            CollectionRepositoryCollectionDetailItemsClosure2(
                collectionId,
                cursor,
                sort,
                listing,
                keyword,
                this
            )
        )!!
    }

    suspend fun fetchCollectionDetailPosts(
        collectionId: String,
        cursor: String
    ): PageResult<Post> {
        return apiCall(
            CollectionRepositoryCollectionDetailPostsClosure2(
                collectionId,
                cursor,
                this
            )
        )!!
    }

    suspend fun fetchCollectionDetailPostsTwitter(
        collectionId: String,
        cursor: String
    ): PageResult<Post> {
        return apiCall(
            CollectionRepositoryCollectionDetailPostsTwitterClosure2(
                collectionId,
                cursor,
                this
            )
        )!!
    }

    suspend fun fetchCollectionDetailPostsReport(
        collectionId: String,
        cursor: String
    ): PageResult<Post> {
        return apiCall(
            CollectionRepositoryCollectionDetailPostsReportClosure2(
                collectionId,
                cursor,
                this
            )
        )!!
    }

    /**
     * Takes the same four arguments as the hot list but uses its own closure, so its request is
     * built separately.
     */
    suspend fun fetchCollectionFavorList(
        precision: CollectionPrecision,
        sort: CollectionSortType,
        chain: CollectionChain,
        cursor: String
    ): PageResult<Collection> {
        return apiCall(
            CollectionRepositoryCollectionFavorListClosure2(
                precision,
                sort,
                chain,
                cursor,
                this
            )
        )!!
    }

    /**
     * Delegates to collectionHotList with the same arguments, so both names issue an identical
     * request.
     */
    suspend fun fetchCollectionHotList(
        precision: CollectionPrecision,
        sort: CollectionSortType,
        chain: CollectionChain,
        cursor: String
    ): PageResult<Collection> = collectionHotList(precision, sort, chain, cursor)

    // Returns false on failure; API errors are shown to the user as a toast.
    suspend fun followCollection(
        collectionId: String
    ): Boolean = succeeds(CollectionRepositoryCollectionFollowClosure2(collectionId, this))

    /**
     * Uses the same closure as collectionFollowCancel, but discards the BiTeaResponse and reports
     * only whether the call threw.
     */
    suspend fun cancelCollectionFollow(
        collectionId: String
    ): Boolean = succeeds(CollectionRepositoryCollectionFollowCancelClosure2(collectionId, this))

    /**
     * The block's return value is ignored, so true means only that apiCall returned without
     * throwing; any Exception, API or not, yields false.
     */
    private suspend fun succeeds(call: suspend () -> Any?): Boolean {
        return try {
            apiCall(call)
            true
        } catch (exp: Exception) {
            // Only an APIException is shown as a toast; other exceptions return false with no
            // message.
            if (exp is APIException) showErrorToast(exp)
            false
        }
    }
}
