package com.live.voicebar.ui.collection.model

import com.live.voicebar.api.BiTeaResponse
import com.live.voicebar.api.entity.AbscissaPointWrapper
import com.live.voicebar.api.entity.BiTeaEmpty
import com.live.voicebar.api.entity.Collection
import com.live.voicebar.api.entity.CollectionChain
import com.live.voicebar.api.entity.CollectionFilter
import com.live.voicebar.api.entity.CollectionPrecision
import com.live.voicebar.api.entity.CollectionSalesInfoWrapper
import com.live.voicebar.api.entity.CollectionSortType
import com.live.voicebar.api.entity.ExchangeGranularityWrapper
import com.live.voicebar.api.entity.ScatterPlotPeriod
import com.live.voicebar.api.model.PageResult
import com.live.voicebar.widget.chart.CollectionSalesPeriod

import unnamed.CollectionService

/**
 * Each public call builds a one-shot closure holding its arguments and this repository, then
 * invokes it at once, so every request starts from a fresh JSON body.
 */
class CollectionRepository(private val service: CollectionService) {

    /**
     * The closures reach the service through this accessor. It is internal, so only code in this
     * module can call the service directly.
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
        // The cursor is sent as given, so the caller keeps the paging position between calls.
        return CollectionRepositoryCollectionHotListClosure2(precision, sort, chain, cursor, this).invoke()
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
        // The mid is sent to the server under the key "uid", not "mid".
        return CollectionRepositoryFetchCollectionListByMidClosure2(mid, sortType, filter, keyword, cursor, this)
            .invoke()
    }

    /**
     * 按 ID 查询藏品列表
     */
    suspend fun fetchCollListByIds(
        ids: List<String>,
        precision: CollectionPrecision
    ): PageResult<Collection> {
        // The ids list is handed to JSONObject.put as one value, in the order given.
        return CollectionRepositoryFetchCollListByIdsClosure2(ids, precision, this).invoke()
    }

    /**
     * 在售数据走势
     */
    suspend fun fetchItemOnSaleCurveData(
        collectionId: String,
        granularity: String
    ): ExchangeGranularityWrapper {
        // The granularity is a plain String, so no enum limits which values reach the server.
        return CollectionRepositoryFetchItemOnSaleCurveDataClosure2(collectionId, granularity, this).invoke()
    }

    /**
     * 成交明细(销售信息)
     */
    suspend fun fetchCollectionSalesDataset(
        collectionId: String,
        period: CollectionSalesPeriod
    ): CollectionSalesInfoWrapper {
        return CollectionRepositoryFetchCollectionSalesDatasetClosure2(collectionId, period, this).invoke()
    }

    /**
     * 散点图-成交数据走势
     */
    suspend fun fetchItemSaleScatterPlot(
        collectionId: String,
        period: ScatterPlotPeriod
    ): AbscissaPointWrapper {
        return CollectionRepositoryFetchItemSaleScatterPlotClosure2(collectionId, period, this).invoke()
    }

    /**
     * 取消藏品关注
     */
    suspend fun collectionFollowCancel(collectionId: String): BiTeaResponse<BiTeaEmpty> {
        // This is the only method that returns the whole BiTeaResponse instead of an unwrapped
        // payload.
        return CollectionRepositoryCollectionFollowCancelClosure2(collectionId, this).invoke()
    }

    /**
     * 删除藏品地板价提醒
     */
    suspend fun deleteCollectionFloorPriceRemind(remindId: Long) {
        // The result is dropped. Only a thrown error tells the caller that the delete failed.
        CollectionRepositoryDeleteCollectionFloorPriceRemindClosure2(remindId, this).invoke()
    }
}
